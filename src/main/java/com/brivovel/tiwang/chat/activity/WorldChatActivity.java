/*
 * Hosts the world chat screen. onCreate builds the views and adapter, issues the first chat
 * request and schedules polling on refreshHandler, which ChatMessageHandler keeps repeating until
 * onStop. Chat data lives in chatListResult, which requestChats passes to ServerUtil.getChatList
 * and which the adapter, the long-press listener and removeChat all read. A send passes through
 * checkAndSend (level, write permission, login, empty text, first-send confirmation) and then
 * sendChatMessage (coins, daily quota, length, near-duplicate, sensitive words) before
 * ServerUtil.submitChat. Long-pressing a row opens a reusable menu for copying, reporting,
 * replying and, for admins, deleting.
 */
package com.brivovel.tiwang.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.util.device.PhoneInfo;
import app.music.player.TipSoundPlayer;
import app.image2.ScreenUtils;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.activity.userinfo.GoldActivity;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.chat.model.ChatUser;
import com.brivovel.tiwang.chat.view.QQGroupListDialog;
import com.brivovel.tiwang.chat.prefs.ChatQuota;
import com.brivovel.tiwang.chat.prefs.ChatReport;
import com.brivovel.tiwang.chat.prefs.TimeFormat;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.AdminReasonDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;

import java.util.List;

/**
 * Screen for the world chat room. It lists messages, polls for new ones every
 * TimeFormat.REFRESH_INTERVAL_MS milliseconds while visible, and sends messages that each cost
 * ChatQuota.FREE_CHAT_LIMIT coins.
 */
public class WorldChatActivity extends MyParentActivity {
    /**
     * Shared with ChatMessageHandler, which rebinds it to chatListResult's list when it handles
     * 9998.
     */
    ChatListAdapter chatAdapter;
    TipSoundPlayer soundPlayer;
    /**
     * Text of the previous message, used by the near-duplicate check in sendChatMessage; while
     * null or empty that check is skipped.
     */
    String lastSentContent;
    /**
     * Reply target set by setReplyUser; sendChatMessage sends its user id, or an empty id while it
     * is null.
     */
    ChatUser replyUser;
    /**
     * Starts null and is passed to ServerUtil.getChatList on every request; the adapter, the
     * long-press listener and removeChat all index its chat list, so row positions must match that
     * list.
     */
    ChatListResult chatListResult;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.iv_add_count)
    ImageView addCountIcon;
    @BindView(R.id.tv_left_chat)
    TextView leftChatText;
    @BindView(R.id.iv_chat_count)
    ImageView chatCountIcon;
    /**
     * Created on the first long press and reused afterwards; each long press replaces its content
     * view.
     */
    private Dialog longPressDialog;
    @BindView(R.id.iv_qq_group)
    ImageView qqGroupIcon;
    @BindView(R.id.tv_title)
    TextView titleText;

    boolean canLoadMore = true;
    /**
     * Read by ChatRefreshListener.onLoadMore: while false, pulling up finishes with no more data
     * instead of sending a request.
     */
    boolean hasMore = true;
    private final int maxRetry = 3;
    boolean isRequesting = false;
    /**
     * Handles 9998 (rebind and scroll) and 9999 (silent poll that queues itself again).
     */
    Handler refreshHandler = new ChatMessageHandler(this);
    Handler messageHandler = new AdCheckHandler(this);

    /**
     * These values must equal the literal cases in ChatMessageHandler, which switches on 9998 and
     * 9999 directly.
     */
    private static final int MSG_SCROLL_TO_POSITION = 9998;
    private static final int MSG_PERIODIC_REFRESH = 9999;
    @BindView(R.id.edt_recomment)
    EditText messageEdit;
    @BindView(R.id.btn_send)
    Button sendButton;

    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_world;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshHandler.removeMessages(919);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the coin count every time the screen comes back, for example after GoldActivity.
        refreshCoinCount();
        // Removing before posting leaves exactly one poll pending, and replaces the one queued by
        // loadInitialData on first launch.
        refreshHandler.removeMessages(MSG_PERIODIC_REFRESH);
        refreshHandler.sendEmptyMessageDelayed(MSG_PERIODIC_REFRESH, TimeFormat.REFRESH_INTERVAL_MS);
    }

    @Override
    public void onStart() {
        super.onStart();
        messageHandler.sendEmptyMessage(919);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the polling loop while the screen is hidden; onResume starts it again.
        refreshHandler.removeMessages(MSG_PERIODIC_REFRESH);
    }

    /**
     * Adapter over a list of Chat in which a null list counts as empty. Each row holds a self
     * layout and an other layout and shows only one of them.
     */
    public class ChatListAdapter extends BaseAdapter {
        private List<Chat> chats;

        public ChatListAdapter(List<Chat> chats) {
            this.chats = chats;
        }

        public void setChats(List<Chat> chats) {
            LogUtils.debug("ChatListAdapter size =" + (chats == null ? 0 : chats.size()));
            this.chats = chats;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return chats == null ? 0 : chats.size();
        }

        @Override
        public Object getItem(int position) {
            return chats == null ? null : chats.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift when rows are removed or inserted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows: a view is inflated only when none is offered, and its ViewHolder is
            // stored in the view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_chat_msg, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindView(position, holder);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private void openUserProfile(ChatUser userInfo) {
            Intent intent = new Intent(activity, AuthorCenterActivity.class);
            String id = userInfo.getUserId();
            intent.putExtra("search_user_id", id);
            activity.startActivity(intent);
        }

        /**
         * Listeners are set again on every bind because a recycled view would otherwise keep
         * closures over the previous row's author.
         */
        private void bindView(int position, ViewHolder holder) {
            Chat chat = (Chat) getItem(position);
            ChatUser userInfo = chat.getUserInfo();
            ChatUser replyUserInfo = chat.getReplyUserInfo();

            holder.otherAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(userInfo);
                }
            });

            holder.otherName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(userInfo);
                }
            });


            holder.selfAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(userInfo);
                }
            });
            holder.selfName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(userInfo);
                }
            });


            // Only the other-user views get a long click, which makes their author the reply
            // target; returning true consumes the event so the short click does not also fire.
            holder.otherAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setReplyUser(userInfo);
                    return true;
                }
            });
            holder.otherName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setReplyUser(userInfo);
                    return true;
                }
            });

            // The previous message decides whether a time header is shown; the first row has no
            // previous message and always shows one.
            Chat last;
            if (position == 0) {
                last = null;
            } else {
                last = chats.get(position - 1);
            }

            // The time header is hidden when the previous message is less than five minutes older
            if (last == null) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(TimeFormat.formatTime(chat.getCreateTime()));
            } else if (chat.getCreateTime() - last.getCreateTime() < 5 * 60 * 1000) {
                // Example: createTime values 1,000,000 and 1,250,000 differ by 250,000 ms, under
                // 300,000, so the header is hidden; a gap of 300,000 or more shows it.
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(TimeFormat.formatTime(chat.getCreateTime()));
            }

            // A row is the user's own when its author id equals UserInfoHelper.getUuid2(); this
            // decides which of the two layouts is visible.
            boolean isSelf = chat.getUserInfo().getUserId().equals(UserInfoHelper.getUuid2());

            holder.selfLayout.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            holder.otherLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);

            // Prefers the remark name over the account name, and falls back to an empty string
            // when the remark is empty and the name is null.
            String name = TextUtils.isEmpty(userInfo.getRemarkName()) ? userInfo.getName() : userInfo.getRemarkName();
            if (name == null) {
                name = "";
            }
            String replyName = "";
            if (replyUserInfo != null) {
                replyName = TextUtils.isEmpty(replyUserInfo.getRemarkName()) ? replyUserInfo.getName() : replyUserInfo.getRemarkName();
            }

            // Replies get the target's name as a prefix: a reply to "abc" with content "hi"
            // becomes "@abc hi".
            String message = replyUserInfo == null ? chat.getContent() : "@" + replyName + " " + chat.getContent();
            // String.replaceAll treats each separator as a regular expression; both markers are
            // removed from the displayed text.
            if (message.contains(AppInitializer.noticeSeparator)) {
                message = message.replaceAll(AppInitializer.noticeSeparator, "");
            }
            if (message.contains(AppInitializer.appMsgSeparator)) {
                message = message.replaceAll(AppInitializer.appMsgSeparator, "");
            }

            if (isSelf) {
                holder.selfAvatar.setUser(userInfo, false);
                holder.selfLevel.setText("LV" + userInfo.getLevel());
                holder.selfAdminTag.setVisibility(userInfo.isAdmin() ? View.VISIBLE : View.GONE);
                holder.selfMessage.setText(message);
                holder.selfName.setText(name);
            } else {
                holder.otherAvatar.setUser(userInfo, false);
                holder.otherName.setText(name);
                holder.otherLevel.setText("LV" + userInfo.getLevel());
                holder.otherAdminTag.setVisibility(userInfo.isAdmin() ? View.VISIBLE : View.GONE);
                holder.otherIdCode.setText("[" + userInfo.getIdCode() + "]");

                // Highlight the "@name" prefix when the message replies to the current user
                if (replyUserInfo != null && replyUserInfo.getUserId().equals(UserInfoHelper.getUuid2())) {
                    // The span covers "@" plus the name but not the space: for "@abc hi", len is 4
                    // and characters 0 to 3 are coloured.
                    int len = replyName.length() + 1;

                    SpannableString span = new SpannableString(message);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#DD5F1C")),
                            0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.otherMessage.setText(span);
                } else {
                    holder.otherMessage.setText(message);
                }
            }
        }

        class ViewHolder {
            @BindView(R.id.rl_chat_me)
            RelativeLayout selfLayout;
            @BindView(R.id.tv_time)
            TextView timeText;
            @BindView(R.id.civ_user_head_me)
            HeadImgView selfAvatar;
            @BindView(R.id.tv_author_name_me)
            TextView selfName;
            @BindView(R.id.tv_level_me)
            TextView selfLevel;
            @BindView(R.id.tv_is_admin_me)
            TextView selfAdminTag;
            @BindView(R.id.tv_message_me)
            TextView selfMessage;

            @BindView(R.id.rl_chat_other)
            RelativeLayout otherLayout;
            @BindView(R.id.civ_user_head_other)
            HeadImgView otherAvatar;
            @BindView(R.id.tv_author_name_other)
            TextView otherName;
            @BindView(R.id.tv_level_other)
            TextView otherLevel;
            @BindView(R.id.tv_is_admin_other)
            TextView otherAdminTag;
            @BindView(R.id.tv_message_other)
            TextView otherMessage;
            @BindView(R.id.tv_idcode_other)
            TextView otherIdCode;


            ViewHolder(View itemView) {
                // Fills every @BindView field above from a row inflated from item_chat_msg.
                ViewBinder.bind(this, itemView);
            }
        }
    }


    /**
     * Routes the three bound clicks: send runs checkAndSend, the add-count icon opens
     * GoldActivity, and the group icon opens the group list dialog.
     */
    @OnClick({R.id.iv_add_count, R.id.iv_qq_group, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                checkAndSend();
                break;
            case R.id.iv_add_count: {
                openActivity(GoldActivity.class);
                break;
            }
            case R.id.iv_qq_group: {
                QQGroupListDialog.showDialog(activity);
                break;
            }
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden; the long-press buttons
     * call it after acting.
     */
    final void dismissDialog() {
        if ((longPressDialog != null) && longPressDialog.isShowing()) {
            longPressDialog.dismiss();
        }
    }


    final void scheduleScrollToBottom() {
        messageHandler.sendEmptyMessage(915);
    }


    /**
     * checkAndSend calls it directly once the first-send flag is set. The checks run in order:
     * coins, daily quota, length, near-duplicate; only then is the button disabled, the text
     * filtered and the chat submitted.
     */
    final void sendChatMessage() {
        // The trimmed text is what every check and the submit use.
        String content = messageEdit.getText().toString().trim();
        // Example: with FREE_CHAT_LIMIT at 10 and 9 coins the send stops, and the dialog offers to
        // go earn coins through GoldRedirectListener.
        if (UserInfoHelper.getGold2() < ChatQuota.FREE_CHAT_LIMIT) {
            ToastUtils.showShortToast(appContext, "金币不足，发送一条消息需要：" + ChatQuota.FREE_CHAT_LIMIT + "金币");
            String alertMsg = "发送一条消息需要：" + ChatQuota.FREE_CHAT_LIMIT + "金币\n需要去赚取金币吗？";
            DialogHelper.DialogContent dc = new DialogHelper.DialogContent(alertMsg, true, true, new GoldRedirectListener(this));
            dc.submitText = "赚取金币";
            DialogHelper.showAlert(activity, dc);
            return;
        }

        if (ChatQuota.getRemainingCount() <= 0) {
            ToastUtils.showShortToast(appContext, "今日可发消息数已用完");
            return;
        }

        // Length counts the UTF-16 chars of the trimmed text, so one char over MAX_CONTENT_LENGTH
        // is rejected.
        if (content.length() > TimeFormat.MAX_CONTENT_LENGTH) {
            toast("消息内容不能超过 " + TimeFormat.MAX_CONTENT_LENGTH + " 字");
            return;
        }

        // Non-admins may not repeat a message that is nearly the same as the last one sent
        if (!UserInfoHelper.isAdmin2() && lastSentContent != null && lastSentContent.length() > 0) {
            // Example: a last message "hello" and a new "hello!" differ in length by 1 and one
            // contains the other, so the send is refused. Identical text (difference 0) is refused
            // too, while "hi" against "hello there" passes on length alone.
            int lengthDiff = Math.abs(lastSentContent.length() - content.length());
            if (lengthDiff < 3) {
                if (lastSentContent.contains(content) || content.contains(lastSentContent)) {
                    toast("不要连续发表高度相似信息哦");
                    return;
                }
            }
        }

        // Disabled before filtering so repeated taps cannot submit twice; within this method only
        // the sensitive-word branch enables it again.
        sendButton.setClickable(false);

        // Matched words become "****". The masked text is written back into the field so the user
        // sees which words to change, and nothing is sent.
        FilterResult result = SensitiveWordFilter.filterText(content, "****");
        if (result.hasSensitiveWords()) {
            messageEdit.setText(result.afterText);
            ToastUtils.showLongToast(appContext, "请将标题中****替换的敏感词修改后再提交");
            sendButton.setClickable(true);
            return;
        }

        // Admins' messages are also recorded through AdminReportManager with a group-chat prefix.
        if (UserInfoHelper.isAdmin2()) {
            AdminReportManager.addSayword("群聊：" + content);
        }

        {
            UmengEventTracker.logPushFunctionUse(UMUseFunction.MSG_WORLD.getLabel(), 0);
        }

        // An empty reply id sends an ordinary message rather than a reply.
        String replyId = (replyUser == null) ? "" : replyUser.getUserId();
        ServerUtil.submitChat(replyId, content, new SendChatCallback(this, content));
    }

    private void loadInitialData() {
        // The first load is visible and uses isReqNew true. Because it is not silent, it first
        // clears any pending poll, and the next line schedules a fresh one.
        requestChats(null, true, false);
        refreshHandler.sendEmptyMessageDelayed(MSG_PERIODIC_REFRESH, TimeFormat.REFRESH_INTERVAL_MS);
        refreshCoinCount();
    }

    /**
     * Must run before loadInitialData so the adapter and list listeners exist before any request
     * goes out; the adapter starts with a null list and shows no rows.
     */
    private void initViews() {
        soundPlayer = new TipSoundPlayer(activity, R.raw.money);
        chatAdapter = new ChatListAdapter(null);
        listView.setAdapter(chatAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtils.debug(tag + " onItemClick position=" + position);
        });

        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // The position indexes chatListResult's list directly, which is the list the adapter
            // was last given; returning false leaves the long press unconsumed.
            showLongPressDialog(view, chatListResult.getChatList().get(position));
            return false;
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(appContext));
        refreshLayout.setEnableRefresh(true);
        ClassicsFooter footer = new ClassicsFooter(appContext).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshLoadMoreListener(new ChatRefreshListener(this));

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Transparent fill with a rounded border in the theme colour; d6 sets the corner radius
        // and d1 the stroke width.
        gradientDrawable.setColor(0);
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.d6));
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.d1), ThemeColorUtil.getThemeColor());
        messageEdit.setBackground(gradientDrawable);

        sendButton.setBackground(ThemeColorUtil.createThemeSelector());

        qqGroupIcon.setColorFilter(ThemeColorUtil.getThemeColor());
    }

    private void checkAndSend() {
        // The gates run in order: level, write permission, login, then non-empty text. Each
        // failure shows its own prompt and returns.
        if (!SendMsgLimit.canPostTextMsg()) {
            String showMsg = "等级不足，发布消息至少达到" + SendMsgLimit.textMsgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, showMsg);
            return;
        }

        if (!UserInfoHelper.checkWritable(activity, true, "不可发表消息")) {
            return;
        }

        if (!UserInfoHelper.requireLogin(activity, "")) {
            return;
        }

        if (TextUtils.isEmpty(messageEdit.getText().toString().trim())) {
            toast("您还没有输入消息哦");
            return;
        }

        // The first message asks the user to confirm the coin cost
        if (!ChatQuota.getBoolean("key_hassend_chat", false)) {
            // While the stored key_hassend_chat flag is false, a confirmation dialog with
            // SendFlagCallback is shown instead of sending; once the flag is true this step is
            // skipped.
            String msg = "发送每条消息需要扣除" + ChatQuota.FREE_CHAT_LIMIT + "金币，请知晓。\n您确定更要发送吗？";
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(msg, true, true,
                    new SendFlagCallback(this));
            DialogHelper.showAlert(activity, dialogContent);
        } else {
            sendChatMessage();
        }
    }

    final void refreshCoinCount() {
        // Appending an empty string makes the coin count a String, so setText never reads a number
        // as a string resource id.
        leftChatText.setText(UserInfoHelper.getGold2() + "");
    }

    /**
     * Every load goes through here: onCreate and the poll pass isReqNew true, pull-to-refresh
     * passes false and load-more passes true. A non-silent call cancels the pending poll and shows
     * loading; a silent poll does neither, so periodic refreshes stay invisible.
     */
    final void requestChats(final RefreshLayout refreshLayout, final boolean isReqNew, final boolean isSilent) {
        LogUtils.debug(tag + " requestChats isReqNew =" + isReqNew);
        if (!isSilent) {
            refreshHandler.removeMessages(MSG_PERIODIC_REFRESH);
            showLoading();
        }
        // chatListResult is passed as it stands, null on the first call; ChatListCallback gets the
        // flags and the refresh layout for handling the response.
        ServerUtil.getChatList(chatListResult, isReqNew, new ChatListCallback(this, isReqNew, isSilent, refreshLayout));
    }

    private void showLongPressDialog(final View itemView, final Chat chat) {
        LogUtils.debug(tag + " chat=" + chat);
        if (longPressDialog == null) {
            longPressDialog = new Dialog(activity, R.style.baseMydialog);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.dialog_chat_longpress, null, false);
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // Multiplying before dividing keeps precision: a 1080 px screen gives 1080*45/100 = 486,
        // while dividing first would give 10*45 = 450.
        int dialogWidth = screenWidth * 45 / 100;

        longPressDialog.setContentView(rootView);
        longPressDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = longPressDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = dialogWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        longPressDialog.getWindow().setAttributes(lp);
        Button copyButton = rootView.findViewById(R.id.btn_copy);
        Button reportButton = rootView.findViewById(R.id.btn_report);
        Button atButton = rootView.findViewById(R.id.btn_at);
        atButton.setText("@ TA");
        Button deleteButton = rootView.findViewById(R.id.btn_delete);
        ImageView seprateLine1 = rootView.findViewById(R.id.iv_seprateline1);
        ImageView seprateLine3 = rootView.findViewById(R.id.iv_seprateline3);

        // Delete and its separator line appear only for admins.
        boolean canDelete = UserInfoHelper.isAdmin2();
        if (canDelete) {
            deleteButton.setVisibility(View.VISIBLE);
            seprateLine3.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            seprateLine3.setVisibility(View.GONE);
        }

        copyButton.setOnClickListener(v -> {
            PhoneInfo.copyText(activity, chat.getContent());
            showToast("已复制到粘贴板");
            dismissDialog();
        });

        reportButton.setOnClickListener(v -> {
            ChatReport.reportChat(activity, chat, 1);
            dismissDialog();
        });

        atButton.setOnClickListener(v -> {
            setReplyUser(chat.getUserInfo());
            dismissDialog();
        });

        deleteButton.setOnClickListener(v -> {
            // Delete leaves the menu open; it opens a reason dialog and hands DeleteChatCallback
            // the chat concerned.
            AdminReasonDialog.showChatDialog(activity, chat, new DeleteChatCallback(this, chat));
        });

        longPressDialog.show();
    }

    void removeChat(Chat chat) {
        // Removes the first chat with the same oid and breaks at once, because continuing a
        // for-each loop after remove can throw ConcurrentModificationException.
        for (Chat item : chatListResult.getChatList()) {
            if (item.getOid().equals(chat.getOid())) {
                chatListResult.getChatList().remove(item);
                break;
            }
        }
        // The adapter is rebound even when nothing matched, which only redraws the list.
        chatAdapter.setChats(chatListResult.getChatList());
    }

    private void setReplyUser(ChatUser userInfo) {
        this.replyUser = userInfo;
        // The hint uses the account name, not the remark name that the rows prefer.
        messageEdit.setHint("@" + replyUser.getName());
    }

}
