/*
 * Shows a user's profile page for the id passed in the launching intent, or for the signed-in user
 * when that id is empty, and lets the viewer act on that user. onCreate resolves the target id,
 * sets which rows and buttons are visible, then shows the stored remark and asks the server for
 * the profile. showUserInfo binds a loaded AuthorCenterInfo to the views. Most actions, such as
 * follow, blacklist, mute, private chat, relation requests and bad-count reduction, read the
 * userInfo field and do nothing or warn while it is null. Lifecycle methods register an
 * online-status receiver and a video-ad listener and post messages to a handler. Leaving the page
 * returns the target id and follow state to the caller.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.image.ImageUtil;
import app.util.device.PhoneInfo;

import com.bumptech.glide.Glide;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.circle.FansListActivity;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.chat.intimate.IntimateDao;
import com.brivovel.tiwang.circle.activity.ActivityUserHeJiList;
import com.brivovel.tiwang.circle.activity.UserArticleListActivity;
import com.brivovel.tiwang.control.relation.model.SChatIntimate;
import com.brivovel.tiwang.control.relation.view.IntimateDetailDialog;
import com.brivovel.tiwang.control.relation.view.RelationDialogs;
import com.brivovel.tiwang.control.relation.view.UserGuanXiInfosView;
import com.brivovel.tiwang.control.singlechat.activity.SChatActivity;
import com.brivovel.tiwang.control.singlechat.activity.SMiChatActivity;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.wxlogin.WXLoginManager;
import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.qqlogin.QQLoginManager;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.EditInfoDialog;
import com.brivovel.tiwang.ui.dialog.MuteDialog;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.zixi.ZiXiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// ===================================================================
// 作者中心 Activity - 查看他人个人信息/用户信息页面
// ===================================================================

public class AuthorCenterActivity extends MyParentActivity {

    /**
     * Values sent as "arg_author_type" to FansListActivity: 1 opens the follow list and 2 the fans
     * list. dialogTypeRemark is the dialog type handed to EditInfoDialog for editing a remark.
     */
    private static final int TYPE_FOLLOW = 1;
    private static final int TYPE_FANS = 2;
    private static final int dialogTypeRemark = 3;

    /**
     * Extra read in onCreate and filled by launch. A missing or empty value makes the page show
     * the viewer's own profile.
     */
    public static final String EXTRA_SEARCH_USER_ID = "search_user_id";
    /**
     * Result extras written by finishWithResult, which uses result code 9998 rather than
     * REQUEST_CODE.
     */
    public static final String RESULT_USER_ID = "key_result_userid";
    public static final String RESULT_IS_FOLLOWED = "key_result_isfollowed";
    public static final int REQUEST_CODE = 9000;
    /**
     * Posted on every onResume and removed in onStop, so a pending refresh does not outlive the
     * visible page.
     */
    public static final int MSG_REFRESH = 101;

    // View 绑定
    @BindView(R.id.head_view) HeadImgView headImgView;
    @BindView(R.id.tv_is_vip) TextView vipStatusText;
    @BindView(R.id.rl_vip) RelativeLayout vipLayout;
    @BindView(R.id.tv_user_name) TextView userNameText;
    @BindView(R.id.tv_user_idcode) TextView idCodeText;
    @BindView(R.id.tv_user_descript) TextView descriptText;
    @BindView(R.id.tv_state_sex) TextView sexText;
    @BindView(R.id.tv_state_level) TextView levelText;
    @BindView(R.id.tv_state_gold) TextView goldText;
    @BindView(R.id.tv_state_area) TextView areaText;
    @BindView(R.id.tv_state_bad) TextView badCountText;
    @BindView(R.id.tv_state_good) TextView goodCountText;
    @BindView(R.id.rl_setitem_wxlogin) RelativeLayout wxLoginLayout;
    @BindView(R.id.rl_setitem_qqlogin) RelativeLayout qqLoginLayout;
    @BindView(R.id.rl_item_follow) RelativeLayout followLayout;
    @BindView(R.id.tv_state_follow) TextView followCountText;
    @BindView(R.id.rl_item_fans) RelativeLayout fansLayout;
    @BindView(R.id.tv_state_fans) TextView fansCountText;
    @BindView(R.id.btn_blackuser) Button blackUserButton;
    @BindView(R.id.btn_mute) Button muteButton;
    @BindView(R.id.btn_relation_ship) Button relationShipButton;
    @BindView(R.id.tv_mute_msg) TextView muteMsgText;
    @BindView(R.id.tv_joinday) TextView joinDayText;
    @BindView(R.id.btn_follow) Button followButton;
    @BindView(R.id.btn_private_chat) Button privateChatButton;
    @BindView(R.id.tv_is_admin) TextView adminText;
    @BindView(R.id.tv_state_goodwill) TextView goodwillText;
    @BindView(R.id.rl_usermsg) RelativeLayout userMsgLayout;
    @BindView(R.id.rl_item_study_circle) RelativeLayout studyCircleLayout;
    @BindView(R.id.rl_item_friend_circle) RelativeLayout friendCircleLayout;
    @BindView(R.id.rl_item_study_heji) RelativeLayout studyHejiLayout;
    @BindView(R.id.rl_setitem_remark) RelativeLayout remarkLayout;
    @BindView(R.id.tv_state_remark) TextView remarkText;
    @BindView(R.id.tv_copy_idcode) TextView copyIdCodeText;
    @BindView(R.id.tv_share_idcode) TextView shareIdCodeText;
    @BindView(R.id.tv_is_online) TextView onlineText;
    @BindView(R.id.iv_minus_bad) ImageView minusBadImage;
    @BindView(R.id.rl_item_intimate) RelativeLayout intimateLayout;
    @BindView(R.id.tv_state_intimate) TextView intimateText;
    @BindView(R.id.view_relation_ship) UserGuanXiInfosView relationInfosView;

    // 状态
    String searchUserId;
    /**
     * Profile of the target user. The shown code only reads it, and many handlers guard against it
     * being null before the server answers.
     */
    AuthorCenterInfo userInfo;
    /**
     * Relation request dialog used by submitApply. When it is null, submitApply reports that the
     * dialog was closed and sends nothing.
     */
    RelationDialogs.DialogContent dialogContent;

    /**
     * Created in initSearchUser. onKeyDown asks it first, so back closes an open full-size avatar
     * before it closes the page.
     */
    private ImageWatcherHelper imageWatcher;
    /**
     * Created in setupViews, registered in onStart and unregistered in onStop.
     */
    private MiOnLineBroadcastReceiver onlineReceiver;
    Handler handler = new AuthorCenterHandler(this);

    /**
     * Counts taps on the title. The check comes before the increment, so the admin page opens from
     * the seventh tap on, and only for special users once a profile is loaded.
     */
    int clickCount = 0;
    int tempCount = 0;

    @Override
    public void backOnClick(View view) {
        // Sets the result before the base back handling runs, so the caller still receives the
        // follow state.
        finishWithResult();
        super.backOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. initSearchUser replaces an empty id with the viewer's id, setupViews
        // then overrides the visibility it set, and loadUserCenter needs the final id.
        searchUserId = getIntent().getStringExtra(EXTRA_SEARCH_USER_ID);
        initSearchUser();
        setupViews();
        loadUserCenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_info;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed. An open image viewer handles it first; otherwise
        // the page finishes with a result instead of using default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (imageWatcher.handleBackPressed()) return true;
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(tag + " onActivityResult requestCode=" + requestCode
                + " resultCode=" + resultCode + "  data=" + data);
        // Only request code 999 with the boolean extra "resultkey_has_release" set to true reloads
        // the relation info view. Other results are only logged.
        if (requestCode == 999 && data != null) {
            boolean hasReleased = data.getBooleanExtra("resultkey_has_release", false);
            LogUtil.debug(tag + " onActivityResult hasReleased=" + hasReleased);
            if (hasReleased) {
                relationInfosView.requestRelationInfos(null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video ads are paused while the page is in the background and resumed in onResume.
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver only gets broadcasts with this exact action. It is registered in onStart
        // and unregistered in onStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivovel.tiwang.MimcChatMSG"); //只有持有相同的action的接受者才能接收此广播
        registerReceiver(onlineReceiver, intentFilter);
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // Message 919 is posted to the handler on every start. Its handling lives in
        // AuthorCenterHandler.
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(MSG_REFRESH);
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // this is caught to keep onStop from crashing.
        try {
            this.unregisterReceiver(onlineReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ========== 核心逻辑方法 ==========

    private void initSearchUser() {
        String myUuid = UserInfoHelper.getUuid2();
        LogUtils.debug(tag + " searchUserId=" + searchUserId + "  myUuid=" + myUuid);
        // An empty or missing extra falls back to the viewer's own id. isSelf below is then true
        // unless the viewer's own uuid is null.
        if (TextUtils.isEmpty(searchUserId)) {
            searchUserId = myUuid;
        }
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());

        boolean isSelf = myUuid != null && myUuid.equals(searchUserId);
        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        blackUserButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        remarkLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    final void loadUserCenter() {
        // The local remark is shown right away, before the network call. A missing remark clears
        // the text instead of leaving the layout default.
        final RemarkUserDao remarkUserDao = RemarkUserDao.getInstance(appContext);
        String remarkName = remarkUserDao.getRemarkName(searchUserId);
        remarkText.setText(remarkName != null ? remarkName : "");

        showLoading();
        // The loading state is shown first. The callback is given this activity so it can deliver
        // the server result back to the page.
        ServerUtil.getUserCenterInfo(searchUserId, new AuthorCenterInfoCallback(this));
    }

    private void setupViews() {
        onlineReceiver = new MiOnLineBroadcastReceiver();

        // When ads are off and the viewer is not an admin, all social entries are hidden, whether
        // or not the target is the viewer. Otherwise visibility depends on isSelf.
        boolean canShow = AdManager.isShowADView() || UserInfoHelper.isAdmin2();
        if (!canShow) {
            privateChatButton.setVisibility(View.GONE);
            studyCircleLayout.setVisibility(View.GONE);
            friendCircleLayout.setVisibility(View.GONE);
            studyHejiLayout.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            blackUserButton.setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);
            fansLayout.setVisibility(View.GONE);
            intimateLayout.setVisibility(View.GONE);
        } else {
            String myUserId = UserInfoHelper.getUuid2();
            boolean isSelf = myUserId != null && myUserId.equals(searchUserId);

            if (isSelf) {
                // On one's own profile the share-ID link appears only when
                // AppStoreUtil.isAllowed(false) passes, and the intimate row is always hidden.
                shareIdCodeText.setVisibility(AppStoreUtil.isAllowed(false) ? View.VISIBLE : View.GONE);
                intimateLayout.setVisibility(View.GONE);
            } else {
                intimateLayout.setVisibility(View.VISIBLE);
            }
            studyCircleLayout.setVisibility(View.VISIBLE);
            friendCircleLayout.setVisibility(View.VISIBLE);
            studyHejiLayout.setVisibility(View.VISIBLE);
            blackUserButton.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.VISIBLE);
            fansLayout.setVisibility(View.VISIBLE);
            // Private chat is offered only for another user and only in the full version. The
            // later self checks override the plain VISIBLE set just above.
            privateChatButton.setVisibility((!isSelf && AppStoreUtil.isFullVersion(true)) ? View.VISIBLE : View.GONE);
            followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            blackUserButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            remarkLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        }
    }

    void showUserInfo(AuthorCenterInfo userCenterInfo) {
        // An account flagged by isZhuXiaoOver shows a toast and closes the page, and nothing is
        // bound.
        if (userCenterInfo.isZhuXiaoOver()) {
            toast("您查看的账号已注销");
            finish();
            return;
        }

        relationInfosView.bindData(activity, searchUserId, userCenterInfo.getName(), userCenterInfo.getSex());
        headImgView.setUser(userCenterInfo, true);
        // updateFollowButton reads the userInfo field, not this parameter.
        updateFollowButton();

        followCountText.setText(String.valueOf(userCenterInfo.getFollowCount()));
        fansCountText.setText(String.valueOf(userCenterInfo.getFansCount()));
        goldText.setText(""+userCenterInfo.getGold());
        userNameText.setText(userCenterInfo.getName());
        levelText.setText(""+userCenterInfo.getLevel());
        descriptText.setText(TextUtils.isEmpty(userCenterInfo.getIntroduce()) ? "暂无简介" : userCenterInfo.getIntroduce());
        // Province and city names are joined with no separator, for example province name followed
        // directly by city name.
        String provinceStr = ProvinceLookup.getProvinceName(userCenterInfo.getProvinceCode());
        String cityStr = ProvinceLookup.getCityName(userCenterInfo.getProvinceCode(), userCenterInfo.getCityCode());
        areaText.setText(provinceStr + cityStr);
        sexText.setText(userCenterInfo.getSexName());
        goodwillText.setText(""+userCenterInfo.getGoodwill());
        badCountText.setText(""+userCenterInfo.getBadCount());
        goodCountText.setText(""+userCenterInfo.getGoodCount());

        updateMinusBadIcon();

        // An empty id code means the ID is not yet assigned, so placeholder text is shown instead.
        if (!TextUtils.isEmpty(userCenterInfo.getIdCode())) {
            idCodeText.setText("ID：" + userCenterInfo.getIdCode());
        } else {
            idCodeText.setText("ID还在创建中");
        }

        // These day counts come from the userInfo field. Special users see join days, login days
        // and last login, while everyone else sees only the join days.
        int join = userInfo.getJoinDays();
        int loginDay = userInfo.getLoginDay();
        if (UserInfoHelper.isSpecialUser()) {
            joinDayText.setText("加入" + join + "天/登录" + loginDay + "天/最后" + userInfo.getLastLoginDay());
        } else {
            joinDayText.setText("已参与争霸" + join + "天");
        }

        adminText.setVisibility(userCenterInfo.isAdmin() ? View.VISIBLE : View.GONE);
        // The background is loaded only for a non-empty URL and a live activity. Glide.with throws
        // for a destroyed activity.
        if (!TextUtils.isEmpty(userCenterInfo.getBgImgUrl()) && !activity.isDestroyed()) {
            Glide.with(activity)
                    .load(userCenterInfo.getBgImgUrl()).into(new AuthorBackgroundTarget(AuthorCenterActivity.this));
        }

        // Blacklist state is read from the local DAO, not from the server response.
        boolean isBlack = BlackUserDao.getInstance(activity).isBlackUser(userCenterInfo.getSearchUserId());
        updateBlackButton(isBlack);

        // These three helpers read the userInfo field, or take the profile directly in the case of
        // updateIntimate.
        updateLoginItems();
        updateMuteUi();
        updateIntimate(userCenterInfo);
    }

    /**
     * The label names the action the next tap performs: remove when blacklisted, add otherwise.
     */
    void updateBlackButton(boolean isBlack) {
        if (isBlack) {
            blackUserButton.setText("移除黑名单");
        } else {
            blackUserButton.setText("加入黑名单");
        }
    }

    /**
     * Builds the "last contact" line from locally stored send and receive times, and decides
     * whether the relation-request button appears. It does nothing beyond hiding that button for
     * one's own profile or a null profile.
     */
    void updateIntimate(AuthorCenterInfo userCenterInfo) {
        boolean isMyself = isSelfUser();
        if (isMyself || userCenterInfo == null) {
            relationShipButton.setVisibility(View.GONE);
            return;
        }
        SChatIntimate chatIntimate = IntimateDao.getInstance(activity).getByUserId(searchUserId);
        if (chatIntimate != null) {
            long sendToHim = chatIntimate.getPreSendToHimTime();
            long receiveFromHim = chatIntimate.getPreReceiveHimTime();
            // A time of zero or less on both sides counts as no record. Otherwise the later of the
            // two is used, so a message received yesterday outweighs one sent a week ago.
            if (sendToHim > 0 || receiveFromHim > 0) {
                long now = System.currentTimeMillis();
                int daysSinceContact = DateUtil.getDaysBetween(now, Math.max(sendToHim, receiveFromHim));
                if (daysSinceContact > 0) {
                    intimateText.setText("已经" + daysSinceContact + "天未联系了，点击查看详情");
                } else {
                    intimateText.setText("今天刚联系过，点击查看详情");
                }
            } else {
                intimateText.setText("未查询到聊天记录，点击查看详情");
            }
        } else {
            intimateText.setText("未查询到聊天记录，点击查看详情");
        }

        // Text color follows the sex code: 1 uses the theme color, 2 uses pink, and any other
        // value uses the settings text color.
        if (userCenterInfo.getSex() == 1) {
            intimateText.setTextColor(ThemeColorUtil.getThemeColor());
        } else if (userCenterInfo.getSex() == 2) {
            intimateText.setTextColor(getResources().getColor(R.color.pink_FF1493));
        } else {
            intimateText.setTextColor(getResources().getColor(R.color.txtcolor_set));
        }
        // The request button appears for targets at level 5 or above, or whenever
        // FirstTimeUtil.isFirstUseHoursOut(24) returns true.
        boolean visible = userCenterInfo.getLevel() >= 5 || FirstTimeUtil.isFirstUseHoursOut(24);
        relationShipButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the button on one's own profile. Otherwise the button is styled from the followed
     * flag, gray "unfollow" or theme "follow", and left unchanged while no profile is loaded.
     */
    final void updateFollowButton() {
        if (UserInfoHelper.getUuid2().equals(searchUserId)) {
            followButton.setVisibility(View.GONE);
        } else if (userInfo != null) {
            boolean isFollowed = userInfo.isFollowed();
            followButton.setBackgroundResource(isFollowed ? R.drawable.selector_graybtn_rectangle :
                    R.drawable.selector_themebtn_rectangle);
            followButton.setTextColor(isFollowed ? Color.parseColor("#c4c4c4") : Color.WHITE);
            followButton.setText(isFollowed ? "取消关注" : "关注");
        }
    }

    /**
     * The flag picks the target: true means WeChat and false means QQ. The full version first
     * shows a confirmation whose callback carries the flag; other versions start the login
     * directly.
     */
    private void checkBindThenLogin(boolean isReFresh) {
        if (AppStoreUtil.isFullVersion(true)) {
            DialogHelper.DialogContent content = new DialogHelper.DialogContent("提示：绑定后请文明使用软件，若因违规被禁言，需要等待禁言结束后才能解绑和注销。\n同意以上提示请点击‘确认’键继续。", true, true,
                    new AuthorCenterToggleCallback(this,isReFresh));
            // Left-aligns the multi-line notice text inside the alert.
            content.gravity = Gravity.LEFT;
            DialogHelper.showAlert(activity, content);
        } else {
            if (isReFresh) {
                loginWx();
            } else {
                loginQq();
            }
        }
    }

    final void loginWx() {
        ((BaseActivity) activity).showLoading();
        // Shows loading before the WeChat login starts. The callback holds this activity so it can
        // react to the outcome.
        WXLoginManager.getInstance().login(activity, new AuthorCenterLoginCallback(AuthorCenterActivity.this));
    }

    final void loginQq() {
        ((MyParentActivity) activity).showCancelableLoading(true);
        // QQ login uses a loading indicator the user can cancel, unlike the WeChat path.
        QQLoginManager.getInstance().requestLogin(activity, new AuthorCenterQQLoginCallback(AuthorCenterActivity.this));
    }

    private void updateLoginItems() {
        // Bind rows appear only on one's own loaded profile. The WeChat row is also hidden when it
        // is already bound, or when ads are off and AppStoreUtil.isAllowed(true) fails.
        boolean isMyself = userInfo != null && userInfo.getSearchUserId().equals(UserInfoHelper.getUuid2());
        if (isMyself) {
            boolean isSoftBlack = !AdManager.isShowADView() && !AppStoreUtil.isAllowed(true);
            if (UserInfoHelper.isWeiXinBound() || isSoftBlack) {
                wxLoginLayout.setVisibility(View.GONE);
            } else {
                wxLoginLayout.setVisibility(View.VISIBLE);
            }
            if (UserInfoHelper.isQqBound()) {
                qqLoginLayout.setVisibility(View.GONE);
            } else {
                qqLoginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            qqLoginLayout.setVisibility(View.GONE);
            wxLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows mute state and the admin mute button. It does nothing until a profile is loaded.
     */
    private void updateMuteUi() {
        if (userInfo == null) {
            return;
        }
        boolean isAdmin = UserInfoHelper.isAdmin2();
        if (!userInfo.isMute()) {
            muteMsgText.setVisibility(View.GONE);
            muteButton.setText("禁言");
            muteButton.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        } else {
            long time = userInfo.getMuteEndDate() - System.currentTimeMillis();
            // Hours remaining, truncated. For example, an end 90 minutes away gives 5,400,000 ms /
            // 1000 / 60 / 60 = 1. An end already passed gives 0 or a negative number.
            int muitLeftTime = (int) (time / 1000 / 60 / 60);
            LogUtils.debug("updateMuteUi  muitLeftTime=" + muitLeftTime + "   getMuteEndDate=" + userInfo.getMuteEndDate());

            muteMsgText.setVisibility(View.VISIBLE);
            if (!isAdmin) {
                muteMsgText.setText("已被禁言");
            } else {
                // Only admins see the hour count, capped in text at "999+". Other viewers just see
                // that the user is muted.
                muteMsgText.setText("禁言：" + (muitLeftTime > 999 ? "999+" : muitLeftTime) + "小时");
            }
            muteButton.setVisibility(View.GONE);
            if (isAdmin) {
                // Admins can lift a mute only when 1 to 71 whole hours remain. For longer or
                // expired mutes no button is shown.
                if (muitLeftTime > 0 && muitLeftTime < 72) {
                    muteButton.setText("解除禁言");
                    muteButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Toggles the blacklist for the target. Admin accounts are refused, removal happens at once
     * with no confirmation, and adding goes through a confirmation whose listener receives the
     * user id.
     */
    private void checkPrivacyPermissions() {
        if (userInfo != null) {
            if (userInfo.isAdmin()) {
                toast("暂不支持将管理员加入黑名单，如果您对该管理员有异议可以联系客服QQ");
                return;
            }
            String blackUserId = userInfo.getSearchUserId();
            boolean isBlack = BlackUserDao.getInstance(activity).isBlackUser(blackUserId);
            if (isBlack) {
                BlackUserDao.getInstance(activity).deleteByUserId(blackUserId);
                updateBlackButton(false);
                toast(userInfo.getName() + "已从黑名单中移除，您将看到该用户发表的信息");
            } else {
                DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("加入黑名单后将不会看到该用户发表的信息，\n您确定要将TA加入黑名单吗？", true, true,
                        new BlacklistAddListener(AuthorCenterActivity.this, blackUserId));
                DialogHelper.showAlert(activity, dialogContent);
            }
        }
    }

    private void showMinusBadDialog() {
        // The dialog opens only when a profile is loaded, its bad count is positive and a video ad
        // is ready. The wording differs for one's own profile and another user's.
        if (userInfo != null && userInfo.getBadCount() > 0 && canMinusBadByAd()) {
            String selfMsg = "您当前累计收到" + userInfo.getBadCount() + "个臭鸡蛋，观看视频广告可以为您扣减掉一些，您愿意观看扣减吗？";
            String otherMsg = "该用户累计收到" + userInfo.getBadCount() + "个臭鸡蛋，观看视频广告可以帮TA扣减掉一些，您愿意观看帮助扣减吗？";
            boolean isSelfUser = isSelfUser();
            String msg = isSelfUser ? selfMsg : otherMsg;
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(msg, true, true, new AuthorCenterRewardCallback(AuthorCenterActivity.this));
            // The confirm button is relabeled. The reward callback handles the ad and the
            // deduction after confirmation.
            dialogContent.submitText = "观看扣减";
            DialogHelper.showAlert(activity, dialogContent);
        }
    }

    private void toggleFollow() {
        if (userInfo == null) {
            return;
        }
        // The server call is chosen from the current followed flag. Each callback holds this
        // activity so the page can be updated after the response.
        if (userInfo.isFollowed()) {// 取消关注
            ServerUtil.postUnFollowUser(userInfo.getSearchUserId(), new UnfollowCallback(AuthorCenterActivity.this));
        } else {// 关注用户
            ServerUtil.postFollowUser(userInfo.getSearchUserId(), new FollowCallback(AuthorCenterActivity.this));
        }
    }

    private void toggleMute() {
        if (userInfo == null) {
            return;
        }
        // An unmuted user gets the mute dialog with id code, name and user id. A muted user gets a
        // plain confirmation to lift the mute.
        if (!userInfo.isMute()) {
            // 禁言处理
            MuteDialog.showMuteDialog(activity, userInfo.getIdCode(), userInfo.getName(), userInfo.getSearchUserId(), new AuthorCenterDialogCallback(AuthorCenterActivity.this));
        } else {
            // 取消禁言处理
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("确定要解除禁言？", true, true,
                    new UnmuteClickListener(AuthorCenterActivity.this));
            DialogHelper.showAlert(activity, dialogContent);
        }
    }

    private void requestRelation() {
        if (userInfo == null) {
            showToast("未获取到用户信息，无法发送申请，请检查网络后重新进入本页面尝试");
            return;
        }
        // A non-empty stop notice in the app config blocks relation requests and is shown instead.
        String mimcmsg = AppConfigManager.getInstance().getAppConfig().mimcStopNotice;
        if (!TextUtils.isEmpty(mimcmsg)) {
            DialogHelper.showAlertMessage(activity, mimcmsg);
        } else {
            relationInfosView.getRelationInfos(new GuanXiCallback(AuthorCenterActivity.this));
        }
    }

    /**
     * Builds a new formatter on each call. The long is taken as epoch milliseconds, because
     * DateFormat.format(Object) accepts a Number.
     */
    public static String formatDate(long longTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        return formatter.format(longTime);
    }

    /**
     * Checks gates in order: privacy consent, third-party login, then mutual follow or admin on
     * either side. Without a loaded profile it does nothing after the login check.
     */
    private void startPrivateChat() {
        if (!PrivacyUtil.isAgreePrivacy()) {
            ToastUtils.showShortToast(activity, "您未同意隐私协议，为保护您的隐私，该功能暂时无法提供");
            return;
        }
        if (!UserInfoHelper.hasThirdPartyLogin()) {
            UserInfoHelper.requireLogin(activity, null);
        } else if (userInfo != null) {
            boolean isAdmin = userInfo.isAdmin();
            boolean isMyAdmin = UserInfoHelper.isAdmin2();
            if (userInfo.isFollowedEach() || isAdmin || isMyAdmin) {
                // Chatting with an admin first shows a feedback-group dialog. Its listener decides
                // between joining the group and continuing to chat.
                if (!isAdmin) {
                    openChatPage();
                } else {
                    DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("咨询、反馈、举报请在关于我们页面加意见反馈QQ群反馈，客服或管理员可能不会回复您的问题。", true, true, true, true, new AuthorCenterMenuListener(AuthorCenterActivity.this));
                    dialogContent.submitText = "加反馈群";
                    dialogContent.cancelText = "继续聊天";
                    DialogHelper.showAlert(activity, dialogContent);
                }
            } else {
                // Without mutual follow, only viewers whose overall level is at least 3 are
                // offered the 100-coin paid chat dialog; others get a toast.
                if (UserInfoHelper.getUserInfo().getAllLevel() >= 3) {
                    DialogHelper.DialogContent content = new DialogHelper.DialogContent("互相关注后可免费直接私聊，你们没有互相关注，私聊需要消费100金币，您确定要直接私聊吗？",
                            true, true, true, true, new CoinCheckCallback(AuthorCenterActivity.this));
                    DialogHelper.showAlert(activity, content);
                } else {
                    ToastUtils.showShortToast(activity, "互相关注后才可直接私聊哟。");
                }
            }
        }
    }

    /**
     * Picks SMiChatActivity when MimcSendHandleUtil.enabled is set, otherwise SChatActivity. It
     * then closes this page, so back from the chat does not return here. userInfo must be
     * non-null.
     */
    final void openChatPage() {
        Intent intent = new Intent(activity, SChatActivity.class);
        if (MimcSendHandleUtil.enabled) {
            intent = new Intent(activity, SMiChatActivity.class);
        }
        intent.putExtra("reply_userid", userInfo.getSearchUserId());
        SChatUserInfo chatUser = new SChatUserInfo();
        chatUser.setAdmin(userInfo.isAdmin());
        chatUser.setUserId(userInfo.getUserId());
        chatUser.setUserIdCode(userInfo.getIdCode());
        chatUser.setName(userInfo.getName());
        chatUser.setHeadImgUrl(userInfo.getHeadThumbImgUrl());
        // The thumbnail URL fills both head image fields of the chat user.
        chatUser.setHeadThumbImgUrl(userInfo.getHeadThumbImgUrl());
        chatUser.setUserStatus(userInfo.getUserStatus());
        chatUser.setAuditStatus(userInfo.getAuditStatus());
        chatUser.setLevel(userInfo.getLevel());
        chatUser.setSex(userInfo.getSex());
        intent.putExtra("reply_chat_user_info", chatUser);
        startActivity(intent);
        finish();
    }

    final void sendRefreshMessage() {
        // Posts message 915 to the handler. It is package-private, so other classes in this
        // package can trigger it.
        handler.sendEmptyMessage(915);
    }

    /**
     * 通过申请弹框发送申请
     */
    final void submitApply() {
        if (dialogContent != null) {
            // Delegates sending to the open dialog's content. The user is told to retry if it is
            // gone.
            dialogContent.sendRequest();
        } else {
            toast("申请弹框已被关闭，无法发送申请，请重试或在关于我们页面联系我们反馈");
        }
    }

    final void minusBadCount() {
        // Shows loading before asking the server to deduct bad reviews for the target id.
        showLoading();
        ServerUtil.userMinusBadCount(searchUserId, new BadReviewDeductCallback(AuthorCenterActivity.this));
    }

    private boolean canMinusBadByAd() {
        // Needs a loaded profile, a positive bad count and a video ad that is already loaded.
        return userInfo != null && userInfo.getBadCount() > 0 && VideoAdManager.getInstance().isVideoReady();
    }

    final void updateMinusBadIcon() {
        // The minus icon tracks the same condition as the dialog, so it disappears once the count
        // reaches zero or no ad is ready.
        if (canMinusBadByAd()) {
            minusBadImage.setVisibility(View.VISIBLE);
        } else {
            minusBadImage.setVisibility(View.GONE);
        }
    }

    final boolean isSelfUser() {
        String myUserId = UserInfoHelper.getUuid2();
        // Both ids must be non-empty, so an unknown viewer id never counts as viewing oneself.
        return !TextUtils.isEmpty(searchUserId) && !TextUtils.isEmpty(myUserId) && searchUserId.equals(myUserId);
    }

    private void finishWithResult() {
        // Without a loaded profile no result is set, and the caller receives the default
        // RESULT_CANCELED.
        if (userInfo != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_USER_ID, userInfo.getSearchUserId());
            intent.putExtra(RESULT_IS_FOLLOWED, userInfo.isFollowed());
            setResult(9998, intent);
        }
        finish();
    }

    /**
     * Built when the activity is constructed, before onCreate, and registered with VideoAdManager
     * in onStart.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new AuthorCenterVideoAdListener(AuthorCenterActivity.this);

    // ========== 点击事件处理 ==========

    @OnClick({R.id.btn_blackuser, R.id.btn_follow, R.id.btn_mute, R.id.btn_private_chat, R.id.btn_relation_ship,
            R.id.head_view, R.id.tv_title,
            R.id.rl_item_friend_circle, R.id.rl_item_study_circle,
            R.id.rl_item_study_heji, R.id.rl_item_good_will,
            R.id.rl_setitem_wxlogin, R.id.rl_setitem_qqlogin,
            R.id.rl_item_bad, R.id.rl_item_follow, R.id.rl_item_fans
        , R.id.tv_copy_idcode, R.id.tv_share_idcode,R.id.rl_setitem_remark,R.id.rl_item_intimate})
    public void onViewClicked(View view) {
        // Several cases return early while userInfo is null. Lists and circles open with
        // searchUserId alone, so they work before the profile loads.
        switch (view.getId()) {
            case R.id.btn_private_chat: {// 单聊按钮
                // While ZiXiUtil reports the seat in use, an occupied dialog replaces the chat.
                // TeenCacheUtil.checkChat must also pass before the chat checks run.
                if (ZiXiUtil.isSeatInUse()) {
                    ZiXiUtil.showOccupiedDialog(activity);
                } else if (TeenCacheUtil.checkChat(activity)) {
                    startPrivateChat();
                }
            }
            break;
            case R.id.btn_follow: {// 关注 取消关注
                toggleFollow();
            }
            break;
            case R.id.tv_copy_idcode: {// 复制ID
                if (userInfo == null) break;
                if (!TextUtils.isEmpty(userInfo.getIdCode())) {
                    PhoneInfo.copyText(activity, userInfo.getIdCode());
                    showToast("ID已复制到粘贴板");
                } else {
                    showToast("ID还在创建中");
                }
            }
            break;
            case R.id.tv_share_idcode: {// 分享卡片
                if (userInfo == null) break;
                String idcode = userInfo.getIdCode();
                if (!TextUtils.isEmpty(idcode)) {
                    // The shared text includes only the id code. Nothing is shared when the code
                    // is empty.
                    String share = "我的ID是：" + idcode + "，来这里找我一起学习交流吧。";
                    ShareUtil.shareAppLinkWithListener(activity, share, true, null);
                }
            }
            break;
            case R.id.btn_blackuser: {// 加入黑名单
                checkPrivacyPermissions();
            }
            break;
            case R.id.btn_mute: {// 禁言或者取消禁言
                toggleMute();
            }
            break;
            case R.id.btn_relation_ship: {// 发送亲密申请按钮
                requestRelation();
            }
            break;
            case R.id.rl_setitem_wxlogin: {// 绑定微信
                checkBindThenLogin(true);
            }
            break;
            case R.id.rl_setitem_qqlogin: {// 绑定qq
                checkBindThenLogin(false);
            }
            break;
            case R.id.rl_item_bad: {// 臭鸡蛋
                showMinusBadDialog();
            }
            break;
            case R.id.head_view: {//显示图片
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getHeadImgUrl())) {
                    String headImgUrl = userInfo.getHeadImgUrl();
                    LogUtils.debug("headImgUrl=" + headImgUrl);
                    List<Uri> urlList = new ArrayList<>();
                    urlList.add(ImageUtil.parseImageUri(headImgUrl));
                    imageWatcher.show(urlList, 0);
                }
            }
            break;
            case R.id.tv_title: {//暗器
                // Hidden entry to the admin user page, reached by repeated title taps as described
                // at clickCount.
                if (clickCount > 5 && userInfo != null) {
                    if (UserInfoHelper.isSpecialUser()) {
                        KFAdminUserActivity.launch(activity, userInfo.getSearchUserId());
                    }
                }
                clickCount++;
            }
            break;
            case R.id.rl_item_study_heji: {// 点击显示该id写的帖子合集目录
                if (userInfo != null) {
                    startActivity(new Intent(activity, ActivityUserHeJiList.class)
                            .putExtra(ActivityUserHeJiList.KEY_HEJI_AUTHOR_USERID, userInfo.getSearchUserId())
                            .putExtra(ActivityUserHeJiList.KEY_HEJI_AUTHOR_USERNAME, userInfo.getName()));
                }
            }
            break;
            case R.id.rl_item_study_circle: {//查看学习圈的内容
                Intent intent = new Intent(activity, UserArticleListActivity.class);
                intent.putExtra("key_searchUserId", searchUserId);
                // The same list screen serves both circles: key_isfriend false means the study
                // circle, and true means the friend circle, which TeenCacheUtil.checkPyq must also
                // allow.
                intent.putExtra("key_isfriend", false);
                intent.putExtra("key_isfollowed", userInfo != null && userInfo.isFollowed());
                startActivity(intent);
            }
            break;
            case R.id.rl_item_friend_circle: {//查看圈子内容
                if (!TeenCacheUtil.checkPyq(activity)) break;
                Intent intent = new Intent(activity, UserArticleListActivity.class);
                intent.putExtra("key_searchUserId", searchUserId);
                intent.putExtra("key_isfriend", true);
                intent.putExtra("key_isfollowed", userInfo != null && userInfo.isFollowed());
                startActivity(intent);
            }
            break;
            case R.id.rl_item_good_will: {// 点击显示好心值规则提示
                toast("在学习圈—悬赏—回答用户的提问，被采取为最佳答案即可获得好心值");
            }
            break;
            case R.id.rl_item_follow: {//关注列表
                Intent it = new Intent(this.activity, FansListActivity.class);
                it.putExtra("arg_user_id", searchUserId);
                it.putExtra("arg_author_type", TYPE_FOLLOW);
                startActivity(it);
            }
            break;
            case R.id.rl_item_fans: {//粉丝列表
                Intent it = new Intent(this.activity, FansListActivity.class);
                it.putExtra("arg_user_id", searchUserId);
                it.putExtra("arg_author_type", TYPE_FANS);
                startActivity(it);
            }
            break;
            case R.id.rl_setitem_remark: {//点击设置备注
                AuthorCenterInfo ai = userInfo;
                if (ai == null) break;
                // The remark editor gets the target id, name and thumbnail. Its callback receives
                // the new remark.
                EditInfoDialog.showEditDialog(activity, dialogTypeRemark
                        , ai.getSearchUserId(), ai.getName(), ai.getHeadThumbImgUrl(), new RemarkDialogCallback(AuthorCenterActivity.this));
            }
            break;
            case R.id.rl_item_intimate: {//点击查看聊天互动
                // Opens the chat interaction detail for the loaded profile.
                IntimateDetailDialog.show(activity, userInfo);
            }
            break;
            default:
        }
    }

    /**
     * Static entry point. Passing an empty id opens the viewer's own profile.
     */
    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, AuthorCenterActivity.class);
        intent.putExtra(EXTRA_SEARCH_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * 在线状态广播接收器
     */
    public class MiOnLineBroadcastReceiver extends BroadcastReceiver {
        public MiOnLineBroadcastReceiver() {
        }

        /**
         * 接收在线状态改变广播
         *
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Inner class so it can read onlineText and searchUserId. Broadcasts that arrive
            // before the views are bound, or with missing arguments, are ignored.
            if (AuthorCenterActivity.this.onlineText == null || context == null || intent == null) {
                return;
            }
            String userId = intent.getStringExtra("online_respons_userid");
            boolean isOnline = intent.getBooleanExtra("online_is_online", false);
            boolean isCurrReply = false;
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(searchUserId)) {
                // The label shows only when the broadcast names the target and reports online. An
                // online broadcast for any other user hides it again.
                isCurrReply = userId.equals(searchUserId) && isOnline;
            }
            onlineText.setVisibility(isCurrReply ? View.VISIBLE : View.GONE);
        }
    }


}
