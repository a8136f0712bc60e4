/*
 * Turns a list of TwRankInfo entries into leaderboard rows whose score column depends on rankType:
 * experience for "EXP", gold for "GOLD". updateList is the one path for data: it sets rankType,
 * rereads every RemarkUser, writes a remark name into each entry, stores the list and asks the
 * list to redraw. getView reuses or inflates an item_rank row, fixes its height and wires the
 * avatar and name to open AuthorCenterActivity. bindViewHolder then reads the shared rankType
 * field while filling the row, so one updateList call switches the score column on every row.
 */
package com.brivovel.tiwang.players.rank.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ntp.time.CollectionUtil;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.players.view.HeadImgView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Title: RankAdapter <br>
 * 排行榜 Adapter
 */
public class RankAdapter extends BaseAdapter{
    private Context context;
    private List<TwRankInfo> rankList;
    private LayoutInflater inflater;
    private String rankType;
    private List<RemarkUser> remarkUsers = null;

    /**
     * The constructor goes through updateList so the first list gets remark names; its
     * notifyDataSetChanged has no observers yet.
     */
    public RankAdapter(Context context, List<TwRankInfo> rankList, String rankType) {
        this.context = context;
        this.rankList = rankList;
        this.rankType= rankType;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList(rankList, rankType);
    }

    public void updateList(List<TwRankInfo> rankList, String rankType){
        // rankType is stored before the redraw below, so rows bound after this call already use
        // the new type.
        this.rankType= rankType;
        // The remark table is reread on every call, so remarks edited since the last update show
        // up here.
        remarkUsers = RemarkUserDao.getInstance(MyApplication.getAppContext()).getAllRemarkUsers();
        // A null or empty list skips the tagging but is still stored, which makes getCount return
        // 0.
        if (!CollectionUtil.isEmpty(rankList)) {
            for (TwRankInfo twRankInfo : rankList) {
                // Entries are changed in place, so the caller's TwRankInfo objects keep the remark
                // name written here.
                twRankInfo.setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers,twRankInfo.getUuid()));
            }
        }
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // A null list counts as zero rows, so the list shows nothing rather than failing.
        return rankList == null ? 0 : rankList.size();
    }

    @Override public Object getItem(int position) {
        return rankList == null ? null : rankList.get(position);
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order, not the user.
        return position;
    }

    @Override public View getView(int position, View v_content, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched; a recycled row brings its ViewHolder back
        // through getTag.
        if (v_content == null) {
            // Inflating with a null parent drops the layout root's layout params, so the params
            // set below size the row.
            v_content = this.inflater.inflate(R.layout.item_rank, null);
            holder = new ViewHolder();
            holder.numberText = v_content.findViewById(R.id.tv_number);
            holder.numberIcon = v_content.findViewById(R.id.iv_number);
            holder.headView = v_content.findViewById(R.id.iv_head);
            holder.levelText = v_content.findViewById(R.id.tv_level);
            holder.nameText = v_content.findViewById(R.id.tv_name);
            holder.introText = v_content.findViewById(R.id.tv_introduce);
            holder.goldText = v_content.findViewById(R.id.tv_gold);
            DeviceUtil.applyFont(holder.numberText, holder.levelText, holder.nameText, holder.introText,holder.goldText);
            v_content.setTag(holder);
        } else {
            holder = (ViewHolder)v_content.getTag();
        }
        // Row height comes from R.dimen.d60, with the int cast dropping any fraction of a pixel;
        // width fills the list.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.d60));
        v_content.setLayoutParams(param);
        final TwRankInfo item = (TwRankInfo)getItem(position);
        // Listeners are set on every bind so a recycled row opens the user it now shows, not the
        // one it showed earlier.
        holder.headView.setOnClickListener(v -> {
            openAuthorCenter(item);
        });
        holder.nameText.setOnClickListener(v -> {
            openAuthorCenter(item);
        });
        bindViewHolder(holder, item);
        return v_content;
    }

    // 进入用户中心
    private void openAuthorCenter(TwRankInfo item) {
        Intent  intent = new Intent(context, AuthorCenterActivity.class);
        // The profile screen receives the entry's uuid under the "search_user_id" key.
        intent.putExtra("search_user_id",item.getUuid());
        context.startActivity(intent);
    }

    /**
     * Holds the child views found once per inflated row; it is stored as the row's tag.
     */
    class ViewHolder {
        public AutofitTextView numberText; // 名次
        public ImageView numberIcon; // 名次
        public HeadImgView headView; // 头像
        public TextView levelText; // 等级
        public TextView nameText; // 名字
        public TextView introText;  // 介绍
        public AutofitTextView goldText;  // 经验或金币
    }
    // 绑定数据
    private void bindViewHolder(ViewHolder views, TwRankInfo value) {
        // Rank is compared as a string, so only exactly "1", "2" or "3" get a medal: "3" shows
        // icon_top_3 and hides the number, while "10" or null show the text. Each branch sets both
        // visibilities so a recycled row never keeps the other mode.
        String rank = value.getRank();
        if ("1".equals(rank)) {
            views.numberIcon.setImageResource(R.drawable.icon_top_1);
            views.numberText.setVisibility(View.GONE);
            views.numberIcon.setVisibility(View.VISIBLE);
        } else if ("2".equals(rank)) {
            views.numberIcon.setImageResource(R.drawable.icon_top_2);
            views.numberText.setVisibility(View.GONE);
            views.numberIcon.setVisibility(View.VISIBLE);
        } else if ("3".equals(rank)) {
            views.numberIcon.setImageResource(R.drawable.icon_top_3);
            views.numberText.setVisibility(View.GONE);
            views.numberIcon.setVisibility(View.VISIBLE);
        } else {
            views.numberText.setVisibility(View.VISIBLE);
            views.numberIcon.setVisibility(View.GONE);
        }
        // A non-empty remark name wins: remark "Ann" with name "Bob" shows "Ann", an empty remark
        // shows "Bob", and both null show "".
        String showName = TextUtils.isEmpty(value.getRemarkName()) ? value.getName() : value.getRemarkName();
        if(showName==null){
            showName ="";
        }
        views.nameText.setText(showName);
        // The number text is written even when a medal hides it.
        views.numberText.setText(rank);
        views.introText.setText(value.getIntroduce());
        views.headView.setUser(value,true);
        views.levelText.setText("lv." + value.getLevel());
        // The comparisons are exact and case-sensitive: "EXP" with exp 1200 shows "1200经验", "GOLD"
        // with gold 50 shows "50金币". Any other rankType, including null, leaves goldText as it
        // was.
        if("EXP".equals(rankType)){
            views.goldText.setText(value.getExp()+"经验");
        }else if("GOLD".equals(rankType)){
            views.goldText.setText(value.getGold()+"金币");
        }
    }

}
