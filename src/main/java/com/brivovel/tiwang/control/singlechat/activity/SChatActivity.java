/*
 * Runs a one-to-one chat screen: onCreate reads the other user from the intent, initChatList wires
 * the list and pull-to-refresh, and initUserInfo shows the name, makes the first server request
 * and starts a repeating refresh that onResume restarts and onStop cancels. Chats live in
 * chatListResult, which each server request receives and loadChatsFromDb extends with database
 * chats; scrollToPosition pushes that list into the adapter. Text passes level, login, length,
 * mute and sensitive-word gates in sendText before sendChatMessage sends it through MIMC and the
 * server. Images go from pickImage through a permission request, the Matisse picker and
 * onActivityResult to a resized upload.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.util.device.PhoneInfo;
import app.image2.ScreenUtils;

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
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.control.singlechat.adapter.SChatListAdapter;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatListResult;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.logic.chat.util.ChatConfig;
import com.brivovel.tiwang.logic.chat.util.ChatListUtil;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Single-chat screen with one other user, given by the "reply_userid" extra. The screen finishes
 * at once without that extra. Its handler drives delayed list updates and the repeating refresh.
 */
public class SChatActivity extends AppBaseActivity {
    /**
     * Message codes for the handler. Some call sites use the literal 9999, which is
     * MSG_REFRESH_CHATS.
     */
    private static final int MSG_SCROLL_TO_BOTTOM = 9997;
    private static final int MSG_RELOAD = 9996;
    /**
     * Posted by loadChatsFromDb 300 ms after it merges database chats, with arg1 holding the count
     * of in-memory chats placed after them.
     */
    private static final int MSG_SEARCH_DB = 9998;
    private static final int MSG_REFRESH_CHATS = 9999;
    /**
     * Request code given to Matisse in openImagePicker; onActivityResult matches it to send picked
     * images to insertPickedImages.
     */
    private static final int REQUEST_PICK_IMAGE = 23;
    /**
     * onCreate reads both extras by their literal strings, so these constants and those literals
     * must stay equal.
     */
    public static final String EXTRA_REPLY_USER_ID = "reply_userid";
    public static final String EXTRA_REPLY_USER_INFO = "reply_chat_user_info";

    @BindView(R.id.btn_send)
    Button sendButton;
    @BindView(R.id.btn_send_image)
    Button sendImageButton;
    @BindView(R.id.btn_send_record)
    Button sendRecordButton;
    @BindView(R.id.edt_recomment)
    EditText recommentEdit;
    @BindView(R.id.tv_user_name)
    TextView userNameView;
    @BindView(R.id.tv_select)
    TextView selectView;
    @BindView(R.id.tv_cancel)
    TextView cancelView;
    @BindView(R.id.tv_delete)
    TextView deleteView;
    @BindView(R.id.tv_is_admin)
    TextView adminView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;

    Dialog dialog;
    /**
     * Starts true and is overwritten only when the user-info extra is present, so without that
     * extra initUserInfo shows the admin label.
     */
    private boolean isAdmin = true;
    String userIdCode;
    /**
     * The other party's id, which keys database lookups, server requests and sends; onCreate
     * finishes the screen when it is missing or empty, before any list setup.
     */
    String replyUserId;
    private SChatUserInfo replyUserInfo;
    SChatListAdapter adapter;
    private String userName;
    private Dialog longPressDialog;
    /**
     * Starts null; loadChatsFromDb creates it when the database has chats, and requestChats passes
     * it to every server request.
     */
    SChatListResult chatListResult;
    boolean loadingFirstPage = true;


    /**
     * Receives the message codes posted in this class; it is built with a reference to this
     * activity.
     */
    Handler handler = new SChatHandler(this);

    /**
     * Runs gates in order (level, write permission, login, empty text, length, mute, then the
     * sensitive-word filter), and the first one that fails shows its own prompt and stops the
     * send. For example, if maxTextLength were 200, a 201-character trimmed message gets the
     * length toast and nothing is sent.
     */
    private void sendText() {
        if (!SendMsgLimit.canPostTextMsg()) {
            String msg = "等级不足，发布文本消息至少达到" + SendMsgLimit.textMsgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(this.activity, msg);
        } else if (UserInfoHelper.checkWritable(this.activity, true, "不可发表消息")) {
            if (UserInfoHelper.requireLogin(this.activity, "")) {
                // Trimmed first, so whitespace-only input counts as empty and the length check
                // measures the trimmed text.
                String content = this.recommentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    this.toast("您还没有输入消息哦");
                } else if (content.length() > ChatConfig.maxTextLength) {
                    this.toast("消息内容不能超过 " + ChatConfig.maxTextLength + " 字");
                } else if (UserInfoHelper.isInMute()) {
                    UserInfoHelper.showMuteToast(this.activity);
                } else {
                    // Blocks repeat taps while this send is processed; the filter branch
                    // re-enables it, but the send branch does not re-enable it within this method.
                    this.sendButton.setClickable(false);
                    FilterResult filterResult = SensitiveWordFilter.filterText(content, "****");
                    if (filterResult.hasSensitiveWords()) {
                        // Puts the masked text back into the input so the user can see what was
                        // replaced by **** and edit it; nothing is sent on this path.
                        this.recommentEdit.setText(filterResult.afterText);
                        ToastUtils.showLongToast(this.appContext, "请将标题中****替换的敏感词修改后再提交");
                        this.sendButton.setClickable(true);
                    } else {
                        if (UserInfoHelper.isAdmin2()) {
                            AdminReportManager.addSayword("私聊：" + content);
                        }

                        this.sendChatMessage(content, "text");
                    }

                }
            }
        }
    }

    /**
     * Merges chats stored on the device into chatListResult and schedules a list update. The query
     * uses the create time of the last in-memory chat as its reference, or 0 when there is no
     * list. Both users' info must be in the database; if either is missing, or the query returns
     * nothing, the method only logs.
     */
    final void loadChatsFromDb() {
        long firstOrLastTime = 0L;
        if (this.chatListResult != null && !CollectionUtil.isEmpty(this.chatListResult.getChatList())) {
            firstOrLastTime = this.chatListResult.getChatList().get(this.chatListResult.getChatList().size() - 1).getCreateTime();
        }

        SChatUserInfo chatUserMe = this.getChatDbManager().getChatUserInfo(UserInfoHelper.getUuid2());
        SChatUserInfo otherUser = this.getChatDbManager().getChatUserInfo(this.replyUserId);
        if (chatUserMe != null && otherUser != null) {
            List<SChat> searchChats = this.getChatDbManager().getChats(this.replyUserId, firstOrLastTime);
            if (CollectionUtil.isEmpty(searchChats)) {
                LogUtils.error(this.tag + " searchDBChatList no chatlist ");
            } else {
                LogUtils.error(this.tag + " searchDBChatList  searchchat " + searchChats.size());
                if (this.chatListResult == null) {
                    this.chatListResult = new SChatListResult();
                    this.chatListResult.setHasNext(true);
                }

                // Filled only when absent, so an existing user list is never replaced.
                if (CollectionUtil.isEmpty(this.chatListResult.getUserInfoList())) {
                    List<SChatUserInfo> userInfoList = new ArrayList<>();
                    userInfoList.add(chatUserMe);
                    userInfoList.add(otherUser);
                    this.chatListResult.setUserInfoList(userInfoList);
                }

                List<SChat> localChats;
                if (CollectionUtil.isEmpty(this.chatListResult.getChatList())) {
                    localChats = new ArrayList<>();
                } else {
                    localChats = this.chatListResult.getChatList();
                }

                // The database chats go first and the in-memory chats follow them; removeSameChats
                // runs on both lists before they are joined.
                ChatListUtil.removeSameChats(searchChats, localChats);
                if (!CollectionUtil.isEmpty(localChats)) {
                    searchChats.addAll(localChats);
                }

                this.chatListResult.setChatList(searchChats);
                Message searchMsg = this.handler.obtainMessage(MSG_SEARCH_DB);
                // Counted after removeSameChats has run; for example, 3 database chats joined
                // ahead of 12 in-memory chats give arg1 = 12.
                searchMsg.arg1 = CollectionUtil.size(localChats);
                // The handler applies the update 300 ms later; the list is not refreshed directly
                // here.
                this.handler.sendMessageDelayed(searchMsg, 300L);
            }
        } else {
            LogUtils.debug(this.tag + " searchDBChatList no user info " + otherUser + "   me=" + chatUserMe);
        }

    }

    final ChatDao getChatDbManager() {
        return ChatDao.getInstance(this.activity);
    }

    /**
     * Shows the name RemarkUserDao resolves from the id and the extra's name, then makes the first
     * request and starts the refresh loop.
     */
    private void initUserInfo() {
        String displayName = RemarkUserDao.getInstance(this.activity).getDisplayName(this.replyUserId, this.userName);
        this.userNameView.setText(displayName);
        this.adminView.setVisibility(this.isAdmin ? View.VISIBLE : View.GONE);
        // First request, with no refresh layout and isFirstReq and isReqNew true; because byLoop
        // is false, requestChats clears queued refresh messages, so the loop message must be
        // posted after this call.
        this.requestChats(null, true, true, false);
        // Starts the repeating refresh (9999). The delay is ChatConfig.refreshIntervalMs, taken as
        // milliseconds.
        this.handler.sendEmptyMessageDelayed(MSG_REFRESH_CHATS, ChatConfig.refreshIntervalMs);
    }

    /**
     * onCreate runs this before initUserInfo, which starts the first request.
     */
    private void initChatList() {
        this.sendRecordButton.setVisibility(View.GONE);
        // The tip appears only once: a missing key reads as false, and the flag is saved as true
        // right after the toast.
        Boolean isShowChatTip = SharedPrefUtil.getSharedBoolean("key_isshow_chattip", false);
        if (!isShowChatTip) {
            this.toast("点击左上角用户名称或消息中头像可以查看用户信息");
            SharedPrefUtil.saveSharedValue(this.activity, "key_isshow_chattip", true);
        }

        // replyUserInfo comes from an optional extra, so the adapter may receive null here.
        this.adapter = new SChatListAdapter(this.activity, this.replyUserId, this.replyUserInfo, new SChatItemCallback(this));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> LogUtils.debug(this.tag + " onItemClick position=" + position));
        this.listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Rows are looked up by position in chatListResult's list, which must match the
            // adapter's order.
            SChat chat = this.chatListResult.getChatList().get(position);
            if (!chat.isImgType() && !TextUtils.isEmpty(chat.getContent())) {
                PhoneInfo.copyText(this.activity, chat.getContent());
                this.showToast("内容已复制到粘贴板");
            }

            // Returns false, so the long press is not reported as handled.
            return false;
        });
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(this.appContext));
        this.refreshLayout.setEnableRefresh(true);
        ClassicsFooter footer = (new ClassicsFooter(this.appContext)).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
        // This is a static value on ClassicsFooter, shared across footers rather than a setting of
        // this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "已经是最新消息了";
        this.refreshLayout.setRefreshFooter(footer);
        // One listener serves both pull-down refresh and load-more.
        this.refreshLayout.setOnRefreshLoadMoreListener(new SChatRefreshListener(this));
        GradientDrawable inputBackground = new GradientDrawable();
        // Color 0 is fully transparent, so only the rounded, theme-colored stroke is visible.
        inputBackground.setColor(0);
        inputBackground.setCornerRadius(this.getResources().getDimension(R.dimen.d6));
        inputBackground.setStroke((int) this.getResources().getDimension(R.dimen.d1), ThemeColorUtil.getThemeColor());
        this.recommentEdit.setBackground(inputBackground);
        this.sendButton.setBackground(ThemeColorUtil.createThemeSelector());
    }

    private void showInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if (!inputManager.isActive()) {
                EditText editText = this.recommentEdit;
                if (editText != null) {
                    editText.requestFocus();
                    inputManager.showSoftInput(this.recommentEdit, 2);
                }
            }

        }
    }

    /**
     * Asks before deleting the selected messages; DeleteConfirmListener2 receives the answer.
     */
    private void confirmDelete() {
        String message = "本操作仅删除本地聊天记录和图片，无法删除对方已接收的消息，超过" + ChatConfig.maxNameLength + "天消息将无法再获取\n您确定要进行删除选中的消息吗？";
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(message, true, true, new DeleteConfirmListener2(this));
        // 3 equals Android's Gravity.LEFT.
        content.gravity = 3;
        DialogHelper.showAlert(this.activity, content);
    }

    /**
     * Acts only on a successful result that carries data; of the request codes, only 23 (the image
     * picker) leads anywhere.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode != 1) {
                if (requestCode == REQUEST_PICK_IMAGE) {
                    this.insertPickedImages(data);
                }
            }
        }

    }

    /**
     * Reads both extras before any view setup; without the user-info extra, userName, userIdCode
     * and isAdmin keep their defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.replyUserId = this.getIntent().getStringExtra("reply_userid");
        this.replyUserInfo = (SChatUserInfo) this.getIntent().getSerializableExtra("reply_chat_user_info");
        if (this.replyUserInfo != null) {
            this.userIdCode = this.replyUserInfo.getUserIdCode();
            this.userName = this.replyUserInfo.getName();
            this.isAdmin = this.replyUserInfo.isAdmin();
            this.userIdCode = this.replyUserInfo.getUserIdCode();
        }

        // An empty or missing id ends the screen before the list, the adapter or any request is
        // set up.
        if (TextUtils.isEmpty(this.replyUserId)) {
            this.finish();
        } else {
            this.initChatList();
            this.initUserInfo();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sactivity_chat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeMessages(919);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the adapter's image viewer is showing, returning true consumes the back key, so
        // the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.adapter.isImageWatcherShowing()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(this.activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first leaves exactly one refresh message queued by this call, whether or not
        // onStop already cleared it.
        this.handler.removeMessages(MSG_REFRESH_CHATS);
        this.handler.sendEmptyMessageDelayed(MSG_REFRESH_CHATS, ChatConfig.refreshIntervalMs);
        // The ad container is visible only when AdManager reports that it showed an ad; onPause
        // clears that view.
        boolean ad = AdManager.getInstance().showNativeExpressView(this.activity, this.adContainer);
        this.adContainer.setVisibility(ad ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.handler.removeMessages(MSG_REFRESH_CHATS);
    }

    @OnClick({R.id.btn_send, R.id.btn_send_image, R.id.tv_select, R.id.tv_cancel, R.id.tv_delete, R.id.tv_user_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send /* 2131296466 */:
                this.sendText();
                return;
            case R.id.btn_send_image /* 2131296467 */:
                this.pickImage();
                return;
            case R.id.tv_cancel /* 2131297561 */:
                this.cancelSelection();
                return;
            case R.id.tv_delete /* 2131297603 */:
                this.confirmDelete();
                return;
            case R.id.tv_select /* 2131297862 */:
                // Enters select mode. INVISIBLE keeps the select label's space, and
                // cancelSelection reverses this by hiding cancel and delete with GONE.
                this.selectView.setVisibility(View.INVISIBLE);
                this.cancelView.setVisibility(View.VISIBLE);
                this.deleteView.setVisibility(View.VISIBLE);
                this.adapter.setSelectMode(true);
                return;
            case R.id.tv_user_name /* 2131298010 */:
                AuthorCenterActivity.launch(this.activity, this.replyUserId);
                return;
            default:
                return;
        }
    }

    /**
     * Saves the newest chat as the conversation entry. Then, unless select mode is on, it pushes
     * chatListResult's list into the adapter and scrolls to scrollPos. chatListResult must be
     * non-null. A negative scrollPos updates the list without scrolling, and in select mode the
     * rows are not updated at all.
     */
    final void scrollToPosition(int scrollPos) {
        List<SChat> chatList = this.chatListResult.getChatList();
        if (!CollectionUtil.isEmpty(chatList)) {
            // The list's last element goes to saveConversionFromChat along with the other user's
            // info, which may be null if the user list lacks it.
            this.getChatDbManager().saveConversionFromChat(chatList.get(chatList.size() - 1), -1, this.findOtherUserInfo());
        }

        LogUtils.error(this.tag + " scroolPos==" + scrollPos + "   isShowingSelect=" + this.adapter.isSelectMode());
        if (!this.adapter.isSelectMode()) {
            this.adapter.updateChatList(chatList);
            if (scrollPos >= 0) {
                // Posted to the ListView, so the scroll runs on a later pass of the main loop,
                // after this update returns.
                this.listView.post(new SChatScrollRunnable(this, scrollPos));
            }

        }
    }

    /**
     * Opens Matisse for a single JPEG or PNG, with camera capture stored through this app's
     * .fileprovider authority; the result comes back to onActivityResult under code 23.
     */
    final void openImagePicker() {
        Matisse.from(this.activity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).countable(true).maxSelectable(1).gridExpectedSize(this.getResources().getDimensionPixelSize(R.dimen.d120)).restrictOrientation(-1).thumbnailScale(0.85F).theme(R.style.Matisse_Zhihu).imageEngine(new MatisseImageEngine()).showPreview(false).captureStrategy(new CaptureStrategy(true, this.getPackageName() + ".fileprovider")).forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * Hides the keyboard through the focused view's window token; with no focused view, nothing is
     * hidden.
     */
    private void hideInputMethod() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if (inputManager.isActive()) {
                if (this.getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private void dismissLongPressDialog() {
        if (this.longPressDialog != null && this.longPressDialog.isShowing()) {
            this.longPressDialog.dismiss();
        }

    }

    /**
     * Clears select mode in the adapter and restores the header to its normal state, with only the
     * select label shown.
     */
    final void cancelSelection() {
        this.adapter.setSelectMode(false);
        this.selectView.setVisibility(View.VISIBLE);
        this.cancelView.setVisibility(View.GONE);
        this.deleteView.setVisibility(View.GONE);
    }

    /**
     * Applies the same level, write and login gates as sendText, using the image level limit. It
     * then hides the keyboard and asks for storage permission; ImagePickCallback continues once
     * the permission request is answered.
     */
    private void pickImage() {
        if (!SendMsgLimit.canPostImage()) {
            String msg = "等级不足，发布图片至少达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(this.activity, msg);
        } else if (UserInfoHelper.checkWritable(this.activity, true, "不可发表消息")) {
            if (UserInfoHelper.requireLogin(this.activity, "")) {
                this.hideInputMethod();
                PermissionReqUtil.requestImageStorage(this.activity, "发送图片", new ImagePickCallback(this));
            }
        }
    }

    /**
     * Returns the first user info whose id differs from the current user's id. It returns null
     * when the result or its user list is missing, or when every entry is the current user. For
     * the two-entry list that loadChatsFromDb builds, this is the second entry.
     */
    private SChatUserInfo findOtherUserInfo() {
        SChatUserInfo otherUserInfo = null;
        if (this.chatListResult != null && !CollectionUtil.isEmpty(this.chatListResult.getUserInfoList())) {
            Iterator<SChatUserInfo> iterator = this.chatListResult.getUserInfoList().iterator();

            while (iterator.hasNext()) {
                SChatUserInfo info = iterator.next();
                if (!info.getUserId().equals(UserInfoHelper.getUuid2())) {
                    otherUserInfo = info;
                    break;
                }
            }
        }

        LogUtils.debug(this.tag + "  otherUserInfo=" + otherUserInfo);
        return otherUserInfo;
    }

    /**
     * Sends the content through MIMC and also submits it to the server; SendCallback receives the
     * server outcome along with the message type.
     */
    void sendChatMessage(String content, String messageType) {
        MimcSendHandleUtil.sendMessage(this.replyUserId, content, messageType);
        UmengEventTracker.logPushFunctionUse(UMUseFunction.MSG_SINGLE.getLabel(), 0);
        this.showCancelableLoading(false);
        ServerUtil.submitSingleChat(this.replyUserId, messageType, content, new SendCallback(this, messageType));
    }

    /**
     * Used by the refresh paths; it always makes a non-first request and passes isReqNew and
     * byLoop straight through.
     */
    void refreshChats(RefreshLayout refreshLayout, boolean isReqNew, boolean byLoop) {
        this.requestChats(refreshLayout, false, isReqNew, byLoop);
    }

    /**
     * Asks the server for this conversation's chats, passing the current chatListResult and
     * handing every flag to SChatListCallback.
     */
    private void requestChats(RefreshLayout refreshLayout, boolean isFirstReq, boolean isReqNew, boolean byLoop) {
        LogUtils.debug(this.tag + " requestChats   isReqNew=" + isReqNew + " isFirstReq=" + isFirstReq + " isByLoop=" + byLoop);
        // A call from outside the refresh loop cancels the queued loop message and shows loading;
        // a loop call does neither.
        if (!byLoop) {
            this.handler.removeMessages(MSG_REFRESH_CHATS);
            this.showLoading();
        }

        // For a new-chat request whose last chat has not been viewed yet, firstSearchTime is reset
        // to 0 before the request goes out.
        if (isReqNew && this.chatListResult != null && !ChatListUtil.isLastChatViewed(this.chatListResult.getChatList())) {
            this.chatListResult.setFirstSearchTime(0L);
        }

        ServerUtil.getSChatList(this.replyUserId, this.chatListResult, isReqNew, new SChatListCallback(this, isReqNew, isFirstReq, refreshLayout, byLoop));
    }

    /**
     * Reuses one Dialog across presses but inflates fresh content each time. Report and delete are
     * hidden; copy puts the chat text on the clipboard, and the report and huifu buttons show the
     * same toast, then close the dialog.
     */
    void showLongPressMenu(final SChat chat) {
        LogUtils.debug(this.tag + " jiguang.chat=" + chat);
        if (this.longPressDialog == null) {
            this.longPressDialog = new Dialog(this.activity, R.style.baseMydialog);
        }

        View view = LayoutInflater.from(this.activity).inflate(R.layout.scdialog_longpress, null, false);
        int screenWidth = ScreenUtils.getScreenWidth(this.activity);
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 45 * 1080 /
        // 100 = 486 px.
        int dialogWidth = 45 * screenWidth / 100;
        this.longPressDialog.setContentView(view);
        this.longPressDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = this.longPressDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = dialogWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.longPressDialog.getWindow().setAttributes(params);
        Button btnCopy = view.findViewById(R.id.btn_copy);
        Button btnReport = view.findViewById(R.id.btn_report);
        Button btnDelete = view.findViewById(R.id.btn_delete);
        Button btnRecall = view.findViewById(R.id.btn_huifu);
        ImageView line1 = view.findViewById(R.id.iv_seprateline1);
        ImageView line2 = view.findViewById(R.id.iv_seprateline2);
        btnReport.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        btnCopy.setVisibility(View.VISIBLE);
        btnCopy.setOnClickListener((v) -> {
            PhoneInfo.copyText(this.activity, chat.getContent());
            this.showToast("已复制到粘贴板");
            this.dismissLongPressDialog();
        });
        btnReport.setOnClickListener((v) -> {
            this.toast("请截图后前往首页—我的—关于我们—加意见反馈QQ群举报");
            this.dismissLongPressDialog();
        });
        btnRecall.setOnClickListener((v) -> {
            this.toast("请截图后前往首页—我的—关于我们—加意见反馈QQ群举报");
            this.dismissLongPressDialog();
        });
        this.longPressDialog.show();
    }

    /**
     * isSucc true ends a load-more and false ends a pull-down refresh; a null layout, as in
     * initUserInfo's first request, does nothing.
     */
    void finishRefresh(RefreshLayout refreshLayout, boolean isSucc) {
        if (refreshLayout != null) {
            if (isSucc) {
                refreshLayout.finishLoadMore(true);
            } else {
                refreshLayout.finishRefresh();
            }

        }
    }

    /**
     * Removes every chat whose oid matches, using the iterator so that removal inside the loop is
     * allowed; null input or no result does nothing, and the adapter is not refreshed here.
     */
    void removeChat(SChat deleteChat) {
        if (deleteChat != null && this.chatListResult != null) {
            Iterator<SChat> iterator = this.chatListResult.getChatList().iterator();

            while (iterator.hasNext()) {
                SChat chat = iterator.next();
                if (deleteChat.getOid().equals(chat.getOid())) {
                    iterator.remove();
                    LogUtils.debug(this.tag + " doRemoveChat chatOid=" + deleteChat.getOid());
                }
            }

        }
    }

    /**
     * Uses only the first picked Uri and resolves it to a file path. An empty selection only logs,
     * and an empty path stops without uploading.
     */
    private void insertPickedImages(Intent data) {
        List<Uri> mSelected = Matisse.obtainResult(data);
        if (CollectionUtil.isEmpty(mSelected)) {
            LogUtils.debug(this.tag + " insertImagesSync mSelected empty");
        } else {
            Uri imageUri = mSelected.get(0);
            LogUtils.debug(this.tag + " insertImagesSync  imagePath0=" + imageUri);
            String imagePath = ImageFileUtil.getPathFromUri(this.activity, imageUri);
            LogUtils.debug(this.tag + " insertImagesSync  imagePath1=" + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                // The image is decoded with sampling targets of 720 by 1280 and saved as a new
                // file, and that file is what gets uploaded.
                String newPath = ImageFileUtil.saveBitmap(BitmapUtil.decodeSampledBitmap(imagePath, 720, 1280));
                LogUtils.debug(this.tag + " insertImagesSync  imagePath2=" + newPath);
                this.uploadImage(new File(newPath));
            }
        }
    }

    /**
     * Shows loading and then starts the upload; UploadCallback handles the result.
     */
    private void uploadImage(final File imageFile) {
        this.showLoading();
        ServerUtil.uploadSChatImage(imageFile, new UploadCallback(this));
    }

}
