/*
 * Binds a list of fan detail records to rows of a RecyclerView, one inflated row per record.
 * onCreateViewHolder inflates the row layout, and the holder looks up its child views once.
 * onBindViewHolder then fills those views from the record at the given position: it decodes the
 * nickname, masks the phone number and picks the level badge views from the user level. The list
 * reference is shared with the caller and can be replaced through setFans, which asks for a full
 * rebind.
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
import com.brabenia.ssk.bean.FansListBean;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached with
     * a null list.
     */
    private List<FansListBean.DataBean.DetailBean> fans;

    public FansAdapter(Context context, List<FansListBean.DataBean.DetailBean> fans) {
        this.context = context;
        this.fans = fans;
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(LayoutInflater.from(context).inflate(R.layout.item_frans, parent, false));
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, int position) {
        // The position is always below getItemCount, so the list is non-null and the index is
        // valid here.
        FansListBean.DataBean.DetailBean item = fans.get(position);
        Logger.log("item    " + item.toString());
        String nickname = item.getNick_name();
        // A null or empty nickname falls back to a fixed placeholder label; any other value is
        // passed through StringUtils.decode before it is shown.
        if (!TextUtils.isEmpty(nickname)) {
            holder.name.setText(StringUtils.decode(nickname));
        } else {
            holder.name.setText("木有昵称");
        }

        // masks the middle digits of the phone number
        String tel = item.getPhone();
        // Worked example: "13812345678" becomes "138" + "****" + "5678". Characters after the
        // eleventh are dropped, and null or shorter values are shown unchanged.
        if (tel != null && tel.length() >= 11)
            holder.phone.setText(tel.substring(0, 3) + "****" + tel.substring(7, 11));
        else
            holder.phone.setText(tel);
        holder.regTime.setText(item.getReg_date());
        // With no head image URL, the default head drawable is set so the row has an avatar.
        if (!TextUtils.isEmpty(item.getHead_img())) {
            Picasso.get().load(item.getHead_img()).into(holder.headImg);
        } else {
            holder.headImg.setImageResource(R.mipmap.head_img);
        }

        // Levels 1 to 4 each set up a badge. Level 1 shows the VIP icon and a styled label layout.
        // Level 2 hides the label layout and shows only the level icon. Levels 3 and 4 show the
        // label layout with their own text and background. Any other level touches none of these
        // views, so they keep what the reused holder showed before.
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

        // Zero or negative counts clear the text, so a recycled row does not keep the count of
        // another fan.
        if (item.getInvete_count() > 0)
            holder.inviteCount.setText("推荐" + item.getInvete_count() + "人");
        else
            holder.inviteCount.setText("");
    }

    @Override
    public int getItemCount() {
        return fans == null ? 0 : fans.size();
    }

    /**
     * Caches the row's child views, found by id once at creation, so each bind only sets values.
     */
    class FansViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView name;
        ImageView vipIcon;
        TextView levelText;
        LinearLayout levelLayout;
        TextView phone;
        TextView regTime;
        ImageView levelIcon;
        TextView inviteCount;

        public FansViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.item_frans_iv_head_img);
            name = itemView.findViewById(R.id.item_frans_name);
            vipIcon = itemView.findViewById(R.id.item_frans_iv_vip);
            levelText = itemView.findViewById(R.id.item_frans_tv_level);
            levelLayout = itemView.findViewById(R.id.item_frans_ll_level);
            phone = itemView.findViewById(R.id.item_frans_phone);
            regTime = itemView.findViewById(R.id.item_frans_time);
            levelIcon = itemView.findViewById(R.id.item_fans_level);
            inviteCount = itemView.findViewById(R.id.item_frans_invete_count);
        }
    }

    /**
     * Stores the given list reference directly, then calls notifyDataSetChanged so every visible
     * row is rebound. Passing null empties the list view.
     */
    public void setFans(List<FansListBean.DataBean.DetailBean> fans) {
        this.fans = fans;
        notifyDataSetChanged();
    }
}
