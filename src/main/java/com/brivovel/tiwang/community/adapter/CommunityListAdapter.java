package com.brivovel.tiwang.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.cmudb.LocalUnReadProxy;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.util.SharedPrefsHelper;

import java.util.List;

/**
 * Rows of "my communities": logo, name, id, members and, when switched on, the unread count.
 */
public class CommunityListAdapter extends BaseAdapter {

    private Activity activity;
    private List<CommunityInfo> communities;
    public boolean showUnreadCount = SharedPrefsHelper.isShowUnreadCount();

    public CommunityListAdapter(Activity activity, List<CommunityInfo> communities) {
        this.activity = activity;
        this.communities = communities;
    }

    /**
     * A null list is accepted and shows as empty.
     */
    public void setData(List<CommunityInfo> communities) {
        this.communities = communities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return communities == null ? 0 : communities.size();
    }

    @Override
    public Object getItem(int position) {
        return communities == null ? null : communities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_community_list, parent, false);
            holder = new ViewHolder();
            holder.headImg = convertView.findViewById(R.id.head_img_view);
            holder.nameText = convertView.findViewById(R.id.tv_cmuname);
            holder.idText = convertView.findViewById(R.id.tv_cmuid);
            holder.peopleNum = convertView.findViewById(R.id.tv_people_num);
            holder.unreadText = convertView.findViewById(R.id.tv_unread_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommunityInfo info = communities.get(position);
        holder.headImg.setHead(info.getName(), info.getImgUrl(), false);
        holder.nameText.setText(info.getName());
        holder.idText.setText("社区号：" + info.getId());
        holder.peopleNum.setText(info.getPeopleNumber() + "人");
        int unreadNum = showUnreadCount ? LocalUnReadProxy.getInstance(activity).getUnReadNum(info.getIdString()) : 0;
        if (unreadNum <= 0) {
            holder.unreadText.setVisibility(View.GONE);
        } else {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
        }
        return convertView;
    }

    class ViewHolder {
        HeadImgView headImg;
        TextView nameText;
        TextView idText;
        TextView peopleNum;
        TextView unreadText;
    }
}
