/*
 * Private one-to-one chat screen: it reads the other user's id and optional profile from the
 * launching Intent, loads messages for that user from the local ChatDao store into chatListResult,
 * and shows them through SChatListAdapter. Newer messages are searched from the latest loaded
 * create time and older ones from the earliest; results are merged in order and handed to
 * chatHandler after a short delay with a scroll position. Text, image and voice sends go through
 * MimcSendHandleUtil, then are saved locally and reported to the server. A broadcast receiver
 * updates the online badge, marks recalled messages, or queues a reload for this conversation.
 * Polling is scheduled while visible, and on stop the last message's time and oid are pushed to
 * the server as the conversation's last viewed point.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import com.lanrivel.pub.util.screen.ScreenUtil;
import app.util.device.PhoneInfo;
import app.utils.device.AlertPreferenceUtils;
import app.ntp.time.DateUtil;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.circle.util.BitmapUtil;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.brivovel.tiwang.circle.util.MatisseImageEngine;
import com.brivovel.tiwang.control.mimc.model.MimcDataType;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.mimc.model.conv.MimcConvExtra;
import com.brivovel.tiwang.control.singlechat.adapter.SChatListAdapter;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatListResult;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.view.RecordingDialogUtil;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.logic.chat.util.ChatConfig;
import com.brivovel.tiwang.logic.chat.util.ChatListUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.mimc.MessageSyncHandler;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.chat.intimate.ChatIntimateManager;
import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.xiaomi.mimc.common.MIMCConstant;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 私聊聊天页面
 */
public class SMiChatActivity extends AppBaseActivity {
    /**
     * Intent extra keys: the user id is required (onCreate finishes when it is empty), while the
     * SChatUserInfo profile is optional and only fills the name, head, id code and admin fields.
     */
    public static final String EXTRA_REPLY_USER_ID = "reply_userid";
    public static final String EXTRA_REPLY_CHAT_USER_INFO = "reply_chat_user_info";
    /**
     * Public what code for chatHandler; queued on every onResume and removed in onStop.
     */
    public static final int MSG_RESUME_STATE = 8000;
    static final String TAG = "SMiChatActivity";
    /**
     * Carries the scroll position in arg1 and is posted by searchDbChatList 300 ms after each
     * non-empty database search.
     */
    private static final int MSG_LOAD_CHATS = 9998;
    /**
     * Polling what code, delayed by refreshIntervalMs; onResume removes any pending one before
     * queueing again, so at most one poll from this screen waits at a time.
     */
    private static final int MSG_POLL_CHATS = 9999;
    private static final int MSG_RESERVED_9997 = 9997;
    private static final int MSG_RESERVED_9996 = 9996;
    /**
     * Queued 500 ms after a local send, and when a broadcast lists the reply user among changed
     * conversations.
     */
    private static final int MSG_SEND_DONE = 9995;
    /**
     * Request code handed to Matisse forResult and matched in onActivityResult to receive the
     * picked image.
     */
    private static final int REQUEST_PICK_IMAGE = 23;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_is_admin)
    TextView tvIsAdmin;
    @BindView(R.id.edt_recomment)
    EditText edtReply;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_send_image)
    Button btnSendImage;
    @BindView(R.id.btn_send_record)
    Button btnSendRecord;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_is_online)
    TextView tvIsOnline;
    @BindView(R.id.tv_idcode)
    TextView tvIdCode;
    @BindView(R.id.iv_viewbg_daynight_bottom)
    ImageView ivBgBottom;
    @BindView(R.id.iv_viewbg_daynight)
    ImageView ivBg;
    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;
    /**
     * Static, so a change applies to every instance of this screen; 15000 ms means each poll
     * message fires 15 seconds after it is queued.
     */
    public static int refreshIntervalMs=15000;
    /**
     * Built at field initialisation with this activity, so it exists before onCreate posts or
     * removes any message.
     */
    Handler chatHandler = new ChatMessageHandler(this);

    /**
     * Id of the other participant; every database query, send, server call and conversation update
     * on this screen is keyed by it.
     */
    String replyUserId;
    private SChatUserInfo replyUserInfo;
    private String replyUserName;
    private String replyHeadUrl;
    private String replyUserIdCode;
    private boolean isReplyAdmin = false;
    SChatListAdapter chatAdapter;
    /**
     * Null until the first database search returns rows; older results are prepended and newer
     * ones appended, so index 0 is the earliest loaded message and the last index the latest.
     */
    SChatListResult chatListResult;
    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it before
     * unregistering.
     */
    private MiMsgBroadcastReceiver msgReceiver;
    Dialog dialog;
    /**
     * Created once on the first long press and reused; its content view is rebuilt on each show.
     */
    private Dialog longPressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.sactivity_chat;
    }

    //删除本地聊天记录
    private void showDeleteDialog() {
        // Only the confirmation text is built here; the deletion runs in DeleteConfirmListener,
        // which receives this activity.
        DialogHelper.DialogContent content = new DialogHelper.DialogContent("本操作仅删除您这边聊天记录和图片，无法删除对方已接收的消息，\n您确定要进行删除选中的消息吗？", true, true,
                new DeleteConfirmListener(this));
        // Left alignment keeps the two-line warning readable instead of centred.
        content.gravity = Gravity.LEFT;
        DialogHelper.showAlert(activity, content);
    }



    //发布文字聊天消息
    private void sendTextMessage() {
        // Checks run in order: level, write permission, login, empty text, length, mute; the first
        // failing one shows its own message and stops the send.
        if (!SendMsgLimit.canPostTextMsg()) {
            String lvDesc = SendMsgLimit.textMsgLevelLimit + "级";
            String msg = "等级不足，发布消息至少达到" + lvDesc;
            LevelExpUtil.showLevelRequiredDialog(activity, msg);
            return;
        }
        if (!UserInfoHelper.checkWritable(activity, true, "不可发表消息")) {
            return;
        }
        if (!UserInfoHelper.requireLogin(activity, "")) {
            return;
        }

        // Trimmed before checking, so input made only of spaces counts as empty.
        String text = edtReply.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            toast("您还没有输入消息哦");
            return;
        }
        // The limit applies to the trimmed text; with a limit of 200, a 201-character message is
        // refused and nothing is sent.
        if (text.length() > ChatConfig.maxTextLength) {
            toast("消息内容不能超过 " + ChatConfig.maxTextLength + " 字");
            return;
        }
        //防止频繁刷
        if (UserInfoHelper.isInMute()) {
            UserInfoHelper.showMuteToast(activity);
            return;
        }
        // Disabled to block double taps; it is enabled again in sendMessage after a local save, in
        // sendMimcMessage when no packet id comes back, or just below when sensitive words are
        // found.
        btnSend.setClickable(false);
        FilterResult filterResult = SensitiveWordFilter.filterText(text, "****");
        if (filterResult.hasSensitiveWords()) {//敏感词
            // The masked text is put back into the input so the user can edit the **** parts
            // before sending again.
            edtReply.setText(filterResult.afterText);
            AlertPreferenceUtils.showToast(appContext, "请将标题中****替换的敏感词修改后再提交");
            btnSend.setClickable(true);
            return;
        }
        // Admin messages are also copied to AdminReportManager with a private-chat prefix.
        if (UserInfoHelper.isAdmin2()) {
            String reportInfo = "私聊：" + text;
            AdminReportManager.addSayword(reportInfo);
        }
        sendMimcMessage(text, "text");
    }

    //发布图片聊天消息
    private void sendImageMessage() {
        if (!SendMsgLimit.canPostImage()) {
            String lvDesc = SendMsgLimit.imgLevelLimit + "级";
            String msg = "等级不足，发布图片至少达到" + lvDesc;
            LevelExpUtil.showLevelRequiredDialog(activity, SendMsgLimit.imgLevelLimit, msg);
            return;
        }
        if (!UserInfoHelper.checkWritable(activity, true, "不可发表消息")) {
            return;
        }
        if (!UserInfoHelper.requireLogin(activity, "")) {
            return;
        }
        //重连
        if (MimcSendHandleUtil.getUser() != null && (
                MimcSendHandleUtil.getUser().getOnlineStatus() != MIMCConstant.OnlineStatus.ONLINE || !MimcSendHandleUtil.isLogined())) {
            MimcSendHandleUtil.relogin();
        }
        if (MimcSendHandleUtil.getUser() == null) {
            showToast("私聊账号初始化失败");
            return;
        }
        // Only an ONLINE, logged-in user reaches the permission request; otherwise a toast shows
        // the current login flag and the user must tap again.
        if (MimcSendHandleUtil.getUser().getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE
                && MimcSendHandleUtil.isLogined()) {
            hideSoftKeyboard();
            // Keyboard is hidden first so it doesn't cover the permission prompt or picker; the
            // callback holds this activity.
            PermissionReqUtil.requestImageStorage(activity, "发送图片", new MiChatImagePickCallback(this));
        } else {
            showToast("私聊账号非上线状态" + MimcSendHandleUtil.isLogined());
        }
    }



    /**
     * Limits the pick to one JPEG or PNG; camera capture writes through the FileProvider authority
     * packageName + ".fileprovider", which must match the provider declared for the app, and the
     * result returns under REQUEST_PICK_IMAGE.
     */
    final void openImagePicker() {
        int imageSelected = 1;
        Matisse.from(activity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true).maxSelectable(imageSelected).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120)).restrictOrientation(-1)
                .thumbnailScale(0.85f).theme(R.style.Matisse_Zhihu).imageEngine(new MatisseImageEngine()).showPreview(false)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider")).forResult(REQUEST_PICK_IMAGE);
    }

    private void hideSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is done when no view has focus
        // or the input method isn't active.
        if (im != null && im.isActive() && getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the adapter's image viewer is showing, the back press is swallowed so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (chatAdapter.isImageWatcherShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The native ad view is cleaned on pause and created again in onResume.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps repeated resumes from stacking poll messages; it also drops the one
        // initData queued on first start.
        chatHandler.removeMessages(MSG_POLL_CHATS);
        chatHandler.sendEmptyMessageDelayed(MSG_POLL_CHATS, refreshIntervalMs);
        chatHandler.sendEmptyMessage(MSG_RESUME_STATE);

        // The container is hidden when the ad manager reports nothing shown, so no empty space
        // remains.
        boolean showAd= AdManager.getInstance().showNativeExpressView(activity,adContainer);
        adContainer.setVisibility(showAd?View.VISIBLE:View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Polling and resume messages stop while the screen isn't visible; onResume queues them
        // again.
        chatHandler.removeMessages(MSG_POLL_CHATS);
        chatHandler.removeMessages(MSG_RESUME_STATE);
        // The last element of the returned list is taken as the latest message; its create time
        // and oid are sent as the conversation's update time and last viewed sequence, and nothing
        // is sent when the list is empty.
        List<SChat> chatList = getChatRepository().getChats(replyUserId, 0L, true);
        if (CollectionUtil.isEmpty(chatList)) {
            return;
        }
        SChat lastSchat = chatList.get(chatList.size() - 1);
        MimcConvExtra convExtra = new MimcConvExtra();
        convExtra.setUpdateTime(lastSchat.getCreateTime());
        convExtra.setLastViewSeq(lastSchat.getOid());
        ServerUtil.updMiConvExtra(replyUserId, convExtra.makeExtraString(), null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The user id is read before the profile; with no profile, name, head and id code stay
        // null and the admin flag false.
        replyUserId = getIntent().getStringExtra(EXTRA_REPLY_USER_ID);
        replyUserInfo = (SChatUserInfo) getIntent().getSerializableExtra(EXTRA_REPLY_CHAT_USER_INFO);
        if (replyUserInfo != null) {
            this.replyUserIdCode = replyUserInfo.getUserIdCode();
            replyUserName = replyUserInfo.getName();
            replyHeadUrl = replyUserInfo.getHeadThumbImgUrl();
            isReplyAdmin = replyUserInfo.isAdmin();
            replyUserIdCode = replyUserInfo.getUserIdCode();
        }
        // Finishing here happens before the receiver, adapter and views are set up, so onDestroy
        // must tolerate them being null.
        if (TextUtils.isEmpty(replyUserId)) {
            finish();
            return;
        }
        msgReceiver = new MiMsgBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivovel.tiwang.MimcChatMSG");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, filter);
        }

        // initViews creates chatAdapter, which the list refresh and the handler messages queued by
        // initData rely on, so it must run first.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatHandler.removeMessages(919);
        // 未传入对方用户时页面已提前结束，接收器和适配器都未创建
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        if (chatAdapter != null) {
            chatAdapter.releasePlayer();
        }
    }

    private void showSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null && !im.isActive()) {
            if (edtReply != null) {
                edtReply.requestFocus();
                im.showSoftInput(edtReply, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initViews() {
        // In night mode both dark background overlays are shown; in day mode they are removed from
        // layout.
        boolean isNightMode = AlertPreferenceUtils.isNightMode(activity);
        if (isNightMode) {
            ivBg.setVisibility(View.VISIBLE);
            ivBgBottom.setVisibility(View.VISIBLE);
        } else {
            ivBg.setVisibility(View.GONE);
            ivBgBottom.setVisibility(View.GONE);
        }
        //第一次进入聊天界面
        if (!SharedPrefUtil.getSharedBoolean("key_isshow_chattip", false)) {
            toast("点击左上角用户名称或消息中头像可以查看用户信息");
            SharedPrefUtil.saveSharedValue(activity,"key_isshow_chattip",true);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the input row doesn't shift for
        // users below the image level.
        btnSendImage.setVisibility(
                SendMsgLimit.canPostImage() ? View.VISIBLE : View.INVISIBLE);
        chatAdapter = new SChatListAdapter(activity, replyUserId,
                replyUserInfo, new MiChatItemCallback(this));

        listView.setAdapter(chatAdapter);
        // The position indexes chatListResult's list directly, which relies on the adapter showing
        // that same list through updateChatList.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showLongPressDialog(chatListResult.getChatList().get(position));
            return false;
        });
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(appContext));
        smartRefreshLayout.setEnableRefresh(true);
        ClassicsFooter footer = new ClassicsFooter(appContext).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // in the process.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "已经是最新消息了";
        smartRefreshLayout.setRefreshFooter(footer);
        // Pull-down and load-more events are passed to ActivityRefreshListener, which holds this
        // activity.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new ActivityRefreshListener(this));
        // Transparent fill (colour 0), rounded corners and a one-unit stroke in the theme colour
        // form the input box outline.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0);
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.d6));
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.d1), ThemeColorUtil.getThemeColor());
        edtReply.setBackground(gradientDrawable);
        btnSend.setBackground(ThemeColorUtil.createThemeSelector());
        // When the other user is an admin, a notice about the feedback group is shown every time
        // the chat opens, with buttons to open the about page or keep chatting.
        if(isReplyAdmin){
            DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                    "咨询、反馈、举报请在关于我们页面加意见反馈QQ群反馈，客服或管理员可能不会在此回复您的问题。", true, true,true,true, new AboutOpenListener(this));
            content.submitText = "加反馈群";
            content.cancelText = "继续聊天";
            DialogHelper.showAlert(activity, content);
        }
    }


    //加载聊天服务器消息
    private void initData() {
        //用户备注名显示
        String chatName = RemarkUserDao.getInstance(activity).getRemarkName(replyUserId);
        if (TextUtils.isEmpty(chatName)) {
            chatName = replyUserName;
        }
        tvUserName.setText(chatName);
        tvIdCode.setText("(" + replyUserIdCode + ")");
        tvIsAdmin.setVisibility(isReplyAdmin?View.VISIBLE:View.GONE);
        AppConfig config= AppConfigManager.getInstance().getAppConfig();
        // The voice button follows the remote app config flag.
        btnSendRecord.setVisibility(config.isOpenYuYin2?View.VISIBLE:View.GONE);
        // First load: chatListResult is still null, so the search starts from create time 0 in the
        // newer direction, with no refresh layout to finish.
        loadNewerChats(null);
        // First poll; onResume, which runs right after creation, removes it and queues its own.
        chatHandler.sendEmptyMessageDelayed(MSG_POLL_CHATS, refreshIntervalMs);
        // Requests a server sync of this conversation alongside the local load.
        MessageSyncHandler.syncServerMessages(replyUserId);
    }

    final void dismissLongPressDialog() {
        if (longPressDialog != null && longPressDialog.isShowing()) {
            longPressDialog.dismiss();
        }
    }

    /**
     * Returns the first user in the loaded user list whose id differs from the logged-in user's,
     * or null when the list is missing, empty or holds only the current user.
     */
    private SChatUserInfo getOtherUserInfo() {
        SChatUserInfo otherUserInfo = null;
        if (chatListResult != null && !CollectionUtil.isEmpty(chatListResult.getUserInfoList())) {
            for (SChatUserInfo info : chatListResult.getUserInfoList()) {
                if (!info.getUserId().equals(UserInfoHelper.getUuid2())) {
                    otherUserInfo = info;
                    break;
                }
            }
        }
        LogUtil.info(TAG+"  otherUserInfo="+otherUserInfo);
        return otherUserInfo;
    }

    /**
     * Handles two broadcast shapes: an online-status reply carrying a responding user id, or a
     * change notice carrying recalled packet ids and/or changed user ids.
     */
    public class MiMsgBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String respUserId = intent.getStringExtra("online_respons_userid");
            if (!TextUtils.isEmpty(respUserId)) {
                boolean isOnline = intent.getBooleanExtra("online_is_online", false);
                // A status for any other user, or an offline status, hides the badge.
                boolean isReplyUserOnline = respUserId.equals(replyUserId) && isOnline;
                tvIsOnline.setVisibility(isReplyUserOnline ? View.VISIBLE : View.GONE);

            } else {
                ArrayList<String> userIds = intent.getStringArrayListExtra("intentkey_msg_userids");
                ArrayList<String> packetIds=intent.getStringArrayListExtra("intkey_backdel_chat_packetids");
                LogUtil.info(TAG + " onReceive replyUserId=" + replyUserId + "  userIdList=" + userIds);
                // Recalled packet ids take precedence; when present, the user id list in the same
                // broadcast is ignored.
                if(!CollectionUtil.isEmpty(packetIds)){
                    removeBackDeletedChats(packetIds);
                }else{
                    if (!CollectionUtil.isEmpty(userIds)) {
                        if (userIds.contains(replyUserId)) {
                            // Each matching broadcast queues its own message, since pending ones
                            // aren't removed first.
                            chatHandler.sendEmptyMessageDelayed(MSG_SEND_DONE, 500);
                        }
                    }
                }
            }
        }
    }
    /**
     * Marks only the first loaded chat whose packet id is in the list as backdelete, refreshes
     * without scrolling (-1) and stops; stored chats aren't changed here.
     */
    private void removeBackDeletedChats(ArrayList<String> packetIds) {
        List<SChat> chats = chatListResult == null ? null : chatListResult.getChatList();
        if (CollectionUtil.isEmpty(chats)) {
            return;
        }
        for (SChat chat : chats) {
            if (TextUtils.isEmpty(chat.getPacketId())) {
                continue;
            }
            if (packetIds.contains(chat.getPacketId())) {
                chat.setChatType("backdelete");
                LogUtil.info(TAG + " onReceive backDelSchat=" + chat.getContent());
                this.refreshChatList(-1);
                break;
            }
        }
    }

    //刷新消息列表
    final void refreshChatList(int scrollToBottom) {

        List<SChat> chatList = chatListResult.getChatList();
        //更新会话最后一条消息内容
        if (!CollectionUtil.isEmpty(chatList) && !MimcDataType.isBackDelete(chatList.get(chatList.size() - 1).getChatType())) {
            SChatUserInfo otherUserInfo = getOtherUserInfo();
            if (otherUserInfo != null) {
                // The other user's stored record is read again so the summary uses the database
                // copy.
                SChatUserInfo otherUser=getChatRepository().getChatUserInfo(otherUserInfo.getUserId());
                getChatRepository().saveConversionFromChat(chatList.get(chatList.size() - 1), 0, otherUser);
            }
        }
        LogUtil.debug(TAG + " scroolPos==" + scrollToBottom + "   isShowingSelect=" + chatAdapter.isSelectMode());
        // In select mode the adapter keeps its current data so selections aren't disturbed,
        // although the summary above is still saved.
        if (chatAdapter.isSelectMode()) {
            return;
        }
        chatAdapter.updateChatList(chatList);
        if (scrollToBottom >= 0) {
            // Posted so the scroll runs after the list has laid out the new data.
            listView.post(new ScrollToPositionTask(this, scrollToBottom));
        }
    }
    //加载更多旧消息
    void loadOlderChats(RefreshLayout refreshLayout) {
        long beginCreateTime = 0L;
        if (chatListResult != null && !CollectionUtil.isEmpty(chatListResult.getChatList())) {
            beginCreateTime = chatListResult.getChatList().get(0).getCreateTime();
        }
        // 搜索本地数据库
        searchDbChatList(beginCreateTime, true);
        finishRefresh(refreshLayout, true);
    }

    //当前账号与被我对话的用户
    void sendMimcMessage(String content, String chatType) {
        String packetId = MimcSendHandleUtil.sendMessage(replyUserId, content, chatType);
        if (!TextUtils.isEmpty(packetId)) {
            if (!MimcDataType.isText(chatType) || ChatListUtil.isCommitAllowed(content)) {
                ServerUtil.submitSingleChat(replyUserId, chatType, content, new UserCheckCallback(this));
            }

            sendChatMessage(content, chatType, packetId);
        } else {
            btnSend.setClickable(true);
        }
    }

    //加载更新的本地消息
    void loadNewerChats(RefreshLayout refreshLayout) {
        long beginCreateTime = 0L;
        if (chatListResult != null && !CollectionUtil.isEmpty(chatListResult.getChatList())) {
            beginCreateTime = chatListResult.getChatList().get(chatListResult.getChatList().size() - 1).getCreateTime();
        }
        // 搜索本地数据库
        searchDbChatList(beginCreateTime, false);
        finishRefresh(refreshLayout, false);
    }
    //保存到本地
    private void saveChatLocally(String content, String chatType, String packetId, String recordMsgId, int recordSecond) {
        List<SChat> chatList = new ArrayList<SChat>();
        List<SChatUserInfo> userInfoList = new ArrayList<SChatUserInfo>();
        // Image content is rewritten through MessageSyncHandler before storing.
        if (chatType.equals("image")) {
            content = MessageSyncHandler.buildImageContent(content);
        }
        UserInfo user = UserInfoHelper.getUserInfo();
        // The sender entry comes from the logged-in profile including status fields; the receiver
        // is built from the Intent profile with admin always false.
        MimcPayloadUser mimcSender = new MimcPayloadUser(user.getUuid(), user.getIdCode(), user.isAdmin(), user.getName(), user.getHeadThumbImgUrl());
        mimcSender.setUserStatus(user.getUserStatus());
        mimcSender.setAuditStatus(user.getAuditStatus());
        userInfoList.add(mimcSender.getSchatUser());
        MimcPayloadUser mimcReceiver = new MimcPayloadUser(replyUserId, replyUserIdCode, false, replyUserName, replyHeadUrl);
        userInfoList.add(mimcReceiver.getSchatUser());

        long nowtime = System.currentTimeMillis();
        SChat schat = new SChat();
        schat.setChatType(chatType);
        schat.setPacketId(packetId);
        schat.setContent(content);
        schat.setCreateTime(nowtime);
        // The oid is the current time in milliseconds as a string, read separately from nowtime,
        // so the two can differ by a millisecond.
        schat.setOid("" + System.currentTimeMillis());
        schat.setReplyUserId(replyUserId);
        schat.setUserId(user.getUuid());
        //发送出去的消息标记为已读
        schat.setView(true);
        schat.setRecordSecond(recordSecond);
        schat.setRecordMsgId(recordMsgId);
        if(schat.isRecordType()){
            // Voice messages start with listen state 1.
            schat.setRecordListenState(1);
        }
        chatList.add(schat);
        getChatRepository().insertChats(chatList, userInfoList);
        // Records the send time for this user's intimacy tracking.
        ChatIntimateManager.recordSentMessage(replyUserId, replyUserIdCode,nowtime);
    }

    /**
     * Saves the message locally first, then resets the input, queues a reload, clears the image
     * cache and logs the event. For types other than text, image and voice, the label stays the
     * raw chatType and no send time is recorded.
     */
    final void sendMessage(String content, String chatType, String packetId, String recordMsgId, int recordSecond) {
        saveChatLocally(content, chatType, packetId, recordMsgId, recordSecond);
        btnSend.setClickable(true);
        edtReply.setText("");
        edtReply.setHint("");
        chatHandler.sendEmptyMessageDelayed(MSG_SEND_DONE, 500);
        ImageFileUtil.clearCache();
        String eventLabel = chatType;
        if (MimcDataType.isText(chatType)) {
            eventLabel = "发消息_MC文本";
            SendMsgLimit.recordSendTime(2);
        } else if (MimcDataType.isImage(chatType)) {
            eventLabel = "发消息_MC图片";
            SendMsgLimit.recordSendTime(3);
        } else if(MimcDataType.isRecord(chatType)){
            eventLabel = "发消息_MC语音";
            SendMsgLimit.recordSendTime(4);
        }
        UmengEventTracker.logMsgUse("msg_michat", eventLabel, true);
    }

    //聊天消息
    private void sendChatMessage(String content, String chatType, String packetId) {
        // Non-voice messages carry an empty record id and a length of 0 seconds.
        sendMessage(content, chatType, packetId, "", 0);
    }

    //长按消息菜单处理
    void showLongPressDialog(final SChat chat) {
        // Reply and report are always hidden; copy appears only for text, and delete only for the
        // user's own message that isn't recalled and has a packet id, since recall needs that id.
        if (longPressDialog == null) {
            longPressDialog = new Dialog(activity, R.style.baseMydialog);
        }
        View longDialog = LayoutInflater.from(activity).inflate(R.layout.scdialog_longpress, null, false);
        int dlWidth = ScreenUtil.getScreenWidth(activity) * 45 / 100;
        longPressDialog.setContentView(longDialog);
        longPressDialog.setCanceledOnTouchOutside(true);
        Button btnCopy = longDialog.findViewById(R.id.btn_copy);
        Button btnReport = longDialog.findViewById(R.id.btn_report);
        Button btnDelete = longDialog.findViewById(R.id.btn_delete);
        Button btnReply = longDialog.findViewById(R.id.btn_huifu);
        ImageView lineReply = longDialog.findViewById(R.id.iv_seprateline_huifu);
        ImageView lineCopy = longDialog.findViewById(R.id.iv_seprateline_copy);
        ImageView lineReport = longDialog.findViewById(R.id.iv_seprateline_report);
        btnReply.setVisibility(View.GONE);
        lineReply.setVisibility(View.GONE);

        // The copy divider follows the copy button's visibility.
        btnCopy.setVisibility(MimcDataType.isText(chat.getChatType()) ? View.VISIBLE : View.GONE);
        lineCopy.setVisibility(btnCopy.getVisibility());
        btnReport.setVisibility(View.GONE);
        lineReport.setVisibility(View.GONE);

        btnDelete.setVisibility(View.GONE);
        if (chat.getUserId().equals(UserInfoHelper.getUuid2()) && !MimcDataType.isBackDelete(chat.getChatType())&&!TextUtils.isEmpty(chat.getPacketId())) {
            btnDelete.setVisibility(View.VISIBLE);
        }

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneInfo.copyText(activity, chat.getContent());
                showToast("已复制到粘贴板");
                dismissLongPressDialog();
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast("请截图后前往首页—我的—关于我们—加意见反馈QQ群举报");
                dismissLongPressDialog();
            }
        });

        // RecallClickListener receives this activity and the pressed chat.
        btnDelete.setOnClickListener(new RecallClickListener(this, chat));
        longPressDialog.show();
    }
    //将对方发来的未读消息标记为已读
    private void markChatsRead(List<SChat> searchchat) {
        if (CollectionUtil.isEmpty(searchchat)) {
            return;
        }
        List<SChat> viewedList = new ArrayList<SChat>();
        for (SChat schat : searchchat) {
            if (!schat.isView() && !schat.getUserId().equals(UserInfoHelper.getUuid2())) {
                schat.setView(true);
                viewedList.add(schat);
            }
        }
        if (!CollectionUtil.isEmpty(viewedList)) {
            getChatRepository().replaceChats(viewedList, null);
        }
    }

    //查找本地聊天消息
    private void searchDbChatList(long beginCreateTime, boolean isSearchOld) {

        SChatUserInfo meSChatUser = getChatRepository().getChatUserInfo(UserInfoHelper.getUuid2());
        SChatUserInfo replySChatUser = getChatRepository().getChatUserInfo(replyUserId);
        if (meSChatUser == null || replySChatUser == null) {
            LogUtil.info(TAG + " searchDBChatList no user info replyUserId=" + replyUserId + "  replyUserId=" + replySChatUser + "   me=" + meSChatUser);
            return;
        }
        LogUtil.debug(TAG + " searchDBChatList  isSearchOld=" + isSearchOld + " beginChatTime " + DateUtil.formatDateTime(beginCreateTime));
        List<SChat> searchchat = getChatRepository().getChats(replyUserId, beginCreateTime, isSearchOld);
        if (CollectionUtil.isEmpty(searchchat)) {
            LogUtil.debug(TAG + " searchDBChatList no chatlist ");
            return;
        }
        markChatsRead(searchchat);
        LogUtil.debug(TAG + " searchDBChatList  searchchat " + searchchat.size());
        if (chatListResult == null) {
            chatListResult = new SChatListResult();
            // hasNext starts as true when the result is first created.
            chatListResult.setHasNext(true);
        }
        // The user list is set once, from the database, with the current user first.
        if (CollectionUtil.isEmpty(chatListResult.getUserInfoList())) {
            List<SChatUserInfo> chatUserList = new ArrayList<SChatUserInfo>();
            chatUserList.add(meSChatUser);
            chatUserList.add(replySChatUser);
            chatListResult.setUserInfoList(chatUserList);
        }

        List<SChat> chatList = null;
        if (CollectionUtil.isEmpty(chatListResult.getChatList())) {
            chatList = new ArrayList<SChat>();
        } else {
            chatList = chatListResult.getChatList();
        }
        // Overlapping messages between the search result and the loaded list are removed before
        // merging, so a boundary message found again isn't duplicated.
        ChatListUtil.removeSameChats(searchchat,chatList);
        if (!CollectionUtil.isEmpty(chatList)) {
            if (isSearchOld) {
                chatList.addAll(0, searchchat);
            } else {
                chatList.addAll(searchchat);
            }
            searchchat = chatList;
        }
        chatListResult.setChatList(searchchat);
        Message msg = chatHandler.obtainMessage(MSG_LOAD_CHATS);
        msg.what = MSG_LOAD_CHATS;
        // Example: after a newer search the list holds 5 messages, so arg1 is 5; an older search
        // sends -1 so the view keeps its place.
        int scroolPos = isSearchOld ? -1 : CollectionUtil.size(searchchat);
        LogUtil.debug(TAG + " searchDBChatList scrool==" + scroolPos + "  isSearchOld=" + isSearchOld + "  getSize=" + CollectionUtil.size(searchchat));
        msg.arg1 = scroolPos;
        chatHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * Ends both the load-more and refresh animations; does nothing when called without a layout,
     * as in initData.
     */
    private void finishRefresh(RefreshLayout refreshLayout, boolean isScrollToTop) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(true);
            refreshLayout.finishRefresh();
        }
    }

    final ChatDao getChatRepository() {
        return ChatDao.getInstance(activity);
    }

    /**
     * Leaves select mode and restores the select button in place of the cancel and delete buttons.
     */
    final void cancelSelectMode() {
        chatAdapter.setSelectMode(false);
        tvSelect.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * Removes every loaded item with the same oid from the in-memory list only; the view isn't
     * refreshed here.
     */
    void removeChat(SChat chat) {
        if (chat != null) {
            if (chatListResult != null) {
                Iterator<SChat> iterator = chatListResult.getChatList().iterator();
                while (iterator.hasNext()) {
                    SChat item = iterator.next();
                    if (chat.getOid().equals(item.getOid())) {
                        iterator.remove();
                        LogUtil.info(TAG + " doRemoveChat chatOid=" + chat.getOid());
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; request code 1 is accepted but does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    break;
                case REQUEST_PICK_IMAGE:
                    if (data!=null){
                        insertImages(data);
                    }
                    break;
            }
        }
    }

    /**
     * Only the first selected URI is used. It is resolved to a file path, decoded with a requested
     * size of 720 by 1280, saved to a new file and uploaded; an empty path ends silently.
     */
    private void insertImages(Intent data) {
        List<Uri> mSelected = Matisse.obtainResult(data);
        if (CollectionUtil.isEmpty(mSelected)) {
            LogUtil.info(TAG + " insertImagesSync mSelected empty");
            return;
        }
        Uri imageUri = mSelected.get(0);
        LogUtil.info(TAG + " insertImagesSync  imagePath0=" + imageUri);
        String imagePath = ImageFileUtil.getPathFromUri(activity, imageUri);
        LogUtil.info(TAG + " insertImagesSync  imagePath1=" + imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        String filePath = ImageFileUtil.saveBitmap(BitmapUtil.decodeSampledBitmap(imagePath, 720, 1280));
        LogUtil.info(TAG + " insertImagesSync  imagePath2=" + filePath);
        File file = new File(filePath);
        uploadImage(file);
    }

    /**
     * 压缩之后的图片文件
     */
    private void uploadImage(File file) {
        // The loading indicator is shown before the upload; MiChatUploadCallback receives this
        // activity.
        showLoading();
        ServerUtil.uploadSChatImage(file, new MiChatUploadCallback(this));
    }


    @OnClick({R.id.btn_send, R.id.btn_send_image, R.id.btn_send_record, R.id.tv_cancel,
            R.id.tv_delete, R.id.tv_select,R.id.tv_user_name, R.id.tv_idcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_idcode:
            // Tapping the name or id code opens the other user's profile page.
            case R.id.tv_user_name:
                AuthorCenterActivity.launch(activity, replyUserId);
                break;
            case R.id.btn_send://发送文字聊天消息
                sendTextMessage();
                break;
            case R.id.btn_send_image://发送图片聊天消息
                sendImageMessage();
                break;
            case R.id.btn_send_record:
                if (!UserInfoHelper.checkWritable(activity, true, "不可发语音")) {
                    return;
                }
                if (!UserInfoHelper.requireLogin(activity, "")) {
                    return;
                }
                // Voice uses the image level threshold (imgLevelLimit), not a separate voice
                // limit.
                if (!SendMsgLimit.canPostImage()) {
                    String lvDesc = SendMsgLimit.imgLevelLimit + "级";
                    String msg = "等级不足，发送语音至少达到" + lvDesc;
                    LevelExpUtil.showLevelRequiredDialog(activity, SendMsgLimit.imgLevelLimit, msg);
                    return;
                }
                RecordingDialogUtil.show(activity, replyUserId,new RecordCallbackImpl(this));
                break;
            case R.id.tv_select:
                // INVISIBLE keeps the select button's slot while cancel and delete are shown.
                tvSelect.setVisibility(View.INVISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                chatAdapter.setSelectMode(true);
                break;
            case R.id.tv_cancel:
                cancelSelectMode();
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
    }
}
