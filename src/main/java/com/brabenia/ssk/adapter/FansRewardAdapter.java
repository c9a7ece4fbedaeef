/*
 * Binds fan reward records to rows showing avatar, nickname, level, reward amount and time.
 * Nicknames go through StringUtils.decode before display; a missing nickname or avatar gets fixed
 * text or a local placeholder image.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.api.StringUtils;
import com.brabenia.ssk.bean.FansRewardBean;
import com.brabenia.ssk.view.RoundImageView;

import java.util.List;

public class FansRewardAdapter extends RecyclerView.Adapter<FansRewardAdapter.FansRewardViewHolder> {

    private Context context;
    private List<FansRewardBean.DataBean> rewards;

    public FansRewardAdapter(Context context, List<FansRewardBean.DataBean> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public FansRewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansRewardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fans_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(FansRewardViewHolder holder, int position) {
        FansRewardBean.DataBean item = rewards.get(position);
        String nickname = item.getNick_name();
        if (!TextUtils.isEmpty(nickname)) {
            holder.name.setText(StringUtils.decode(nickname));
        } else {
            // A null or empty nickname falls back to fixed text.
            holder.name.setText("木有昵称");
        }
        if (!TextUtils.isEmpty(item.getHead_img())) {
            Picasso.get().load(item.getHead_img()).into(holder.headImg);
        } else {
            // Setting the placeholder explicitly also replaces an avatar left by the row's
            // previous binding.
            holder.headImg.setImageResource(R.mipmap.head_img);
        }
        String level = "";
        // Levels 1 to 4 map to four titles; any other value, including 0, leaves the level text
        // empty.
        switch (item.getUser_level()) {
            case 1:
                level = "超级会员";
                break;
            case 2:
                level = "店主";
                break;
            case 3:
                level = "销售经理";
                break;
            case 4:
                level = "服务经理";
                break;
        }
        holder.level.setText(level);
        // The amount is formatted by PriceFormatter and prefixed with a label and the ¥ sign.
        holder.money.setText("奖励金额：¥" + PriceFormatter.format(item.getMoney()));
        holder.time.setText(item.getCreate_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return rewards == null ? 0 : rewards.size();
    }

    /**
     * Finds the five row views once per inflated row so binding does no lookups.
     */
    class FansRewardViewHolder extends RecyclerView.ViewHolder {
        RoundImageView headImg;
        TextView name;
        TextView level;
        TextView money;
        TextView time;

        public FansRewardViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.item_fans_reward_head_img);
            name = itemView.findViewById(R.id.item_fans_reward_name);
            level = itemView.findViewById(R.id.item_fans_reward_level);
            money = itemView.findViewById(R.id.item_fans_reward_money);
            time = itemView.findViewById(R.id.item_fans_reward_time);
        }
    }
}
