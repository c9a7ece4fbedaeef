/*
 * Shows reward records as rows, each with a nickname, masked phone, registration date, avatar,
 * level badge and colored reward amount. Binding follows the same steps as the fan list. In
 * addition, a status field decides the amount color and whether a status icon is visible. The
 * adapter listens to taps on the status icon and reports them through OnStatusClickListener
 * without any position. setRewards replaces the list and rebinds every row.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.StringUtils;
import com.brabenia.ssk.bean.RewardBean;
import com.brabenia.ssk.view.RoundImageView;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder>implements View.OnClickListener {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<RewardBean.DataBean.DetailBean> rewards;
    private int type;
    /**
     * Null until setOnStatusClickListener is called; taps on the status icon are ignored while it
     * is null.
     */
    private OnStatusClickListener listener;

    public RewardAdapter(Context context, int type, List<RewardBean.DataBean.DetailBean> rewards) {
        this.type = type;
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        // Logs each bound position.
        Logger.log("position   " + position);
        RewardBean.DataBean.DetailBean item = rewards.get(position);
        String nickname = item.getNick_name();
        if (!TextUtils.isEmpty(nickname)) {
            // A non-empty nickname goes through StringUtils.decode; otherwise a fixed placeholder
            // label is shown.
            holder.name.setText(StringUtils.decode(nickname));
        } else {
            holder.name.setText("木有昵称");
        }

        // The color of the amount text is set further down, from the status.
        holder.money.setText("奖励金额：" + item.getMoney());
        // masks the middle digits of the phone number
        String tel = item.getPhone();
        // Worked example: "13912345678" becomes "139****5678". Null or shorter values pass through
        // unchanged, and characters past the eleventh are dropped.
        if (tel != null && tel.length() >= 11)
            holder.phone.setText(tel.substring(0, 3) + "****" + tel.substring(7, 11));
        else
            holder.phone.setText(tel);
        holder.time.setText(item.getReg_date());

        if (!TextUtils.isEmpty(item.getHead_img())) {
            Picasso.get().load(item.getHead_img()).into(holder.headImg);
        } else {
            // Cancelling before setting the default avatar stops an earlier load into this
            // recycled view from replacing it.
            Picasso.get().cancelRequest(holder.headImg);
            holder.headImg.setImageResource(R.mipmap.head_img);
        }

        // Level 1 shows the VIP icon and a styled label, level 2 shows only the level icon, and
        // levels 3 and 4 show the label layout with their own text and background. Other levels
        // leave these views as they were on the reused holder.
        if (item.getUser_level() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.v);
            holder.levelText.setText("超级会员");
            holder.levelText.setTextColor(Color.parseColor("#242424"));
            holder.levelLayout.setBackgroundResource(R.drawable.member_bg);
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelIcon.setVisibility(View.GONE);
        } else if (item.getUser_level() == 2) {
            holder.levelLayout.setVisibility(View.GONE);
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(R.drawable.ic_shopper_and_bg);
        } else if (item.getUser_level() == 3) {
            holder.vipIcon.setVisibility(View.GONE);
            holder.levelText.setText("销售经理");
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelIcon.setVisibility(View.GONE);
            holder.levelLayout.setBackgroundResource(R.drawable.salesman_bg);
        } else if (item.getUser_level() == 4) {
            holder.vipIcon.setVisibility(View.GONE);
            holder.levelText.setText("服务经理");
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelIcon.setVisibility(View.GONE);
            holder.levelLayout.setBackgroundResource(R.drawable.service_bg);
        }

        // Status 1 hides the status icon and paints the amount red. Any other status shows the
        // icon and paints the amount grey.
        if (item.getStatus() == 1) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.money.setTextColor(Color.parseColor("#ff3b1b"));
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.money.setTextColor(Color.parseColor("#a5a7ad"));
        }
        // The listener is attached on every bind, even when the icon is hidden; a view set to GONE
        // receives no taps.
        holder.statusIcon.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phone;
        TextView time;
        TextView money;
        /**
         * Declared as RoundImageView to match the view type found under this id in the row layout.
         */
        RoundImageView headImg;
        ImageView vipIcon;
        TextView levelText;
        LinearLayout levelLayout;
        ImageView statusIcon;
        ImageView levelIcon;

        public RewardViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_reward_name);
            phone = itemView.findViewById(R.id.item_reward_phone);
            time = itemView.findViewById(R.id.item_reward_time);
            money = itemView.findViewById(R.id.item_reward_money);
            headImg = itemView.findViewById(R.id.fragment_mine_iv_head_img);
            vipIcon = itemView.findViewById(R.id.fragment_mine_iv_vip);
            levelText = itemView.findViewById(R.id.item_reward_tv_level);
            levelLayout = itemView.findViewById(R.id.item_reward_ll_level);
            statusIcon = itemView.findViewById(R.id.item_reward_iv_status);
            levelIcon = itemView.findViewById(R.id.item_reward_level);
        }
    }

    public void setRewards(List<RewardBean.DataBean.DetailBean> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the status icon is registered. onStatusClick takes no arguments, so it carries no
        // record or position.
        switch (view.getId()) {
            case R.id.item_reward_iv_status:
                if (listener != null) {
                    listener.onStatusClick();
                }
                break;
        }
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that owns this adapter to react to a tap on any row's status icon.
     */
    public interface OnStatusClickListener {
        void onStatusClick();
    }
}
