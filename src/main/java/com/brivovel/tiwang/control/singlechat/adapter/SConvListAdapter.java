package com.brivovel.tiwang.control.singlechat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.prefs.TimeFormat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.control.singlechat.model.local.SConvType;
import com.brivovel.tiwang.control.singlechat.view.SwipeLayoutConv;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.imagecache.ImageLoader2;
import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.util2.ThemeColorUtil;

import java.util.List;

/**
 * 聊天记录的消息
 */
public class SConvListAdapter extends BaseAdapter {


    Activity activity;
    List<SConvType> convList;
    /**
     * Remark names and the unhandled relation count are loaded in the constructor and in
     * updateConvList, not on each getView.
     */
    List<RemarkUser> remarkUsers = null;
    public int systemMsgCount;

    public SConvListAdapter(Activity activity, List<SConvType> convList) {
        this.activity = activity;
        this.convList = convList;
        this.remarkUsers = RemarkUserDao.getInstance(activity).getAllRemarkUsers();
        this.systemMsgCount = RelationMsgDao.getInstance(activity).countUnhandled();
    }

    @Override
    public int getCount() {
        return convList == null ? 0 : convList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null for any position.
        return convList == null ? null : convList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.scitem_conv_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SConvType convType = convList.get(position);
        // Types 1, 2, 4 and 5 are fixed entries with swipe disabled. Only type 3, a conversation,
        // can be swiped to delete.
        switch (convType.getType()) {
            case 1:
                String globalRemark = "全服聊天";
                holder.nameText.setText(globalRemark);
                String globalDesc = "在全服聊天里面交流";
                holder.contentText.setText(globalDesc);
                holder.headIcon.setImageResource(R.drawable.ic_chat_global);
                // Fixed entries tint their icon with the theme colour. Type 3 clears the filter
                // because the row may be recycled.
                holder.headIcon.setColorFilter(ThemeColorUtil.getThemeColor());
                holder.dateText.setText("");
                holder.onlineText.setVisibility(View.GONE);
                holder.sendFailIcon.setVisibility(View.GONE);
                holder.newMsgCount.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                break;
            case 2:
                String qqChatRemark = "QQ聊天";
                holder.nameText.setText(qqChatRemark);
                String qqChatDesc = "进入QQ群进行交流";
                holder.contentText.setText(qqChatDesc);
                holder.headIcon.setImageResource(R.drawable.ic_chat_qq);
                holder.headIcon.setColorFilter(ThemeColorUtil.getThemeColor());
                holder.dateText.setText("");
                holder.onlineText.setVisibility(View.GONE);
                holder.sendFailIcon.setVisibility(View.GONE);
                holder.newMsgCount.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                break;
            case 4:
                String pyq = "朋友圈";
                holder.nameText.setText(pyq);
                String pyqDesc = "来朋友圈记录你的美好生活";
                holder.contentText.setText(pyqDesc);
                holder.headIcon.setImageResource(R.drawable.ic_chat_pyq);
                holder.headIcon.setColorFilter(ThemeColorUtil.getThemeColor());
                holder.dateText.setText("");
                holder.onlineText.setVisibility(View.GONE);
                holder.sendFailIcon.setVisibility(View.GONE);
                holder.newMsgCount.setVisibility(View.GONE);
                // The count is shown as a badge only when it is above zero.
                int count = AppConfigManager.getInstance().getIdiomJieLongCount();
                if (count > 0) {
                    holder.newMsgCount.setVisibility(View.VISIBLE);
                    holder.newMsgCount.setText("" + count);
                    holder.newMsgCount.setOnClickListener(new OpenMessageListClickListener(this));
                }
                holder.swipeLayout.setSwipeEnabled(false);
                break;
            case 5:
                String relationRemark = "关系消息";
                holder.nameText.setText(relationRemark);
                String relationDesc = "看看向您发送关系相关信息";
                holder.contentText.setText(relationDesc);
                holder.headIcon.setImageResource(R.drawable.icon_intimate);
                holder.headIcon.setColorFilter(ThemeColorUtil.getThemeColor());
                holder.dateText.setText("");
                holder.onlineText.setVisibility(View.GONE);
                holder.sendFailIcon.setVisibility(View.GONE);
                holder.newMsgCount.setVisibility(View.GONE);
                // Uses the count loaded at construction or at the last updateConvList.
                if (systemMsgCount > 0) {
                    holder.newMsgCount.setVisibility(View.VISIBLE);
                    holder.newMsgCount.setText("" + systemMsgCount);
                }
                holder.swipeLayout.setSwipeEnabled(false);
                break;
            case 3:
                holder.headIcon.clearColorFilter();
                final SConversation conv = convType.getConversation();
                holder.swipeLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                String chatType = conv.getLastChatType();

                String content;
                // Only text messages show their content. Other types show a fixed summary by type.
                if (chatType.equals("text")) {
                    content = convType.getConversation().getLastContent();
                } else if (chatType.equals("image")) {
                    content = "[给您发送了图片]";
                } else if (chatType.equals("type_sc_record")) {
                    content = "[给您发送了语音]";
                } else {
                    content = "[给您发送了信息]";
                }

                holder.contentText.setText(content);
                // An update time of 0 shows an empty date.
                if (conv.getUpdateTime() == 0) {
                    holder.dateText.setText("");
                } else {
                    String dateStr = TimeFormat.formatTime(conv.getUpdateTime());
                    holder.dateText.setText(dateStr);
                }
                holder.onlineText.setVisibility(conv.isOnLine ? View.VISIBLE : View.GONE);
                SChatUserInfo userInfo = conv.getFromUserInfo();
                if (userInfo != null) {
                    String remarkName = RemarkUserDao.getRemarkNameFromList(this.remarkUsers, conv.getFromUserInfo().getUserId());
                    // A remark name, when set, replaces the user's own name.
                    if (!TextUtils.isEmpty(remarkName)) {
                        holder.nameText.setText(remarkName);
                    } else {
                        holder.nameText.setText(userInfo.getName());
                    }
                    int auditStatus = userInfo.getAuditStatus();
                    // The head image loads only when a thumbnail URL exists and the audit status
                    // is neither -1 nor 1. Otherwise the default head is shown.
                    if (!TextUtils.isEmpty(userInfo.getHeadThumbImgUrl()) && auditStatus != -1 && auditStatus != 1) {
                        ImageLoader2.loadImage(activity, userInfo.getHeadThumbImgUrl(), holder.headIcon);
                    } else {
                        holder.headIcon.setImageResource(R.drawable.scicon_head_default);
                    }
                }

                if (conv.getMessageCount() > 0) {
                    holder.newMsgCount.setVisibility(View.VISIBLE);
                    // Counts 1 to 99 are shown as they are. 100 or more shows "99+".
                    if (conv.getMessageCount() < 100) {
                        holder.newMsgCount.setText(String.valueOf(conv.getMessageCount()));
                    } else {
                        holder.newMsgCount.setText("99+");
                    }
                } else {
                    holder.newMsgCount.setVisibility(View.GONE);
                }
                holder.headIcon.setOnClickListener(new AuthorClickListener(this, conv));
                holder.swipeLayout.setSwipeEnabled(true);
                final TextView deleteText = holder.deleteText;
                // The row position is passed so the swipe listener can act on this conversation.
                holder.swipeLayout.setSwipeListener(new ConversationSwipeListener(this, deleteText, position));
                break;
        }

        return convertView;
    }

    /**
     * Deletes on a separate thread so the UI thread is not blocked.
     */
    final void deleteHistoryAsync(String fromUserid) {
        DeleteUserChatsThread delUserChatsThread = new DeleteUserChatsThread(this, fromUserid);
        delUserChatsThread.start();
    }

    /**
     * Reloads remark names and the relation count along with the list, so badges and names stay
     * current.
     */
    public void updateConvList(List<SConvType> infoList) {
        convList = infoList;
        remarkUsers = RemarkUserDao.getInstance(activity).getAllRemarkUsers();
        systemMsgCount = RelationMsgDao.getInstance(activity).countUnhandled();
        notifyDataSetChanged();
    }

    void confirmDeleteHistory(String fromUserId) {
        // Asks for confirmation first, because history is stored only on the device and cannot be
        // recovered.
        final String sureDeleteMessage = "是否还需要删除和TA的聊天记录？聊天记录仅保存在本地，删除后以后将无法再看到。\n您确定要删除聊天记录吗？";
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(sureDeleteMessage, false, false, new ConversationActionListener(this, fromUserId));
        DialogHelper.showAlert(activity, content);
    }

    /**
     * 聊天信息View
     */
    public static class ViewHolder {
        @BindView(R.id.msg_item_head_icon)
        ImageView headIcon;
        @BindView(R.id.conv_item_online)
        TextView onlineText;
        @BindView(R.id.conv_item_name)
        TextView nameText;
        @BindView(R.id.msg_item_content)
        TextView contentText;
        @BindView(R.id.msg_item_date)
        TextView dateText;
        @BindView(R.id.new_msg_number)
        TextView newMsgCount;
        @BindView(R.id.iv_convListSendFail)
        ImageView sendFailIcon;
        @BindView(R.id.swp_layout)
        SwipeLayoutConv swipeLayout;
        @BindView(R.id.tv_delete)
        TextView deleteText;

        ViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }

}
