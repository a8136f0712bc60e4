/*
 * Shows one community's group chat and lets the user post to it; the community arrives as a
 * serializable extra under KEY_COMMUNITY. onCreate builds the views, then bindCommunity loads the
 * newest messages, arms a repeating poll on pollHandler and fetches the member list. Server pages
 * come back through ChatListCallback into handleChatResult, which filters them, merges them into
 * chatResult in display order and posts a delayed scroll. Sending goes from the send button
 * through trySendChat's permission checks to submitChat's content checks and the server call. The
 * activity passes a finish flag back under request and result code 9991 when a child screen asks
 * for it.
 */
package com.brivovel.tiwang.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.image2.ScreenUtils;
import app.music.player.TipSoundPlayer;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.util.device.PhoneInfo;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.chat.model.ChatUser;
import com.brivovel.tiwang.chat.prefs.ChatReport;
import com.brivovel.tiwang.chat.prefs.TimeFormat;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.model.CommunityUser;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.community.dialog.CmuDeleteDialogs;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CmuChatActivity extends AppBaseActivity {
    public static final String KEY_COMMUNITY = "key_community";
    @BindView(R.id.tv_community_id)
    TextView communityIdText;
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;
    @BindView(R.id.list_view)
    ListView chatListView;
    @BindView(R.id.edt_recomment)
    EditText editText;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Merged list plus its search-time bounds; passed back to the server on each request as the
     * paging cursor and replaced wholesale by handleChatResult.
     */
    ChatListResult chatResult;
    /** 是否有更多旧消息 */
    private boolean mHasMoreOld = true;
    /** 是否有更多新消息 */
    boolean mHasMoreNew = true;

    /**
     * 弹出的长按框
     */
    private Dialog popDlgLongPress;
    // 刷新消息
    private static final int MSG_POLL_CHATS = 9999;
    // 移动到指定position
    private static final int MSG_SCROLL_TO = 9998;
    /**
     * Created in initViews with a null list; its rows index into the same list that chatResult
     * holds once updateChats is given it.
     */
    ChatListAdapter adapter;
    @BindView(R.id.btn_more)
    Button btnMore;

    TipSoundPlayer soundPlayer;
    /**
     * Receives MSG_POLL_CHATS for periodic reloads and MSG_SCROLL_TO with the target row in arg1.
     */
    Handler pollHandler = new ChatHandler(this);
    /**
     * User chosen with "@ TA" or a long press on another user's avatar or name; its id goes out as
     * the reply target in submitChat, and "" is sent when it is null.
     */
    ChatUser atTarget;

    boolean adShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_community_chat;
    }

    Handler uiHandler = new AdCheckHandler(this);

    /**
     * 当前社区
     */
    CommunityInfo community;
    /**
     * Member list that the CommunityUserCallback fills; null or empty until that request returns.
     */
    List<CommunityUser> users;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9991 is the request code used to open CmuMessageActivity; when that screen returns the
        // finish flag, this activity finishes too and passes the same flag on to its own caller.
        if (requestCode == 9991) {
            if (data != null) {
                boolean isFinish = data.getBooleanExtra("key_back_isfinish", false);
                if (isFinish) {
                    //关闭当前Activity
                    finishWithResult(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // May be null, which bindCommunity handles by finishing; initViews runs first because it
        // does not touch the community.
        community = (CommunityInfo) intent.getSerializableExtra(KEY_COMMUNITY);
        initViews();
        bindCommunity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollHandler.removeMessages(919);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single pending poll, including the one bindCommunity already
        // queued on first launch.
        pollHandler.removeMessages(MSG_POLL_CHATS);
        pollHandler.sendEmptyMessageDelayed(MSG_POLL_CHATS, TimeFormat.REFRESH_INTERVAL_MS);
        // The ad container is hidden whenever the ad manager reports that no native view was
        // shown; onPause clears the view again.
        boolean showNativeAd = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adContainer.setVisibility(showNativeAd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        uiHandler.sendEmptyMessage(919);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the activity is not visible and restarts in onResume.
        pollHandler.removeMessages(MSG_POLL_CHATS);
    }


    @OnClick({R.id.btn_send, R.id.btn_more})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_send) {
            trySendChat();
        } else if (id == R.id.btn_more) {
            Intent intent = new Intent(activity, CmuMessageActivity.class);
            intent.putExtra(KEY_COMMUNITY, community);
            // Opened for a result so that the 9991 reply can close this screen as well.
            startActivityForResult(intent, 9991);
        }
    }

    /**
     * 关闭弹出的popDlgLongPress
     */
    final void dismissLongPressDialog() {
        if (popDlgLongPress != null && popDlgLongPress.isShowing()) {
            popDlgLongPress.dismiss();
        }
    }

    final void postReload() {
        uiHandler.sendEmptyMessage(915);
    }

    /**
     * 请求消息列表
     *
     * @param isReqNew 是否请求更新的消息
     */
    void loadChats(RefreshLayout refreshLayout, final boolean isReqNew, final boolean silent) {
        LogUtils.debug(tag + " requestChats isReqNew =" + isReqNew);
        if (!silent) {
            pollHandler.removeMessages(MSG_POLL_CHATS);
            showLoading();
        }
        // chatResult may still be null here on the first load; isReqNew picks which end of the
        // window the server pages from.
        ServerUtil.getCmuChatList(community.getIdString(), chatResult, isReqNew, new ChatListCallback(this, isReqNew, refreshLayout, silent));
    }

    /**
     * When set, holds the previous message text so submitChat can reject near-repeats.
     */
    String lastSentText;

    private void submitChat() {
        // Length is measured after trimming, so surrounding whitespace does not count toward
        // MAX_CONTENT_LENGTH.
        String content = editText.getText().toString().trim();
        if (content.length() > TimeFormat.MAX_CONTENT_LENGTH) {
            toast("消息内容不能超过 " + TimeFormat.MAX_CONTENT_LENGTH + " 字");
            return;
        }
        // Admins skip the repeat check. For others a message is rejected when the lengths differ
        // by fewer than 3 and one text contains the other, e.g. last "hello" and new "hello!"
        // (difference 1, contained).
        if (!UserInfoHelper.isAdmin2()) {
            if (lastSentText != null && lastSentText.length() > 0) {
                if (Math.abs(lastSentText.length() - content.length()) < 3) {
                    if (lastSentText.contains(content) || content.contains(lastSentText)) {
                        toast("不要连续发表高度相似信息哦");
                        return;
                    }
                }
            }
        }
        // The button is disabled before the filter and the network call; in this method it is
        // re-enabled only when the filter rejects the text.
        btnSend.setClickable(false);

        //敏感词过滤
        FilterResult filterResult = SensitiveWordFilter.filterText(content, "****");
        // The field is refilled with the masked text so the user can see and edit the flagged
        // words, and nothing is sent.
        if (filterResult.hasSensitiveWords()) {
            editText.setText(filterResult.afterText);
            ToastUtils.showLongToast(appContext, "请将标题中****替换的敏感词修改后再提交");
            btnSend.setClickable(true);
            return;
        }

        if (UserInfoHelper.isAdmin2()) {
            AdminReportManager.addSayword("****群聊：" + content);
        }
        UmengEventTracker.logPushFunctionUse(UMUseFunction.MSG_WORLD_COMMUNITY.getLabel(), 0);
        String atid = atTarget == null ? "" : atTarget.getUserId();
        // An empty atid means the message replies to no one.
        ServerUtil.submitCmuChat(community.getIdString(), atid, content, new SendMessageCallback(this, content));

    }

    /**
     * Returns the cached list at once. When it is empty, a fetch starts and the caller still gets
     * the empty or null list, so the first caller sees no members.
     */
    private List<CommunityUser> getCommunityMembers() {
        if (CollectionUtil.isEmpty(users)) {
            showLoading();
            ServerUtil.reqCmuUserList(community.getId() + "", new CommunityUserCallback(this));
        }
        return users;
    }

    private void bindCommunity() {
        // Leaves immediately when the extra was missing or of the wrong type; the views from
        // initViews stay unused.
        if (community == null) {
            showToast("数据传递异常");
            finish();
            return;
        }
        titleText.setText(community.getName());
        communityIdText.setText("社区号：" + community.getIdString());
        // The first load asks for the newest messages and shows the spinner.
        loadChats(null, true, false);
        // 定时拉取最新
        pollHandler.sendEmptyMessageDelayed(MSG_POLL_CHATS, TimeFormat.REFRESH_INTERVAL_MS);
        getCommunityMembers();
    }

    private void initViews() {
        // The sound resource is loaded once per activity instance.
        soundPlayer = new TipSoundPlayer(activity, R.raw.money);
        adapter = new ChatListAdapter(null);
        chatListView.setAdapter(adapter);
        chatListView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtils.debug(tag + " onItemClick position=" + position);
        });
        chatListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // The position indexes chatResult's list directly, which matches the rows as long as
            // the adapter holds that same list.
            Chat chat = chatResult.getChatList().get(position);
            showLongPressMenu(view, chat);
            // Returning false leaves the long press unconsumed.
            return false;
        });

        ClassicsHeader classicsHeader = new ClassicsHeader(appContext);
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setEnableRefresh(true);
        ClassicsFooter classicsFooter = new ClassicsFooter(appContext).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
        smartRefreshLayout.setRefreshFooter(classicsFooter);
        // Pull-down loads older messages and pull-up loads newer ones; the listener reports which
        // direction to handleChatResult through the refresh layout.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new ChatRefreshListener(this));

        /* 重新设置背景 */
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.d6));
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.d1), ThemeColorUtil.getThemeColor());
        editText.setBackground(gradientDrawable);
        btnSend.setBackground(ThemeColorUtil.createThemeSelector());
    }

    /**
     * Checks run cheapest first: empty text, level limit, login, write permission, then
     * membership. Each failure shows its own prompt and stops before submitChat.
     */
    private void trySendChat() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("您还没有输入消息哦");
            return;
        }
        if (!SendMsgLimit.canPostTextMsg()) {
            String desc = "等级不足，发布消息至少达到" + SendMsgLimit.textMsgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, desc);
            return;
        }
        if (!UserInfoHelper.requireLogin(activity, "")) {
            return;
        }
        if (!UserInfoHelper.checkWritable(activity, true, "不可发表消息")) {
            return;
        }
        // A community opened in admin-watch mode can be read but not written to.
        if (community.isAdminWatch) {
            toast("社区成员才可以发言");
            return;
        }
        submitChat();
    }

    /**
     * 通知社区成员消息更新
     */
    final void notifyMembersUnread() {
        List<CommunityUser> users = getCommunityMembers();
        if (CollectionUtil.isEmpty(users)) {
            return;
        }
        for (CommunityUser user : users) {
            if (user.getUserId().equals(UserInfoHelper.getUuid2())) {
                continue;
            }
            String content = community.getIdString() + "&unRead+1";
            MimcSendHandleUtil.sendMessage(user.getUserId(), content, "cmuUnReadChat");
        }
    }

    /**
     * Renders each Chat as either a right-side "me" bubble or a left-side "other" bubble, with a
     * timestamp row above it when enough time has passed.
     */
    public class ChatListAdapter extends BaseAdapter {
        private List<Chat> chats;

        public ChatListAdapter(List<Chat> chats) {
            this.chats = chats;
        }

        /**
         * Stores the given list by reference, so later changes to that list appear after the next
         * notify.
         */
        public void updateChats(List<Chat> chats) {
            LogUtils.debug("ChatListAdapter size =" + (chats == null ? 0 : chats.size()));
            this.chats = chats;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the adapter can be built before any data
            // arrives.
            return chats == null ? 0 : chats.size();
        }

        @Override
        public Object getItem(int position) {
            return chats == null ? null : chats.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Rows are recycled: a ViewHolder is attached as the tag on inflation and reused
            // afterwards, so bindItem must reset every view it touches.
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_cmuchat_msg, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            bindItem(position, holder);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds both bubble layouts of one row; only one is made visible per bind.
         */
        class ViewHolder {
            @BindView(R.id.civ_user_head_me)
            HeadImgView meAvatar;
            @BindView(R.id.tv_author_name_me)
            TextView meName;
            @BindView(R.id.tv_message_me)
            TextView meMessage;
            @BindView(R.id.rl_chat_me)
            RelativeLayout meContainer;
            @BindView(R.id.tv_is_admin_me)
            TextView meAdminBadge;
            @BindView(R.id.tv_level_me)
            TextView meLevel;

            @BindView(R.id.civ_user_head_other)
            HeadImgView otherAvatar;
            @BindView(R.id.tv_author_name_other)
            TextView otherName;
            @BindView(R.id.tv_idcode_other)
            TextView otherIdCode;
            @BindView(R.id.tv_message_other)
            TextView otherMessage;
            @BindView(R.id.rl_chat_other)
            RelativeLayout otherContainer;
            @BindView(R.id.tv_is_admin_other)
            TextView otherAdminBadge;
            @BindView(R.id.tv_level_other)
            TextView otherLevel;

            @BindView(R.id.tv_time)
            TextView timeText;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }

        /**
         * Opens the profile screen for the given user id.
         */
        private void openAuthor(ChatUser userInfo) {
            Intent intent = new Intent(activity, AuthorCenterActivity.class);
            intent.putExtra("search_user_id", userInfo.getUserId());
            activity.startActivity(intent);
        }

        private void bindItem(int pos, ViewHolder holder) {
            Chat chat = (Chat) getItem(pos);
            ChatUser user = chat.getUserInfo();
            ChatUser replyUser = chat.getReplyUserInfo();
            // Listeners are reassigned on every bind because recycled rows would otherwise still
            // point at an earlier row's user.
            holder.otherAvatar.setOnClickListener(v -> openAuthor(user));
            holder.otherName.setOnClickListener(v -> openAuthor(user));
            holder.meAvatar.setOnClickListener(v -> openAuthor(user));
            holder.meName.setOnClickListener(v -> openAuthor(user));

            // Only the other side's avatar and name set the @ target on long press; one's own
            // bubble only opens the profile.
            holder.otherAvatar.setOnLongClickListener(v -> {
                setAtTarget(user);
                return true;
            });
            holder.otherName.setOnLongClickListener(v -> {
                setAtTarget(user);
                return true;
            });

            // The previous row decides whether this row shows a time. The first row always does;
            // later rows do only when at least 300000 ms (5 minutes) has passed, e.g. 10:00:00
            // then 10:04:59 hides it, while 10:05:00 shows it.
            Chat prev = pos == 0 ? null : (Chat) chats.get(pos - 1);
            /* 处理时间显示 */
            if (prev == null) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(TimeFormat.formatTime(chat.getCreateTime()));
            } else {
                long interval = chat.getCreateTime() - prev.getCreateTime();
                if (interval < 300000L) {
                    holder.timeText.setVisibility(View.GONE);
                } else {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(TimeFormat.formatTime(chat.getCreateTime()));
                }
            }

            // At most one of the two bubble layouts is visible per row, chosen by whether the
            // sender is the current user. Rows without sender info show neither.
            if (user == null) {
                holder.meContainer.setVisibility(View.GONE);
                holder.otherContainer.setVisibility(View.GONE);
                return;
            }
            boolean isMe = user.getUserId().equals(UserInfoHelper.getUuid2());
            holder.meContainer.setVisibility(isMe ? View.VISIBLE : View.GONE);
            holder.otherContainer.setVisibility(isMe ? View.GONE : View.VISIBLE);
            // 优先显示备注名
            String userName = TextUtils.isEmpty(user.getRemarkName()) ? user.getName() : user.getRemarkName();
            userName = userName == null ? "" : userName;

            String replyName = "";
            if (replyUser != null) {
                replyName = TextUtils.isEmpty(replyUser.getRemarkName()) ? replyUser.getName() : replyUser.getRemarkName();
                replyName = replyName == null ? "" : replyName;
            }
            // A reply gets the prefix "@name ", built from the same remark-or-name rule as the
            // sender.
            String msgContent = replyUser == null ? chat.getContent() : ("@" + replyName + " " + chat.getContent());
            if (isMe) {
                holder.meAvatar.setUser(user, false);
                holder.meLevel.setText("LV" + user.getLevel());
                holder.meAdminBadge.setVisibility(user.isAdmin() ? View.VISIBLE : View.GONE);
                holder.meMessage.setText(msgContent);
                holder.meName.setText(userName);
            } else {
                holder.otherAvatar.setUser(user, false);
                holder.otherName.setText(userName);
                holder.otherLevel.setText("LV" + user.getLevel());
                holder.otherAdminBadge.setVisibility(user.isAdmin() ? View.VISIBLE : View.GONE);
                holder.otherIdCode.setText("[" + user.getIdCode() + "]");
                // When another user replied to the current user, the "@name" prefix is colored:
                // the span covers replyName.length() + 1 characters, e.g. "Ann" gives 0..4,
                // exactly "@Ann".
                if (replyUser == null || !replyUser.getUserId().equals(UserInfoHelper.getUuid2())) {
                    holder.otherMessage.setText(msgContent);
                } else {
                    int keyWordLength = replyName.length() + 1;
                    SpannableString spannableString = new SpannableString(msgContent);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DD5F1C")), 0, keyWordLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.otherMessage.setText(spannableString);
                }
            }
        }
    }

    /**
     * 显示长按菜单
     */
    private void showLongPressMenu(View v, final Chat chat) {
        LogUtils.debug(tag + " chat=" + chat);
        // A single Dialog is kept and reused, but its content is inflated again on each press so
        // the listeners capture the current chat.
        if (popDlgLongPress == null) {
            popDlgLongPress = new Dialog(activity, R.style.baseMydialog);
        }
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_chat_longpress, null, false);
        // Width is 45% of the screen, e.g. 1080 px gives 486 px; the height wraps the buttons.
        int width = (int) ((ScreenUtils.getScreenWidth(activity) * 45) / 100);
        popDlgLongPress.setContentView(layout);
        popDlgLongPress.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = popDlgLongPress.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popDlgLongPress.getWindow().setAttributes(params);

        Button btnCopy = layout.findViewById(R.id.btn_copy);
        Button btnReport = layout.findViewById(R.id.btn_report);
        Button btnAt = layout.findViewById(R.id.btn_at);
        btnAt.setText("@ TA");
        Button btnDelete = layout.findViewById(R.id.btn_delete);
        ImageView iv_seprateline1 = layout.findViewById(R.id.iv_seprateline1);
        ImageView iv_seprateline3 = layout.findViewById(R.id.iv_seprateline3);

        // Only the community's creator sees the delete button, and its separator is hidden or
        // shown with it.
        if (community.isCreater()) {
            btnDelete.setVisibility(View.VISIBLE);
            iv_seprateline3.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
            iv_seprateline3.setVisibility(View.GONE);
        }
        btnCopy.setOnClickListener(view -> {
            PhoneInfo.copyText(activity, chat.getContent());
            showToast("已复制到粘贴板");
            dismissLongPressDialog();
        });

        btnReport.setOnClickListener(view -> {
            ChatReport.reportChat(activity, chat, 6);
            dismissLongPressDialog();
        });
        btnAt.setOnClickListener(view -> {
            setAtTarget(chat.getUserInfo());
            dismissLongPressDialog();
        });
        // This button does not dismiss the menu itself; the delete dialog and its callback take
        // over from here.
        btnDelete.setOnClickListener(view -> {
            CmuDeleteDialogs.showChatDeleteDialog(activity, community, chat, new ChatDeleteDialogCallback(CmuChatActivity.this, chat));
        });
        popDlgLongPress.show();
    }

    /**
     * Matches by oid and removes only the first match. Breaking right after the remove keeps the
     * for-each loop from stepping on in the list it just changed.
     */
    void removeChat(Chat chat) {
        for (Chat c : chatResult.getChatList()) {
            if (c.getOid().equals(chat.getOid())) {
                chatResult.getChatList().remove(c);
                break;
            }
        }
        // The adapter is given the list again so it redraws without the removed row.
        adapter.updateChats(chatResult.getChatList());
    }


    private void setAtTarget(ChatUser user) {
        atTarget = user;
        // The hint shows the server name, not the remark name used in the rows.
        editText.setHint("@" + atTarget.getName());
    }

    /**
     * 视频广告回调
     */
    private VideoAdManager.VideoAdListener videoAdCallback = new RewardAdListener(this);

    /**
     * Mirrors the 9991 contract read in onActivityResult, so a finish request passes up through
     * each chat screen in the chain.
     */
    void finishWithResult(boolean isfinish) {
        Intent intent = new Intent();
        intent.putExtra("key_back_isfinish", isfinish);
        setResult(9991, intent);
        finish();
    }

    /**
     * Merges one page into chatResult. An empty page marks its direction as exhausted. Otherwise
     * the page is reversed into display order, blocked senders are dropped, remark names are
     * attached, and the page is joined to the list already shown.
     */
    final void handleChatResult(ChatListResult listResult, RefreshLayout refreshLayout, boolean isReqNew, boolean silent) {
        if (listResult == null || listResult.getChatList() == null || listResult.getChatList().size() == 0) {
            LogUtils.debug(tag + " requestChats listResult is empty " + listResult);
            if (isReqNew) {
                mHasMoreNew = false;
            } else {
                mHasMoreOld = false;
            }
        } else {
            LogUtils.debug(tag + " requestChats isHasNext =" + listResult.isHasNext() + " first=" + DateUtil.formatDateTime(new Date(listResult.getFirstSearchTime()))
                    + " end=" + DateUtil.formatDateTime(new Date(listResult.getEndSearchTime())));
            /* 与界面展示的数据取反 */
            Collections.reverse(listResult.getChatList());
            if (isReqNew) {
                mHasMoreNew = listResult.isHasNext();
            } else {
                mHasMoreOld = listResult.isHasNext();
            }
            // Counted before blacklist filtering, and later used as the row index where the
            // earlier content begins.
            int responseListSize = listResult.getChatList().size();
            // Read before the merge so that it describes what the user was looking at.
            int lastVisiblePosition = chatListView.getLastVisiblePosition();
            // References the list now on screen, not a copy; a null chatResult counts as an empty
            // list.
            List<Chat> orignList = chatResult == null ? new ArrayList<>() : chatResult.getChatList();
            //过滤黑名单
            List<Chat> chatList = listResult.getChatList();
            // Both local tables are read once per page rather than once per message.
            if (!CollectionUtil.isEmpty(chatList)) {
                List<RemarkUser> remarkUsers = RemarkUserDao.getInstance(CmuChatActivity.this.activity).getAllRemarkUsers();
                List<String> blackUserIds = BlackUserDao.getInstance(CmuChatActivity.this.activity).getAllUserIds();
                for (Iterator<Chat> iterator = chatList.iterator(); iterator.hasNext(); ) {
                    Chat message = iterator.next();
                    if (message.getUserInfo() != null && blackUserIds.contains(message.getUserInfo().getUserId())) {
                        iterator.remove();
                    } else {
                        if (message.getUserInfo() != null) {
                            message.getUserInfo().setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers, message.getUserInfo().getUserId()));
                        }
                        if (message.getReplyUserInfo() != null) {
                            message.getReplyUserInfo().setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers, message.getReplyUserInfo().getUserId()));
                        }
                    }
                }
                listResult.setChatList(chatList);
            }
            // The first non-empty page, or any page while nothing is shown, becomes the whole
            // result, whatever its direction.
            if (chatResult == null || CollectionUtil.isEmpty(chatResult.getChatList())) {
                LogUtils.debug(tag + " requestChats listResult is null ");
                /* 第一次拉取消息 */
                chatResult = listResult;
            } else {
                LogUtils.debug(tag + " requestChats get new infos ");
                // Newer messages go after the existing ones and older ones before them. The merged
                // result keeps the existing list's bound on the side that was not paged, so the
                // search window only grows.
                if (isReqNew) {
                    chatList.addAll(0, orignList);
                    listResult.setEndSearchTime(chatResult.getEndSearchTime());
                } else {
                    chatList.addAll(orignList);
                    listResult.setFirstSearchTime(chatResult.getFirstSearchTime());
                }
                listResult.setChatList(chatList);
                chatResult = listResult;
            }
            LogUtils.debug(tag + " requestChats isHasNext2 =" + listResult.isHasNext() + " first=" + DateUtil.formatDateTime(new Date(listResult.getFirstSearchTime()))
                    + " end=" + DateUtil.formatDateTime(new Date(listResult.getEndSearchTime())));
            Message scrollMsg = pollHandler.obtainMessage(MSG_SCROLL_TO);
            // New messages scroll to the last row. An older page scrolls to responseListSize, the
            // first previously shown row, e.g. 20 older messages put row 20 at the anchor when
            // none were filtered.
            int position = isReqNew ? chatResult.getChatList().size() - 1 : responseListSize;
            LogUtils.error("position==" + position + "  isReqNew=" + isReqNew + "  responseListSize=" + responseListSize);
            scrollMsg.arg1 = position;
            // Silent polls scroll only when the user is within 10 rows of the old end, e.g. with
            // 50 rows shown lastVisiblePosition must be at least 40, so reading further up is not
            // interrupted.
            if (!silent || lastVisiblePosition >= orignList.size() - 10) {
                pollHandler.sendMessageDelayed(scrollMsg, 300);
            }
        }
        if (refreshLayout != null) {
            // The newer direction uses the load-more footer, which is told there is no more data
            // once mHasMoreNew is false; the older direction uses the refresh header.
            if (isReqNew) {
                if (!mHasMoreNew) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            } else {
                if (!mHasMoreOld) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }
        // Pairs with loadChats: only non-silent loads cancelled the poll and showed the spinner,
        // so only they restart one and hide the other.
        if (!silent) {
            pollHandler.sendEmptyMessageDelayed(MSG_POLL_CHATS, TimeFormat.REFRESH_INTERVAL_MS);
            dismissLoading();
        }
    }
}
