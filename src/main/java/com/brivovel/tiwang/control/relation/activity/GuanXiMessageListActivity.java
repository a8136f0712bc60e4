/*
 * Shows the relation messages held in the local message store as a list. onCreate calls initViews
 * first, because that creates msgStore and the adapter, and then loadData fills msgs through
 * refreshList. The adapter has no list of its own and reads the shared msgs field, so a change in
 * the store shows only after refreshList reloads it. Tapping a row opens a message dialog that
 * reloads the list when dismissed. Long-pressing a row asks to delete it and reloads on confirm.
 * Clicking a sender's avatar, name or id code opens that user's profile.
 */
package com.brivovel.tiwang.control.relation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.dialog.DialogUtils2;
import app.ntp.time.CollectionUtil;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;
import com.brivovel.tiwang.control.relation.view.RelationMsgDialog;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.util2.ThemeColorUtil;

import java.util.List;

/**
 * 关系消息列表
 */
public class GuanXiMessageListActivity extends AppBaseActivity {

    @BindView(R.id.lv_message_list)
    ListView listView;
    @BindView(R.id.tv_emptyview)
    TextView emptyView;
    MessageListAdapter adapter;

    /**
     * Current snapshot of messages, replaced as a whole by refreshList. It is null before the
     * first load, and the adapter counts null as zero rows.
     */
    List<MimcGuanXiMsg> msgs;

    /**
     * Set in initViews. refreshList and DeleteConfirmCallback both use it, so it must be set
     * before either of them runs.
     */
    RelationMsgDao msgStore;

    /**
     * The first load reuses refreshList, so the first display and later reloads follow the same
     * path.
     */
    private void loadData() {
        refreshList();
    }

    /**
     * 关系消息列表
     */
    private void initViews() {
        // The store must exist before onCreate calls loadData, which queries it.
        msgStore = RelationMsgDao.getInstance(activity);
        adapter = new MessageListAdapter();
        listView.setAdapter(adapter);
        // Both item listeners look up the message in msgs by position, which matches the adapter
        // because the adapter reads the same list.
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
    }


    /**
     * Adapter over the activity's msgs field; count and items are read from that field on each
     * call.
     */
    public class MessageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgs == null ? 0 : msgs.size();
        }

        @Override
        public Object getItem(int position) {
            return msgs == null ? null : msgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so the same message can get a different id after a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and given a holder. A recycled row already carries its
            // holder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_guanxi_msg_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindView(holder, position);
            return convertView;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Fills one row from msgs at position. Rows are recycled, so every visibility and colour
         * that depends on the message is set again on each bind.
         */
        private void bindView(ViewHolder holder, int position) {
            MimcGuanXiMsg msg = msgs.get(position);
            holder.titleText.setText(msg.getTitle());
            holder.timeText.setText(DateUtils.formatArticleTime(msg.getCreateTime()));
            // An empty or null reason hides the second line completely.
            if (!TextUtils.isEmpty(msg.getUserReason())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(msg.getUserReason());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            holder.headImg.setHead(msg.getSendUserName(), msg.getSendUserHeadImgUrl());
            holder.userName.setText(msg.getSendUserName());
            holder.idCode.setText(msg.getSendUserIdCode());
            holder.vipTag.setVisibility(View.GONE);

            // Apply messages are labelled pending or handled; every other type is labelled unread
            // or read.
            boolean needShow = msg.getMsgType() == RelationMsgDao.MSG_TYPE_APPLY;
            int type = msg.getMsgDoType();
            holder.stateText.setVisibility(View.VISIBLE);
            // An unhandled message shows 未处理 for an apply and 未读 otherwise, together with the
            // red-dot icon and a theme-coloured title.
            if (type == RelationMsgDao.DO_TYPE_UNHANDLED) {
                holder.stateText.setText(needShow ? "未处理" : "未读");
                holder.undoIcon.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(ThemeColorUtil.getThemeColor());
                holder.contentText.setTextColor(Color.BLACK);
            } else {
                // Any handled state greys out the title and content. The read case further down
                // may recolour the title.
                holder.undoIcon.setVisibility(View.GONE);
                holder.titleText.setTextColor(getResources().getColor(R.color.gray_b8b8b8));
                holder.contentText.setTextColor(getResources().getColor(R.color.gray_d3d3d3));
                // Literal do-types 2 and 3 are tested before DO_TYPE_HANDLED and show agreed or
                // refused.
                if (type == 2) {
                    holder.stateText.setText("已同意");
                } else if (type == 3) {
                    holder.stateText.setText("已拒绝");
                } else if (type == RelationMsgDao.DO_TYPE_HANDLED) {
                    // A handled apply shows 已处理. Any other handled message counts as read: its
                    // state label is hidden and the title colour marks the type, theme for agree,
                    // red for remove, yellow for refuse.
                    if (needShow) {
                        holder.stateText.setText("已处理");
                    } else {
                        //已读
                        holder.stateText.setVisibility(View.GONE);
                        if (msg.getMsgType() == RelationMsgDao.MSG_TYPE_AGREE) {
                            holder.titleText.setTextColor(ThemeColorUtil.getThemeColor());
                        } else if (msg.getMsgType() == RelationMsgDao.MSG_TYPE_REMOVE) {
                            holder.titleText.setTextColor(getResources().getColor(R.color.red_ff0000));
                        } else if (msg.getMsgType() == RelationMsgDao.MSG_TYPE_REFUSE) {
                            holder.titleText.setTextColor(getResources().getColor(R.color.yellow_f49705));
                        }
                    }
                }
            }
            // New listeners are attached on every bind, so a recycled row opens the profile of the
            // sender it currently shows.
            holder.headImg.setOnClickListener(new HeadClickListener(this, msg));
            holder.userName.setOnClickListener(new NameClickListener(this, msg));
            holder.idCode.setOnClickListener(new IdCodeClickListener(this, msg));
        }

        /**
         * Shared target of the avatar, name and id-code listeners.
         */
        final void openUserCenter(String userId) {
            AuthorCenterActivity.launch(activity, userId);
        }

        /**
         * Caches a row's child views, which ViewBinder binds once when the row is inflated.
         */
        class ViewHolder {

            @BindView(R.id.head_img_view)
            HeadImgView headImg;
            @BindView(R.id.tv_user_name)
            TextView userName;
            @BindView(R.id.tv_is_vip)
            TextView vipTag;
            @BindView(R.id.tv_idcode)
            TextView idCode;
            @BindView(R.id.tv_state)
            TextView stateText;
            @BindView(R.id.iv_undo_redstate)
            ImageView undoIcon;
            @BindView(R.id.tv_time)
            TextView timeText;
            @BindView(R.id.tv_title)
            TextView titleText;
            @BindView(R.id.tv_second_content)
            TextView contentText;

            ViewHolder(View v) {
                ViewBinder.bind(this, v);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_guanxi_msg_list;
    }

    /**
     * The order matters: initViews must come before loadData, because refreshList needs msgStore
     * and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    /**
     * Called on create, after a delete and when the message dialog closes. It replaces msgs with
     * the store's latest-messages result for the argument 2000, switches the empty placeholder,
     * then notifies the adapter.
     */
    final void refreshList() {
        msgs = msgStore.getLatestMsgs(2000);
        // When the store returns no messages, the placeholder is shown over the empty list.
        if (CollectionUtil.isEmpty(msgs)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.refresh();
    }

    /**
     * The dismiss listener reloads the list, so any change made from the dialog is shown once it
     * closes.
     */
    void showMsgDialog(MimcGuanXiMsg msg) {
        RelationMsgDialog.showDialog(activity, msg, new RlaShipMsgDialogCallback(this))
                .setOnDismissListener(new DismissRefreshListener(this));
    }

    /**
     * The callback deletes only on the positive answer.
     */
    void confirmDelete(MimcGuanXiMsg msg) {
        DialogUtils2.showMessageDialog(activity, "您确定要删除该消息吗？", new DeleteConfirmCallback(this, msg));
    }

}
