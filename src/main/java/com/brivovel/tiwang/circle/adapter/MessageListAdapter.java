/*
 * Turns a list of MessageInfo into item_message rows, recycling each row through a ViewHolder kept
 * in its tag. For each row, bindItem reads the sender (an ArticleAuthor, possibly absent) and
 * fills in the name, level, VIP badge, avatar, time and content colour. Messages with view type 2
 * hide the sender when UserInfoHelper.isWriteBlocked() is false. A click on the avatar goes
 * through ItemClickListener to the AdapterCallBack passed to the constructor. Every visibility and
 * colour is set on each bind, so a recycled row never keeps state from an earlier message.
 */
package com.brivovel.tiwang.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.MessageInfo;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.players.view.HeadImgView;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Activity activity;
    private List<MessageInfo> messages;
    private LayoutInflater inflater = null;
    /**
     * Package-private so ItemClickListener can reach it; it may be null, and then avatar clicks do
     * nothing.
     */
    AdapterCallBack callBack;

    public interface AdapterCallBack {
        abstract void onMessageClicked(MessageInfo msg);
    }

    public MessageListAdapter(Activity activity, List<MessageInfo> messages, AdapterCallBack callback) {
        this.activity = activity;
        this.callBack = callback;
        // The inflater is looked up once from the activity and reused for every new row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here, so with a non-null list an out-of-range position makes
        // List.get throw IndexOutOfBoundsException.
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // No view to recycle: inflate a new row and bind its holder once; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        bindItem(holder, position);
        return convertView;
    }


    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    private void bindItem(ViewHolder holder, int position) {
        MessageInfo messageInfo = messages.get(position);
        holder.contentView.setText(messageInfo.getContent());

        // The second line is shown only when it has text; the GONE branch also clears a line left
        // over from a recycled row.
        if (!TextUtils.isEmpty(messageInfo.getSecondContent())) {
            holder.secondContentView.setVisibility(View.VISIBLE);
            holder.secondContentView.setText(messageInfo.getSecondContent());
        } else {
            holder.secondContentView.setVisibility(View.GONE);
        }
        ArticleAuthor fromUserInfo = messageInfo.getFromUserInfo();
        final String userName;
        String userId = "";
        String idCode = "";
        String thumbImgUrl = "";
        // With a known sender the level label reads, for example, "LV.3" for level 3, and the VIP
        // badge follows isVip().
        if (fromUserInfo != null) {
            thumbImgUrl = fromUserInfo.getHeadThumbImgUrl();
            holder.levelView.setText("LV." + fromUserInfo.getLevel());
            holder.levelView.setVisibility(View.VISIBLE);

            userName = fromUserInfo.getName();
            userId = fromUserInfo.getUserId();
            idCode = fromUserInfo.getIdCode();
            holder.vipView.setVisibility(fromUserInfo.isVip() ? View.VISIBLE : View.GONE);
        } else {
            holder.levelView.setVisibility(View.GONE);
            holder.vipView.setVisibility(View.GONE);
            userName = "游客";
        }
        final String userNameTemp;
        // One fixed placeholder name is shown as the guest label instead of itself.
        if ("我的页面可改名".equals(userName)) {
            userNameTemp = "游客";
        } else {
            userNameTemp = userName;
        }
        // The listener is replaced on every bind because the row may be recycled; each new
        // listener holds this row's message.
        holder.headImgView.setOnClickListener(new ItemClickListener(this, messageInfo));
        // the sender of view type 2 messages is hidden unless the user check passes
        final boolean secure = messageInfo.viewType == 2 && !UserInfoHelper.isWriteBlocked();
        // In this branch the fixed text replaces the name, the avatar gets a fixed character and
        // an empty image URL, and the idCode prefix is left off the time below.
        if (secure) {
            holder.userNameView.setText("保密");
            holder.headImgView.setHead("密", "");
        } else {
            holder.userNameView.setText(userNameTemp);
            // With no sender object, the avatar is drawn from the display name and an empty
            // thumbnail URL; otherwise it is drawn from the whole ArticleAuthor.
            if (fromUserInfo == null)
                holder.headImgView.setHead(userNameTemp, thumbImgUrl);
            else
                holder.headImgView.setUser(fromUserInfo, true);
        }

        // Example: idCode "A12" with a non-secure message gives "[A12]  " followed by the
        // formatted creation time.
        if (!secure && !TextUtils.isEmpty(idCode)) {
            holder.timeView.setText("[" + idCode + "]  " + DateUtils.formatArticleTime(messageInfo.getCreateTime()));
        } else {
            holder.timeView.setText(DateUtils.formatArticleTime(messageInfo.getCreateTime()));
        }

        int msgType = messageInfo.getMsgType();
        // Type 9 uses the theme colour, type 4 uses red, and every other type uses #333333; each
        // branch sets a colour so recycled rows are reset.
        if (msgType == 9) {
            holder.contentView.setTextColor(activity.getResources().getColor(R.color.themecolor_1));
        } else if (msgType == 4) {
            holder.contentView.setTextColor(activity.getResources().getColor(R.color.red_ff0000));
        } else {
            holder.contentView.setTextColor(Color.parseColor("#333333"));
        }
    }

    class ViewHolder {
        @BindView(R.id.tv_user_name)
        TextView userNameView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.tv_content)
        TextView contentView;
        @BindView(R.id.tv_second_content)
        TextView secondContentView;
        @BindView(R.id.head_img_view)
        HeadImgView headImgView;
        @BindView(R.id.tv_user_level)
        TextView levelView;
        @BindView(R.id.tv_is_vip)
        TextView vipView;


        ViewHolder(View view) {
            ViewBinder.bind(this, view);
        }
    }
}
