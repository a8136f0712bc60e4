/*
 * Runs the gold-earning screen, where the user gains gold by daily clock-in, a rewarded video, a
 * store review, sharing the app, buying through support, or opening recommended apps. onCreate
 * binds the views, then starts the earning-data request, reads the video reward config and
 * requests clock-in info. Server replies come back through callback objects that hold this
 * activity, and they can reach the package-visible methods such as mergeMakeGoldInfo,
 * onMakeGoldLoaded, updateClockInView and onVideoRewardEarned. Shared state is makeGoldInfo with
 * the selfApp and appList derived from it, clockResult, and the static adLoaded flag. The number
 * of videos watched today is kept in shared preferences.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.binding.BindView;
import app.binding.OnClick;
import app.update.callback.ResponseCallback;
import app.util.device.AppUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import base.core.app.util.network.NetworkUtil;
import app.music.player.TipSoundPlayer;
import app.utils.device.DeviceUtil;

import com.lanrivel.pub.model.AppInfo;
import com.umeng.socialize.UMShareAPI;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.model.gold.AppComment;
import com.brivovel.tiwang.model.gold.AppModel;
import com.brivovel.tiwang.model.gold.MakeGold;
import com.brivovel.tiwang.model.gold.ShareResponse;
import com.brivovel.tiwang.model.qiandao.ClockInfo;
import com.brivovel.tiwang.model.qiandao.ClockResult;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.service.config.QQGroupProvider;
import com.brivovel.tiwang.dao.UserInfoDao;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.adapter.MoneyTaskListAdapter;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.view.widget.MyListView;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.imageviewer.TaskRewardHelper;
import com.brivovel.tiwang.taskprefs.TaskPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoldActivity extends MyParentActivity implements View.OnClickListener {
    /**
     * Sent to handler right after a video ad is shown from onClick; GoldActivityHandler decides
     * what it does.
     */
    private final static int MSG_AD_SHOWN = 103;
    /**
     * Task is active and can still be rewarded
     */
    private static final int STATE_ACTIVE = 1;
    /**
     * Task is completed, no more rewards can be obtained
     */
    private final static int STATE_DONE = 2;
    /**
     * Static, so the value outlives any single instance. onClick clears it as soon as it shows an
     * ad, and isAdLoaded and updateWatchVideoView only read it.
     */
    public static boolean adLoaded = false;
    UserInfoDao taskHelper;
    AppModel selfApp;
    ArrayList<AppModel> appList;
    /**
     * Holds the apps handed to taskAdapter: appList itself when it has two or fewer entries,
     * otherwise at most two apps picked by updateAppListView.
     */
    List<AppModel> visibleApps;
    /**
     * Stays null until clock info arrives; while null, tapping the clock-in row still sends a
     * clock-in request.
     */
    ClockResult clockResult;
    /**
     * Written by mergeMakeGoldInfo; onMakeGoldLoaded derives selfApp and appList from it, and both
     * become null when it is null.
     */
    MakeGold makeGoldInfo;
    TaskRewardHelper dataHelper = new TaskRewardHelper();
    ResponseCallback<ShareResponse> shareCallback = new ShareResponseCallback(this);
    private MoneyTaskListAdapter taskAdapter;
    private RelativeLayout shareLayout;
    private RelativeLayout watchVideoLayout;
    private RelativeLayout goodCommentLayout;
    @BindView(R.id.tv_video_numbers)
    TextView videoNumbersText;
    @BindView(R.id.tv_video_load)
    TextView videoLoadText;
    @BindView(R.id.tv_goodcomment_msg)
    TextView goodCommentMsg;
    @BindView(R.id.rl_mm_buy1)
    RelativeLayout buyGoldLayout;
    @BindView(R.id.tv_buygold)
    TextView buyGoldText;
    @BindView(R.id.tv_buygold_state)
    TextView buyGoldState;
    @BindView(R.id.tv_state_clockin)
    TextView clockInState;
    @BindView(R.id.rl_clockin)
    RelativeLayout clockInLayout;
    @BindView(R.id.lv_tasks)
    MyListView taskList;
    @BindView(R.id.tv_recomment_text)
    TextView recommendText;
    @BindView(R.id.rl_set_recommend)
    RelativeLayout recommendLayout;
    @BindView(R.id.iv_state_isshow_recommend)
    ImageView recommendIcon;
    @BindView(R.id.tv_videotask_state)
    TextView videoTaskState;
    private TextView shareState;
    TextView goodCommentState;
    private TextView suggestText;
    private TextView goldText;
    private RelativeLayout adLayout;
    private int listPosition;
    private int previousState;
    private int lastState;
    // sound player
    private TipSoundPlayer soundPlayer;
    /**
     * Both values come from AdConfig2 in initGoldConfig. If either is zero or less,
     * updateWatchVideoView returns early and the video row stays hidden.
     */
    private int videoRewardGold = 0;
    private int maxVideoWatchCount = 0;
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdCallback(this);
    Handler handler = new GoldActivityHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            commentForReward();
        }
    }

    @Override
    public void onBackPressed() {
        // onKeyDown also calls syncUserGold on a back press, so both may run; syncUserGold only
        // uploads when UserInfoService reports changed data.
        super.onBackPressed();
        syncUserGold();
    }

    @OnClick({R.id.rl_mm_share, R.id.rl_watchvideo, R.id.rl_goodcomment, R.id.rl_clockin, R.id.rl_mm_buy1, R.id.iv_state_isshow_recommend})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_state_isshow_recommend:
                // The inverted setting is stored, then the list and icon are redrawn.
                boolean toChecked = !AppStoreUtil.isRecomAppEnabled();
                AppStoreUtil.setRecomAppEnabled(toChecked);
                showToast(toChecked ? "已开启" : "已隐藏");
                updateRecommendView();
                break;
            case R.id.rl_clockin:
                // Without clock info the request is still sent, and the server decides. The
                // "already clocked in" toast appears only when loaded info says so.
                if (clockResult != null && clockResult.getClockInfo() != null) {
                    if (!clockResult.getClockInfo().isHasClockIn()) {
                        clockIn();
                    } else {
                        showToast("今日已签到，明天再来吧");
                    }
                } else {
                    clockIn();
                }

                break;
            case R.id.rl_goodcomment:
                // The stored flag sends the user straight to the reward request, so a reward that
                // failed earlier can be retried without opening the store again.
                boolean hasCommentButCommitFailed = SharedPrefUtil.getSharedValue(activity, "key_hascomment_commitfailed", Boolean.class, false);
                if (hasCommentButCommitFailed) {
                    commentForReward();
                } else {
                    openMarketForComment();
                }
                break;
            case R.id.rl_mm_buy1:
                showBuyGoldDialog();
                break;
            case R.id.rl_mm_share:
                shareApp();
                break;
            case R.id.rl_watchvideo:
                WatchVideoInfo videoInfo = getWatchVideoInfo();
                LogUtils.debug(tag, "onClick rl_watchvideo " + videoInfo);
                // The count comes from getWatchVideoInfo, which resets it on a new day. For
                // example, with a maximum of 3, counts 0 to 2 may show an ad and a count of 3
                // shows the come-back-tomorrow toast.
                if (videoInfo.watchCount < maxVideoWatchCount) {
                    if (isAdLoaded()) {
                        VideoAdManager.getInstance().showAdDirect();
                        // The flag is cleared before the message is posted, so isAdLoaded reports
                        // false until the flag is set again.
                        adLoaded = false;
                        handler.sendEmptyMessage(MSG_AD_SHOWN);
                    } else {
                        DialogHelper.showAlertWithRatio(activity, "加载中，稍后再试", 0.0f);
                    }
                } else {
                    ToastUtils.showShortToast(GoldActivity.this, "明天再来哟!");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first, because the following steps write to view fields that it
        // assigns, such as goldText, watchVideoLayout and shareLayout.
        initViews();
        loadMakeMoneyData();
        initGoldConfig();
        loadClockInfos();
    }

    private void clockIn() {
        ServerUtil.postClockIn(new ClockInCallback(this));
    }

    /**
     * 给予好评奖励
     */
    private void commentForReward() {
        // With no earning data loaded the request is still made and the server decides. Only a
        // loaded comment marked as commented blocks it locally.
        if (makeGoldInfo == null || !makeGoldInfo.getAppCommentInfo().isCommented()) {
            showLoading();
            ServerUtil.postCommentApp(activity, new CommentRewardCallback(this));
        } else {
            ToastUtils.showLongToast(activity, "您已经获取了好评奖励");
        }
    }

    private void loadClockInfos() {
        final GoldActivity activity = GoldActivity.this;
        // Clock info is requested only after registration succeeds. On failure nothing is
        // requested, and the clock-in row stays hidden, as initViews left it.
        UserInfoHelper.ensureRegistered((success, errorMsg) -> {
            if (success) {
                ServerUtil.getClockInfos(new ClockInfoCallback(activity));
            }
        });
    }

    final void updateClockInView() {
        // Without clock info the row keeps its current visibility. Otherwise the button shows
        // either a gray done state or a green one with the gold amount from the server.
        if (clockResult != null && clockResult.getClockInfo() != null) {//并且显示签到
            clockInLayout.setVisibility(View.VISIBLE);
            ClockInfo clockInfo = clockResult.getClockInfo();
            if (clockInfo.isHasClockIn()) {
                setButtonState(clockInState, STATE_DONE, "已签到");
            } else {
                setButtonState(clockInState, STATE_ACTIVE, "签到+" + clockInfo.getGold());
            }
        }
    }

    private boolean shouldShowAppList() {
        boolean isNewUserShow = AppStoreUtil.isShowRecomApp();
        boolean isShowBySet = AppStoreUtil.isRecomAppEnabled();
        LogUtil.debug(tag + " isShowAppList isNewUserShow=" + isNewUserShow + " isShowBySet=" + isShowBySet);
        // All three must hold: the new-user flag, the user's own toggle, and a non-empty appList.
        return isNewUserShow && isShowBySet && !CollectionUtil.isEmpty(appList);
    }

    private void updateRecommendView() {
        boolean isNewUserShow = AppStoreUtil.isShowRecomApp();
        boolean isShowBySet = AppStoreUtil.isRecomAppEnabled();
        // The list needs the user's toggle, but the toggle row does not. For example, with the
        // new-user flag on, the toggle off and 3 apps, the row and a closed icon are visible, the
        // list is gone, and the text is INVISIBLE, so it still takes up space.
        boolean isShowAppList = isNewUserShow && isShowBySet && !CollectionUtil.isEmpty(appList);
        taskList.setVisibility(isShowAppList ? View.VISIBLE : View.GONE);
        boolean isShowLayout = isNewUserShow && !CollectionUtil.isEmpty(appList);
        recommendLayout.setVisibility(isShowLayout ? View.VISIBLE : View.GONE);
        recommendIcon.setBackgroundResource(isShowBySet ? R.drawable.icon_isrecommen_open : R.drawable.icon_isrecommen_close);
        if (isShowAppList) {
            recommendText.setVisibility(View.VISIBLE);
            String goldDescText = AppConfigManager.getInstance().getAppConfig().goldDescText;
            // An empty configured text falls back to the built-in explanation.
            if (TextUtils.isEmpty(goldDescText)) {
                goldDescText = "由于本app个别题目资源来自于'我要当学霸'app公司，已经被该公司知晓，在我们管理员的建议下，我们和该公司进行友好协商，以后我们和该公司进行资源共享，但是前提需要给那个公司推广以上app。";
            }
            recommendText.setText(goldDescText);
        } else {
            recommendText.setVisibility(View.INVISIBLE);
        }
    }

    private void showBuyGoldDialog() {
        AppConfigResponse config = AppConfigManager.getInstance().getAppConfigResponse();
        // This is the same check initGoldConfig uses to show the buy row, so a tap does nothing
        // when the config has no buy text. The dialog title is that text, and the message carries
        // the support contact from QQGroupProvider.
        if (config != null && config.getExtraProperty() != null && !TextUtils.isEmpty(config.getExtraProperty().bugGoldText)) {
            String bugGoldText = config.getExtraProperty().bugGoldText;
            String msg = "联系客服可以购买金币,客服QQ：" + QQGroupProvider.groupKey5;
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(msg
                    , "去购买"
                    , "返回"
                    , true, true, true, new GoldAdListener(this));
            dialogContent.dialogTitle = bugGoldText;
            DialogHelper.showAlert(activity, dialogContent);
        }
    }

    private void openMarketForComment() {
        // The first launch uses request code 101 so onActivityResult can claim the reward. If it
        // throws, one retry adds FLAG_ACTIVITY_NEW_TASK. If that also throws, the user gets a long
        // toast saying no store app could be opened.
        Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 101);
            } catch (Exception ex) {
                Toast.makeText(appContext, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    final void refreshGoldText() {
        // Appending "" turns the value from getGoldString into a String for setText.
        goldText.setText(UserInfoHelper.getGoldString() + "");
    }

    void updateAppListView() {
        // For two or fewer apps, appList is passed through unchanged, even when it is null.
        if (appList == null || appList.size() <= 2) {
            visibleApps = appList;
        } else {
            visibleApps = new ArrayList<>();
            // The first pass takes apps where either installed flag is false, stopping at two. For
            // example, with A, B, C and D where only C is not installed, this pass yields [C].
            for (AppModel app : appList) {
                if (!app.isInstalled() || !app.isInstalledNative) {
                    visibleApps.add(app);
                }
                if (visibleApps.size() >= 2) {
                    break;
                }
            }
            // The second pass tops the pick up to two from the start of appList, skipping apps
            // already chosen through contains, so the example ends as [C, A].
            if (visibleApps.size() < 2) {
                for (AppModel app : appList) {
                    if (!visibleApps.contains(app)) {
                        visibleApps.add(app);
                    }
                    if (visibleApps.size() >= 2) {
                        break;
                    }
                }
            }
        }
        taskAdapter.setApps(visibleApps);
    }

    final void refreshWatchVideo() {
        WatchVideoInfo info = getWatchVideoInfo();
        updateWatchVideoView(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only removes pending messages with code 919, which onStart posts.
        handler.removeMessages(919);
        LogUtils.debug(tag + " ***********onDestroy");
    }

    /**
     * 奖励观看的视频
     */
    final void onVideoRewardEarned() {
        // The count is reloaded first, so a date change resets it before the increment. It is
        // saved before the view refresh, so the button state matches the stored count. For
        // example, count 1 with a maximum of 3 saves 2 and leaves the button available.
        WatchVideoInfo info = getWatchVideoInfo();
        info.watchCount += 1;
        saveWatchVideoInfo(info);
        updateWatchVideoView(info);
        // Gold is added locally with a reason string. syncUserGold pushes it to the server later,
        // when the screen is left.
        UserInfoHelper.addGoldWithReason(videoRewardGold, "赚金(看视频)");
        ToastUtils.showShortToast(GoldActivity.this, "观看视频获得" + videoRewardGold + "金币已添加");
        DialogHelper.showAlertMessage(activity, "观看视频获得" + videoRewardGold + "金币已添加");
        refreshGoldText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key triggers a sync. The event then goes on to the
        // superclass, which may also lead to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            syncUserGold();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug(tag + " onPause***********");
        // The video ad is paused here and resumed in onResume.
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(tag + " onResume***********");
        VideoAdManager.getInstance().resumeAd();
        // Gold can change while another screen or app is in front, so the text is refreshed on
        // every resume.
        refreshGoldText();
        // taskAdapter is null until initViews has run. The visibility check reads the current
        // settings, and the two-app pick is redone from the apps' current installed flags.
        if (taskAdapter != null && shouldShowAppList()) {
            updateAppListView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");
        // The video listener is registered on every start, and message 919 is posted to handler.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(tag + " onStop***********");
    }

    private void syncUserGold() {
        // The upload runs only when the user data is marked as changed, and null is passed as the
        // second argument of updateServerUserInfo.
        if (UserInfoService.isDataChanged()) {
            UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), null);
        }
    }

    private void shareApp() {
        // selfApp comes from the earning data, so sharing is blocked with a toast until that data
        // has loaded.
        if (null == selfApp) {
            ToastUtils.showShortToast(appContext, "服务器连接异常");
            return;
        }

        boolean hasNetwork = NetworkUtil.isNetworkAvailable(activity);
        if (!hasNetwork) {//直接显示提示
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent("网络未连接", "", null, true, true, true, null);
            DialogHelper.showAlert(activity, dialogContent);
            return;
        }
        // An empty share URL from the server falls back to a built-in link.
        String shareUrl = TextUtils.isEmpty(selfApp.getShareUrl()) ? "http://info.appstore.vivo.com.cn/detail/3097257" : selfApp.getShareUrl();
        String userId = UserInfoHelper.getIdCode2();
        String defaultContent = getResources().getString(R.string.share_default_content);
        // When the user has an ID, the share text carries it. Otherwise the default string
        // resource is used.
        String content = !TextUtils.isEmpty(userId) ? "我的ID是：" + userId + "，来这里找我一起学习交流吧。" : defaultContent;
        ShareUtil.shareLinkWithTitleDesc(this, shareUrl, getResources().getString(R.string.app_name), content, false, new GoldShareListener(this));
    }

    final void loadMakeMoneyData() {
        showLoading();
        // Also used by refreshMakeMoneyData, which differs only in passing true and replying
        // through GoldInfoCallback.
        ServerUtil.getMakeMoneyData(activity, false, new MakeGoldCallback(this));
    }

    /**
     * 首次加载赚金币数据后：取出自身应用和推荐应用，刷新好评、分享和应用列表
     */
    final void onMakeGoldLoaded() {
        // selfApp and appList are both re-derived, then the review row, the share row with the
        // recommended list, and the visible-app pick are redrawn before the loading view is
        // closed.
        selfApp = makeGoldInfo == null ? null : makeGoldInfo.getSelfAppInfo();
        appList = makeGoldInfo == null ? null : makeGoldInfo.getOtherAppInfoList();
        updateGoodCommentView();
        updateTaskViews();
        updateAppListView();
        dismissLoading();
    }

    final void refreshMakeMoneyData() {
        showLoading();
        ServerUtil.getMakeMoneyData(activity, true, new GoldInfoCallback(this));
    }

    // 从Preference中取出观看视频的记录
    private WatchVideoInfo getWatchVideoInfo() {
        WatchVideoInfo info = new WatchVideoInfo();
        // The record is stored as "date_count". A value that does not split into exactly two parts
        // leaves the defaults: an empty date and 0.
        String saveValue = SharedPrefUtil.getSharedValue(GoldActivity.this, "key_watch_video_info", String.class, "");
        String[] parts = saveValue.split("_");
        if (parts.length == 2) {
            info.watchDate = parts[0];
            // If the count does not parse, it stays 0 while the stored date is kept.
            try {
                info.watchCount = Integer.valueOf(parts[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug(tag, "getWatchVideoInfo " + info);
        String currentDate = DateUtil.formatDate(new Date());
        // When the stored date differs from today, the record becomes today with a count of 0 and
        // is saved at once. For example, yesterday's "…_3" turns into today's "…_0".
        if (!currentDate.equals(info.watchDate)) {
            info.watchDate = currentDate;
            info.watchCount = 0;
            saveWatchVideoInfo(info);
        }
        return info;
    }

    private boolean hasAppList() {
        return appList != null && !appList.isEmpty();
    }

    final void updateTaskViews() {
        LogUtils.debug(tag + " initAppTaskData selfApp=" + selfApp);
        //更新好友和朋友圈的个数：开启开关、是华为用户
        if (selfApp != null && AppStoreUtil.isHuaweiChannel()) {
            shareLayout.setVisibility(View.VISIBLE);
            // The task stays active while either share target is below its daily maximum. For
            // example, friends 2/3 and moments 5/5 keeps it green.
            if (selfApp.getMaxShareFriendNum() > selfApp.getShareFriendDayNum() || selfApp.getMaxShareZooNum() > selfApp.getShareZooDayNum()) {
                setButtonState(shareState, STATE_ACTIVE, "去分享");
                suggestText.setText("朋友圈(" + selfApp.getShareZooDayNum() + "/" + selfApp.getMaxShareZooNum() + ")"
                        + "好友(" + selfApp.getShareFriendDayNum() + "/" + selfApp.getMaxShareFriendNum() + ")");
                selfApp.shareZoomLeft();
                selfApp.shareFriendLeft();
            } else {
                setButtonState(shareState, STATE_DONE, "已完成");
                suggestText.setText("");
            }
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        // updateAppList redraws the recommendation views and refreshes the installed flags before
        // the gold text is updated.
        updateAppList();
        refreshGoldText();
    }

    private void initGoldConfig() {
        // Both values must be set before refreshWatchVideo, because updateWatchVideoView returns
        // early while either is 0.
        videoRewardGold = AdConfig2.b1Value;
        maxVideoWatchCount = AdConfig2.b2Value;
        refreshWatchVideo();
        AppConfigResponse config = AppConfigManager.getInstance().getAppConfigResponse();
        if (config != null && config.getExtraProperty() != null && !TextUtils.isEmpty(config.getExtraProperty().bugGoldText)) {
            buyGoldText.setText(config.getExtraProperty().bugGoldText);
            buyGoldLayout.setVisibility(View.VISIBLE);
            setButtonState(buyGoldState, STATE_ACTIVE, "去购买");
        }
        syncUserGold();
    }

    final void updateGoodCommentView() {
        // Each gate hides the row and stops: no comment info, the server disallowing comments, ads
        // switched off, or, on the channel checked, isFirstUseElapsedHours(72) still false.
        if (makeGoldInfo == null || makeGoldInfo.getAppCommentInfo() == null) {
            goodCommentLayout.setVisibility(View.GONE);
            return;
        }
        AppComment commentInfo = makeGoldInfo.getAppCommentInfo();
        if (!commentInfo.isCanComment()) {
            goodCommentLayout.setVisibility(View.GONE);
            return;
        }
        if (!AdManager.isShowADView()) {
            goodCommentLayout.setVisibility(View.GONE);
            return;
        }
        if (AppStoreUtil.isVivoChannel() && !CommonUtil.isFirstUseElapsedHours(72)) {
            goodCommentLayout.setVisibility(View.GONE);
            return;
        }
        goodCommentLayout.setVisibility(View.VISIBLE);
        // The reward amount shown on the green button comes from the server's comment info.
        if (commentInfo.isCommented()) {
            setButtonState(goodCommentState, STATE_DONE, "已完成");
        } else {
            setButtonState(goodCommentState, STATE_ACTIVE, "好评+" + commentInfo.getCommentAward());
        }
    }

    private void initViews() {
        // clockInLayout and clockInState, used below, are @BindView fields, so they must already
        // be bound when this runs.
        shareLayout = (RelativeLayout) findView(R.id.rl_mm_share);
        watchVideoLayout = (RelativeLayout) findView(R.id.rl_watchvideo);
        goodCommentLayout = (RelativeLayout) findView(R.id.rl_goodcomment);
        shareState = (TextView) findView(R.id.tv_makemoney_state2);
        goodCommentState = (TextView) findView(R.id.tv_makemoney_state4);
        // These three rows get this activity as their click listener directly, on top of the
        // @OnClick binding, so both paths lead to onClick.
        shareLayout.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        goodCommentLayout.setOnClickListener(this);
        // The clock-in, share and video rows start hidden. Their update methods show them once
        // data or config allow it.
        clockInLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        watchVideoLayout.setVisibility(View.GONE);
        suggestText = (TextView) findView(R.id.tv_suggest);
        goldText = (TextView) findView(R.id.tv_gold);
        adLayout = (RelativeLayout) findView(R.id.rl_ad);
        DeviceUtil.applyFont(goldText, suggestText);
        DeviceUtil.applyFont(clockInState, goodCommentState, shareState);
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.click);
        // The adapter starts with no apps; updateAppListView supplies them later.
        taskAdapter = new MoneyTaskListAdapter(activity, null);
        taskList.setAdapter(taskAdapter);
        // Item clicks go to GoldItemClickListener, which holds this activity; handleAppTask is
        // package-visible for it.
        taskList.setOnItemClickListener(new GoldItemClickListener(this));
    }

    private boolean isAdLoaded() {
        LogUtils.debug(tag + " isAdLoaded adLoaded=" + adLoaded);
        return adLoaded;
    }

    public void updateAppList() {
        boolean isShow = shouldShowAppList();
        updateRecommendView();
        LogUtils.debug(tag + " updateAppList isShowAppList=" + isShow);
        // shouldShowAppList guarantees a non-empty appList past this point.
        if (!isShow) {
            return;
        }
        List<AppInfo> installedApps = AppUtils.getInstalledApps(appContext);
        for (AppModel app : appList) {
            String urlPackageName = app.getPackageName();
            boolean install = false;
            // isInstalledNative becomes true only for an exact package-name match in the device's
            // installed list. An empty package name or no installed apps leaves it false.
            if (installedApps != null && installedApps.size() > 0 && !TextUtils.isEmpty(urlPackageName)) {
                for (int j = 0; j < installedApps.size(); j++) {
                    String installedPackageName = installedApps.get(j).getPackageName();
                    if (urlPackageName.equals(installedPackageName)) {
                        install = true;
                        break;
                    }
                }
            }
            app.isInstalledNative = install;
        }
        updateAppListView();
    }

    /**
     * 刷新观看视频的按钮状态和文本
     *
     * @param videoInfo
     */
    private void updateWatchVideoView(WatchVideoInfo videoInfo) {
        // The early return leaves the video row in its current state, hidden from initViews, when
        // the reward config is off or ads are not shown to this user.
        if (videoRewardGold <= 0 || maxVideoWatchCount <= 0 || !AppStoreUtil.isNewUserShowAd()) {
            return;
        }
        watchVideoLayout.setVisibility(View.VISIBLE);
        if (videoInfo.watchCount >= maxVideoWatchCount) {
            setButtonState(videoTaskState, STATE_DONE, "已完成");
            videoNumbersText.setText("明日再来");
        } else {
            // When no ad is loaded the button turns gray with a loading label, and tapping it
            // opens a "try later" dialog in onClick.
            if (isAdLoaded()) {
                setButtonState(videoTaskState, STATE_ACTIVE, "去领取");
            } else {
                setButtonState(videoTaskState, STATE_DONE, "加载中");
            }
            videoNumbersText.setText("看1次可领" + videoRewardGold + "金币");
        }
    }

    // Sets the button text; STATE_ACTIVE shows a green background, STATE_DONE a gray one
    private void setButtonState(TextView buttonView, int state, String title) {
        // Any state value other than the two constants changes only the text and keeps the current
        // background.
        buttonView.setText(title);
        if (state == STATE_ACTIVE) {
            buttonView.setBackgroundResource(R.drawable.selector_btn_green);
        } else if (state == STATE_DONE) {
            buttonView.setBackgroundResource(R.drawable.selector_btn_gray);
        }
    }

    void handleAppTask(AppModel appModel) {//处理应用奖励
        String packageName = appModel.getPackageName();
        // isInstalled comes from the server data, while isInstalledNative is set from the device
        // in updateAppList.
        if (!appModel.isInstalled()) {
            //商城上是否有此页面
            boolean installable = AppUtils.isInstallable(activity, appModel.getPackageName());
            // An app the store can offer is reported to the server through InstallAppCallback.
            // Otherwise the store page is opened directly.
            if (installable) {
                showLoading();
                ServerUtil.postInstallApp(activity, packageName, new InstallAppCallback(this, packageName));
            } else {
                AppUtils.openMarket(activity, packageName);
            }
        } else if (TaskPrefs.isDailyLimitReached(appModel, appModel.getPackageName())) {
            toast("今天打开奖励已领取，明天还可以领取哦");
            AppUtils.openMarket(activity, packageName);
        } else if (!appModel.isInstalledNative) {
            AppUtils.openMarket(activity, packageName);
            toast("您需要安装该app才能完成此任务哦");
        } else {//可以打开
            // Only an app installed on the device and under its daily limit is launched, with
            // StartAppCallback handling the outcome.
            AppUtils.launchApp(activity, packageName, appModel.getAppName(), new StartAppCallback(this, appModel, packageName));
        }
    }

    private void saveWatchVideoInfo(WatchVideoInfo watchVideoInfo) {
        LogUtils.debug(tag, "saveWatchVideoInfo " + watchVideoInfo);
        // Written in the same "date_count" form that getWatchVideoInfo splits on "_".
        String saveValue = watchVideoInfo.watchDate + "_" + watchVideoInfo.watchCount;
        SharedPrefUtil.saveSharedValue(GoldActivity.this, "key_watch_video_info", saveValue);
    }

    void mergeMakeGoldInfo(MakeGold goldInfo) {
        // With nothing loaded yet, the new data is taken whole. A null new value on later calls
        // keeps the old data unchanged.
        if (makeGoldInfo == null) {//全部以新的为准
            makeGoldInfo = goldInfo;

        } else if (goldInfo != null) {
            AppComment oldComment = makeGoldInfo.getAppCommentInfo();
            AppComment newComment = goldInfo.getAppCommentInfo();
            if (oldComment != null) {
                if (newComment == null) {//取旧值
                    goldInfo.setAppCommentInfo(oldComment);
                } else {
                    // The flags are ORed and the larger award is kept, so a stale reply cannot
                    // undo a finished review. For example, old (commented, 20) and new (not
                    // commented, 10) give (commented, 20).
                    newComment.setCanComment(oldComment.isCanComment() || newComment.isCanComment());
                    newComment.setCommentAward(Math.max(oldComment.getCommentAward(), newComment.getCommentAward()));
                    newComment.setCommented(oldComment.isCommented() || newComment.isCommented());
                    goldInfo.setAppCommentInfo(newComment);
                }
            }
            ArrayList<AppModel> localApps = makeGoldInfo.getOtherAppInfoList();
            ArrayList<AppModel> serverApps = goldInfo.getOtherAppInfoList();
            if (!CollectionUtil.isEmpty(serverApps)) {
                // A server app is marked installed if it or a local app with the same package name
                // is. The server list then replaces the local one, so apps only known locally are
                // dropped.
                for (AppModel serverApp : serverApps) {
                    if (!CollectionUtil.isEmpty(localApps)) {
                        for (AppModel localApp : localApps) {
                            if (serverApp.getPackageName().equals(localApp.getPackageName())) {
                                serverApp.setInstalled(serverApp.isInstalled() || localApp.isInstalled());
                            }
                        }
                    }
                }
            }
            goldInfo.setOtherAppInfoList(serverApps);
            makeGoldInfo = goldInfo;
        }
    }

    /**
     * One day's video-watch record, loaded by getWatchVideoInfo and saved by saveWatchVideoInfo.
     */
    private class WatchVideoInfo {
        // 观看视频的日期，用来跟每天的每天对比，不相同时初始化为新的记录
        private String watchDate = "";
        // 观看视频的次数
        private int watchCount;

        @Override
        public String toString() {
            return "WatchVideoInfo{" +
                    "watchDate='" + watchDate + '\'' +
                    ", watchCount=" + watchCount +
                    '}';
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_gold;
    }
}
