/*
 * Runs the personal settings screen, where the user edits profile fields, switches local sound and
 * chat preferences, clears the image cache, binds or unbinds WeChat and QQ, and starts or revokes
 * account cancellation. onCreate sets up the viewer and row visibility, shows the stored switch
 * states and then calls initAccount, which either pushes locally changed data to the server or
 * fetches the user again; the callbacks then refresh the views. Changing the head or background
 * image runs pickImage, a storage permission request, onActivityResult, and then
 * handleImageResult, which compresses the picked picture into photoFile before asking for
 * confirmation. Unbinding passes mute, posting-age and bind-age checks before a confirm dialog.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.dialog.DialogUtils2;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.image2.ImageCompressUtil;
import app.utils.device.AlertPreferenceUtils;
import app.music.player.BgMusicUtil;
import app.music.player.TipSoundPlayer;

import com.bumptech.glide.Glide;
import com.lanrivel.pub.service.MusService;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.control.teen.activity.TeenMsgAndSetActivity;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.imagecache.ImageCacheManager;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.wxlogin.WXLoginManager;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.BuyVipDialogs;
import com.brivovel.tiwang.ui.dialog.CancelAccountDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.EditInfoDialog;
import com.brivovel.tiwang.ui.dialog.SexDialog;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;
import com.brivovel.tiwang.zhengba.view.dialog.SelectAreaDialog;
import com.brivovel.tiwang.zhengba.view.dialog.SelecteGradeDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人设置
 */
public class SheZhiUserInfoActivity extends MyParentActivity {

    @BindView(R.id.head_view)
    HeadImgView headView;

    @BindView(R.id.tv_user_name)
    TextView nameView;

    // 昵称
    @BindView(R.id.tv_state_name)
    TextView nameText;

    // 年级入口
    @BindView(R.id.tv_state_grade)
    TextView gradeText;
    @BindView(R.id.rl_update_grade)
    RelativeLayout gradeRow;

    // 签名
    @BindView(R.id.tv_user_descript)
    TextView descriptText;

    // 微信状态
    @BindView(R.id.tv_state_wxlogin)
    TextView wxLoginText;

    // 昵称
    @BindView(R.id.rl_update_name)
    RelativeLayout nameRow;

    @BindView(R.id.rl_update_descript)
    RelativeLayout descriptRow;

    // 性别
    @BindView(R.id.tv_mysex)
    TextView sexText;

    @BindView(R.id.rl_update_sex)
    RelativeLayout sexRow;

    @BindView(R.id.rl_update_headimg)
    RelativeLayout headImgRow;

    // 微信登录
    @BindView(R.id.rl_setitem_wxlogin)
    RelativeLayout wxLoginRow;

    @BindView(R.id.rl_usermsg)
    RelativeLayout userMsgRow;

    // 更换背景海报
    @BindView(R.id.rl_update_usercenterbg)
    RelativeLayout bgImgRow;

    // 背景音乐
    @BindView(R.id.rl_setitem_bgmusic)
    RelativeLayout bgMusicRow;
    @BindView(R.id.tv_state_bgmusic)
    TextView bgMusicText;

    // 提示音乐
    @BindView(R.id.rl_setitem_tipmusic)
    RelativeLayout tipMusicRow;
    @BindView(R.id.tv_state_tipmusic)
    TextView tipMusicText;

    // 黑名单聊天
    @BindView(R.id.rl_setitem_blackchat)
    RelativeLayout blackChatRow;

    @BindView(R.id.rl_setitem_goldpay)
    RelativeLayout goldPayRow;
    @BindView(R.id.tv_state_goldpay)
    TextView goldPayText;


    // 所在地区
    @BindView(R.id.rl_update_area)
    RelativeLayout areaRow;
    @BindView(R.id.tv_state_area)
    TextView areaText;

    // 缓存
    @BindView(R.id.rl_setitem_clear)
    RelativeLayout clearRow;
    @BindView(R.id.tv_state_clear)
    TextView clearText;

    // 注销
    @BindView(R.id.tv_state_zhuxiao)
    TextView logoutText;
    // 黑名单聊天
    @BindView(R.id.tv_state_blackchat)
    TextView blackChatText;

    @BindView(R.id.rl_setitem_unbind_wx)
    RelativeLayout unbindWxRow;
    @BindView(R.id.rl_setitem_unbind_qq)
    RelativeLayout unbindQqRow;
    /**
     * Filled by showVipTime only when a positive VIP expiry time is stored, so it keeps its layout
     * text otherwise.
     */
    @BindView(R.id.tv_state_viptime)
    TextView vipTimeText;
    /**
     * Shown or hidden on every refreshUserInfo, depending on AppStoreUtil.isNewUserShowAd().
     */
    @BindView(R.id.rl_gold_buy_vip)
    RelativeLayout goldBuyVipRow;

    // 压缩后待上传的图片
    File photoFile;
    /**
     * Created in initViews before any click or key event can reach it, because onKeyDown and the
     * head image click both use it without a null check.
     */
    private com.github.ielse.imagewatcher.ImageWatcherHelper imageWatcher;

    /**
     * Passed on through AlbumPermissionCallback and compared again in onActivityResult and
     * handleImageResult to tell a head image pick from a background pick.
     */
    public static int headImgRequestCode = 10001;
    public static int bgImgRequestCode = 10002;

    /**
     * Called once handleImageResult has saved the compressed file; HeadImageCheckCallback receives
     * this activity and so can reach photoFile.
     */
    private void showHeadImgConfirmDialog() {
        DialogHelper.DialogContent content = new DialogHelper.DialogContent("确认修改头像吗？", true, false,
                new HeadImageCheckCallback(this));
        DialogHelper.showAlert(activity, content);
    }

    private void showBgImgConfirmDialog() {
        DialogHelper.DialogContent content = new DialogHelper.DialogContent("确认修改背景海报吗？", true, false,
                new BgImageCheckCallback(this));
        DialogHelper.showAlert(activity, content);
    }

    public final static int MSG_REFRESH_MUSIC = 100;
    /**
     * Gets MSG_REFRESH_MUSIC one second after background music is switched on and the music
     * service is started.
     */
    private Handler handler = new ReloadHandler(this);

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first: it creates imageWatcher and sets row visibility before
        // checkPrivacyPermissions fills the switch texts and starts the account load.
        initViews();
        checkPrivacyPermissions();
    }

    /**
     * Rebuilds every profile text from the cached UserInfo and ZhengBaCache. The edit dialogs and
     * the server callbacks call it again after each change.
     */
    final void refreshUserInfo() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // The title shows the name followed by the id code in 【】 brackets.
        nameView.setText(userInfo.getName() + "【" + UserInfoHelper.getIdCode2() + "】");
        nameText.setText(userInfo.getName());
        sexText.setText(userInfo.getSexName());
        descriptText.setText(userInfo.getIntroduce());
        headView.setUser(userInfo, true);

        // Province and city names are looked up from their codes and joined by two spaces.
        areaText.setText(ProvinceLookup.getProvinceName(userInfo.getProvinceCode())
                + "  " + ProvinceLookup.getCityName(userInfo.getProvinceCode(), userInfo.getCityCode()));

        int grade = ZhengBaCache.getGrade();
        // Semester 1 maps to 上. Any other value, including 0, maps to 下.
        String semesterName = ZhengBaCache.getSemester() == 1 ? "上" : "下";
        gradeText.setText(ZhengBaCache.gradeName(grade) + semesterName);

        // Builds a status line from the audit error plus the account state. For example, a normal
        // audit and user status 1 give " 账号注销中" with a leading space, so the label is shown; a
        // normal audit and status 0 leave it empty, and the label is hidden.
        String state = "";
        if (!userInfo.isAuditStateNormal()) {
            state = UserInfo.getAuditError(userInfo.getAuditStatus());
        }
        if (userInfo.getUserStatus() == 1) {
            state += " 账号注销中";
        } else if (userInfo.getUserStatus() == 2) {
            state += " 账号已注销";
        }

        logoutText.setText(state);
        logoutText.setVisibility(TextUtils.isEmpty(state) ? View.GONE : View.VISIBLE);

        // Skips the Glide load when there is no background URL or the activity is already
        // destroyed, because Glide.with on a destroyed activity throws.
        if (!TextUtils.isEmpty(userInfo.getBgImgUrl()) && !activity.isDestroyed()) {
            Glide.with(activity).load(userInfo.getBgImgUrl()).into(new BackgroundDrawableTarget(this));
        }

        showVipTime();

        goldBuyVipRow.setVisibility(AppStoreUtil.isNewUserShowAd() ? View.VISIBLE : View.GONE);

    }

    /**
     * An unregistered user cannot use this screen. It starts a registration with no callback,
     * tells the user to retry and closes the screen. A registered user gets the local data pushed
     * to the server if UserInfoService reports it changed, and otherwise gets a fresh copy from
     * the server.
     */
    final void initAccount() {
        if (!UserInfoHelper.isRegistered()) {
            UserInfoHelper.registerNewUser((UserInfoHelper.RegisterCallBack) null);
            showToast("用户信息初始化失败，请检查网络重试");
            finish();
            return;
        }

        if (UserInfoService.isDataChanged()) {
            UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), new OperateRefreshCallback(this));
        } else {
            ServerUtil.getUserByUserId(new UserInfoRefreshCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode
                + "  resultCode=" + resultCode + " data=" + data);

        // Cancelled picks and other results are ignored before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only the two image request codes are handled here. A successful result with no Intent
        // cannot give a URI, so it only shows a toast.
        if (requestCode == headImgRequestCode || requestCode == bgImgRequestCode) {
            if (data != null) {
                handleImageResult(requestCode, data);
            } else {
                ToastUtils.showLongToast(activity, "无法获取选中图片");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_shezhi_userinfo;
    }

    /**
     * A WeChat-bound account hides the WeChat login row. Both unbind rows stay visible whatever
     * the bind state, and unbindAccount reports when there is nothing to unbind.
     */
    final void refreshBindState() {
        // 如果使用微信登录，不显示微信绑定的入口
        boolean isWxBind = UserInfoHelper.isWeiXinBound();
        wxLoginRow.setVisibility(isWxBind ? View.GONE : View.VISIBLE);

        unbindQqRow.setVisibility(View.VISIBLE);
        unbindWxRow.setVisibility(View.VISIBLE);
    }

    private void showVipTime() {
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        // tEVip is treated as epoch milliseconds. Zero or a negative value means there is no VIP
        // time to show.
        if (otherInfo.tEVip > 0) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(otherInfo.tEVip));
            // Calendar months start at 0, hence the +1; a month index of 0 is shown as 1月.
            String txt = "" + c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
            vipTimeText.setText("VIP到" + txt);
        }
    }

    /**
     * Only reads stored preferences and cache size into the labels, then refreshes the bind rows
     * and finally starts the account load.
     */
    protected void checkPrivacyPermissions() {
        // 背景音乐
        boolean isBgMusicOn = BgMusicUtil.isBgMusicEnabled(activity);
        setSwitchState(bgMusicText, isBgMusicOn);

        // 提示音乐
        boolean isTipSoundOn = TipSoundPlayer.isTipMusicEnabled(activity);
        setSwitchState(tipMusicText, isTipSoundOn);

        boolean isGoldOn = AlertPreferenceUtils.isGoldPayEnabled(activity);
        setSwitchState(goldPayText, isGoldOn);

        // 缓存数量
        clearText.setText(ImageCacheManager.getInstance().getCacheSize(activity));

        // The black-list chat flag defaults to true when the key has never been saved; the click
        // handler uses the same key and default.
        boolean isShowBlackChat = SharedPrefUtil.getSharedBoolean("key_isshow_blackchat", true);
        blackChatText.setText(isShowBlackChat ? "已开启" : "已关闭");

        refreshBindState();

        initAccount();
    }

    protected void initViews() {
        imageWatcher = com.github.ielse.imagewatcher.ImageWatcherHelper.with(activity, new GlideImageLoader());

        // The grade row depends on AdManager.isShowADView() and the background music row on
        // AppStoreUtil.isGamePlayEnough(). Both are set only once per creation.
        gradeRow.setVisibility(AdManager.isShowADView() ? View.VISIBLE : View.GONE);

        bgMusicRow.setVisibility(AppStoreUtil.isGamePlayEnough() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_user_name, R.id.tv_user_descript, R.id.rl_update_grade, R.id.rl_update_name,
            R.id.rl_update_descript, R.id.rl_update_sex, R.id.rl_update_headimg,
            R.id.head_view, R.id.iv_photo, R.id.rl_setitem_wxlogin,
            R.id.rl_update_usercenterbg, R.id.rl_setitem_bgmusic, R.id.rl_setitem_tipmusic,
            R.id.rl_setitem_teen, R.id.rl_setitem_blackchat, R.id.rl_setitem_goldpay,
            R.id.rl_update_area, R.id.rl_setitem_clear, R.id.rl_setitem_zhuxiao,
            R.id.rl_setitem_unbind_wx, R.id.rl_setitem_unbind_qq, R.id.rl_gold_buy_vip})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_gold_buy_vip:
                // The purchase dialog reruns showVipTime when it finishes, so the new expiry date
                // is shown without a full refresh.
                BuyVipDialogs.show(this.activity, () -> showVipTime());
                break;
            case R.id.rl_update_descript:
            case R.id.tv_user_descript:
                initAccountAndRefresh(false);
                break;

            case R.id.tv_user_name:
                initAccountAndRefresh(true);
                break;
            case R.id.rl_update_grade:
                SelecteGradeDialog.showDialog(activity, () -> refreshUserInfo());
                break;
            case R.id.rl_update_name:
                initAccountAndRefresh(true);
                break;
            case R.id.rl_update_area:
                SelectAreaDialog.showSelectAreaDialog(activity, new AreaSelectCallback(this));
                break;
            case R.id.rl_update_sex:
                // Sex editing first makes sure the user is registered. On failure it shows the
                // error code instead of opening the dialog.
                UserInfoHelper.ensureRegistered((isSuccess, errCode) -> {
                    if (isSuccess) {
                        SexDialog.showSexDialog(activity, () -> refreshUserInfo());
                    } else {
                        toast("用户初始化失败，错误码：" + errCode);
                    }
                });
                break;
            case R.id.rl_update_headimg:
            case R.id.iv_photo:
                pickImage(headImgRequestCode);
                break;

            case R.id.head_view:
                UserInfo userInfoMine = UserInfoHelper.getUserInfo();
                // Opens the viewer with the single head image URL. It falls back to a toast when
                // the cached user has no head image.
                if (userInfoMine != null && !TextUtils.isEmpty(userInfoMine.getHeadImgUrl())) {
                    String url = userInfoMine.getHeadImgUrl();
                    LogUtils.debug("headImgUrl=" + url);
                    CommonUtil.showImages(imageWatcher, new String[]{url});
                } else {
                    showToast("该用户未设置头像");
                }
                break;
            case R.id.rl_setitem_wxlogin:
                checkWxLoginAgreement(true);
                break;
            case R.id.rl_setitem_unbind_wx:
                unbindAccount(true);
                break;
            case R.id.rl_setitem_unbind_qq:
                unbindAccount(false);
                break;
            case R.id.rl_update_usercenterbg:
                pickImage(bgImgRequestCode);
                break;
            case R.id.rl_setitem_bgmusic:
                // The new state is the negated stored value, saved and shown at once. Only
                // switching on starts MusService and schedules the handler message one second
                // later; switching off does neither here.
                boolean isCurBgMusicOn = BgMusicUtil.isBgMusicEnabled(activity);
                BgMusicUtil.setBgMusicEnabled(activity, !isCurBgMusicOn);
                setSwitchState(bgMusicText, !isCurBgMusicOn);
                if (!isCurBgMusicOn) {
                    startService(new Intent(MyApplication.getAppContext(), MusService.class));
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_MUSIC, 1000);
                }
                break;
            case R.id.rl_setitem_tipmusic:
                boolean isCurTipMusicOn = TipSoundPlayer.isTipMusicEnabled(activity);
                TipSoundPlayer.setTipMusicEnabled(activity, !isCurTipMusicOn);
                setSwitchState(tipMusicText, !isCurTipMusicOn);
                break;
            case R.id.rl_setitem_teen:
                openActivity(TeenMsgAndSetActivity.class);
                break;
            case R.id.rl_setitem_blackchat:
                // 黑名单聊天
                boolean isCurIsShowBlackChat = SharedPrefUtil.getSharedBoolean("key_isshow_blackchat", true);
                boolean newIsShowBlackChat = !isCurIsShowBlackChat;
                blackChatText.setText(newIsShowBlackChat ? "已开启" : "已关闭");
                // Saved under the same key and default that checkPrivacyPermissions reads, so the
                // label and the stored value stay in step across restarts.
                SharedPrefUtil.saveSharedValue(activity, "key_isshow_blackchat", newIsShowBlackChat);
                ToastUtils.showLongToast(activity, newIsShowBlackChat ? "有被加入黑名单用户私聊消息时候再聊天列表右上角会显示黑名单消息入口" : "已关闭，您将不会看到黑名单用户的私聊消息");
                break;
            case R.id.rl_setitem_goldpay:
                // Unlike the music switches, the label is read back from the stored preference
                // after the write, so it shows what was actually saved.
                boolean isCurGoldOn = AlertPreferenceUtils.isGoldPayEnabled(activity);
                AlertPreferenceUtils.setGoldPayEnabled(activity, !isCurGoldOn);
                setSwitchState(goldPayText, AlertPreferenceUtils.isGoldPayEnabled(activity));
                break;
            case R.id.rl_setitem_clear:
                // The cache is cleared through the application context, and the size label is then
                // read again to show the remaining size.
                ImageCacheManager.getInstance().clearAllCache(appContext);
                clearText.setText(ImageCacheManager.getInstance().getCacheSize(activity));
                break;
            case R.id.rl_setitem_zhuxiao:
                // User status 1 means cancellation is pending, so a tap revokes it. Status 0 opens
                // the cancel dialog and reloads the account afterwards. Any other status, such as
                // 2, is already cancelled and only shows a toast.
                int status = UserInfoHelper.getUserInfo().getUserStatus();
                if (status == 1) {
                    unregisterAccount();
                } else if (status == 0) {
                    CancelAccountDialog.showCancelDialog(activity, isSuccess -> this.initAccount());
                } else {
                    showToast("该账号已注销不可操作");
                }
                break;
        }
    }

    /**
     * Mode 1 edits the name and mode 2 the introduction. Registration is ensured first, and
     * refreshUserInfo runs after a successful edit.
     */
    private void initAccountAndRefresh(boolean isName) {
        UserInfoHelper.ensureRegistered((isSuccess, errCode) -> {
            if (isSuccess) {
                EditInfoDialog.showEditDialog(this, isName ? 1 : 2, () -> refreshUserInfo());
            } else {
                toast("用户初始化失败，错误码：" + errCode);
            }
        });
    }

    private void setSwitchState(TextView textView, boolean isOpen) {
        textView.setText(isOpen ? "已开启" : "已关闭");
    }

    /**
     * When AppStoreUtil.isAllowed(true) is false, the agreement dialog is skipped and login starts
     * at once if isCheck is set. Otherwise the left-aligned agreement dialog is shown and
     * SheZhiRefreshCallback is given isCheck.
     */
    private void checkWxLoginAgreement(boolean isCheck) {
        if (!AppStoreUtil.isAllowed(true)) {
            if (isCheck) {
                startWxLogin();
            }
            return;
        }

        DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                "提示：绑定后请文明使用软件，若因违规被禁言，需要等待禁言结束后才能解绑和注销。\n同意以上提示请点击‘确认’键继续。",
                true, true, new SheZhiRefreshCallback(this, isCheck));
        content.gravity = Gravity.LEFT;
        DialogHelper.showAlert(activity, content);
    }

    /**
     * Casts the activity field to BaseActivity to show the loading view. That cast needs this
     * screen to be a BaseActivity, and SheZhiLoginCallback gets this screen.
     */
    final void startWxLogin() {
        ((BaseActivity) activity).showLoading();
        WXLoginManager.getInstance().login(activity, new SheZhiLoginCallback(this));
    }

    /**
     * Rejects an unbind while less than 48 hours have passed since the stored timestamp for the
     * chosen platform. The limit is 2*24*60*60*1000 = 172,800,000 ms and is compared with the
     * server-based time from FirstTimeUtil. A timestamp never saved reads as 0, so the distance is
     * the full current time and the check passes.
     */
    private boolean unbindAccountCheck(boolean isWx) {
        long time = FirstTimeUtil.getLatestTimeServer();
        long preBindTime = SharedPrefUtil.getSharedLong(isWx ? "key_pre_unbindwx_time" : "key_pre_unbindqq_time", 0L);
        long distenceTime = time - preBindTime;
        // Strictly greater is required, so exactly 172,800,000 ms still blocks.
        boolean isOutTime = distenceTime > 2 * 24 * 60 * 60 * 1000; // 距离上次绑定还没超过48小时，不能解绑
        LogUtil.debug("doUnBind AfterBind isOutTime=" + isOutTime + " distenceTime=" + distenceTime);
        LogUtil.debug("doUnBind AfterBind isOutTime preBindTime= " + DateUtil.formatMonthDayTime(preBindTime) + " getLatestTimeServer=" + DateUtil.formatMonthDayTime(FirstTimeUtil.getLatestTimeServer()));
        if (!isOutTime) {
            if (isWx) {
                toast("距离上次绑定微信需大于48小时才可解绑哟");
            } else {
                toast("距离上次绑定QQ需大于48小时才可解绑哟");
            }
            return false;
        }

        // Second pass with the same 48-hour limit. It shows its own toast and returns false when
        // the limit is not yet met.
        long preUnbindTime = SharedPrefUtil.getSharedLong(isWx ? "key_pre_unbindwx_time" : "key_pre_unbindqq_time", 0L);
        distenceTime = FirstTimeUtil.getLatestTimeServer() - preUnbindTime;
        isOutTime = distenceTime > 2 * 24 * 60 * 60 * 1000;
        LogUtil.debug("doUnBind AfterUnBind isOutTime=" + isOutTime + " distenceTime=" + distenceTime);
        LogUtil.debug("doUnBind AfterUnBind isOutTime preUnBindTime= " + DateUtil.formatMonthDayTime(preUnbindTime) + " getLatestTimeServer=" + DateUtil.formatMonthDayTime(FirstTimeUtil.getLatestTimeServer()));

        if (!isOutTime) {
            if (isWx) {
                toast("距离上次解绑微信需大于48小时才可解绑哟");
            } else {
                toast("距离上次解绑QQ需大于48小时才可解绑哟");
            }
            return false;
        }
        return true;
    }

    /**
     * 解绑
     */
    private void unbindAccount(boolean isWx) {
        // Order of checks: mute state, whether the chosen platform is bound at all, mute state
        // again, time since the last text or image post, then time since the stored bind or unbind
        // time. Only when all pass is the confirm dialog shown.
        if (UserInfoHelper.isInMute()) {
            DialogHelper.showAlertMessage(this.activity, "等待禁言结束后才能解绑。");
            return;
        }

        boolean isWxBind = UserInfoHelper.isWeiXinBound();
        boolean isQQBind = UserInfoHelper.isQqBound();

        // 1.未进行微信登陆，无需退出微信登录
        if (isWx && !isWxBind) {
            showToast("您没有进行微信登录，无需退出微信登录");
            return;
        }
        if (!isWx && !isQQBind) {
            showToast("您没有进行QQ登录，无需退出QQ登录");
            return;
        }

        if (UserInfoHelper.isInMute()) {
            DialogHelper.showAlertMessage(this.activity, "您当前在禁言中，需要等待禁言结束后才能解绑");
            return;
        }

        // 发布内容后需等待一段时间才能解绑
        if (!checkUnbindAllowed()) return;
        // 绑定和解绑有时间限制
        if (!unbindAccountCheck(isWx)) return;

        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // The warning is stronger when the other platform is not bound, because after this unbind
        // no login platform would be left. The listener gets the UserInfo read here.
        if (isWx) {
            // 当前没有绑定QQ时，额外提示解绑微信后账号有丢失风险
            String message = isQQBind ? "为避免账号数据丢失还请保持微信QQ至少绑定一个。您确定熟知风险并要解绑微信吗？"
                    : "该账号当前未绑定QQ，再解绑微信后会导致账号有丢失风险，为避免账号数据丢失还请保持微信QQ至少绑定一个。您确定熟知风险并要解绑微信吗？";
            DialogUtils2.showMessageDialog(this.activity, message, new WxUnbindConfirmListener(this, userInfo));
        } else {
            // 当前没有绑定微信时，额外提示解绑QQ后账号有丢失风险
            String message = isWxBind ? "为避免账号数据丢失还请保持微信QQ至少绑定一个。您确定熟知风险并要解绑QQ吗？"
                    : "该账号当前未绑定微信，再解绑QQ后会导致账号有丢失风险，为避免账号数据丢失还请保持微信QQ至少绑定一个。您确定熟知风险并要解绑QQ吗？";
            DialogUtils2.showMessageDialog(this.activity, message, new QqUnbindListener(this, userInfo));
        }
    }

    /**
     * tSDText and tSDImg are stored in minutes and converted to milliseconds, then the time since
     * each post is taken in whole minutes. Text needs 48*60 = 2880 minutes and image needs 100*60
     * = 6000 minutes. For example, a text sent 30 hours ago gives a distance of 1800, so 1080
     * minutes are left, shown as "18小时0分钟".
     */
    private boolean checkUnbindAllowed() {
        long currentTime = FirstTimeUtil.getLatestTimeServer();
        // 单位毫秒
        long tSDText = UserInfoHelper.getOtherInfo().tSDText * 60L * 1000L;
        long tSDImage = UserInfoHelper.getOtherInfo().tSDImg * 60L * 1000L;

        // 毫秒 -> 秒 -> 分钟
        long TextDistenceMin = (currentTime - tSDText) / 1000 / 60;
        long ImageDistenceMin = (currentTime - tSDImage) / 1000 / 60;
        long leftTextMin = 48 * 60 - TextDistenceMin;
        long leftImageMin = 100 * 60 - ImageDistenceMin;

        LogUtil.debug("doUnBind leftTextMin=" + leftTextMin + " leftImageMin=" + leftImageMin);
        LogUtil.debug("doUnBind TextDistenceMin=" + TextDistenceMin + "  ImageDistenceMin=" + ImageDistenceMin
                + " latestTime=" + DateUtil.formatMonthDayTime(currentTime)
                + " tPreSendText=" + DateUtil.formatMonthDayTime(tSDText)
                + " tPreSendImage=" + DateUtil.formatMonthDayTime(tSDImage));

        // 48 * 60 48小时
        // 100 * 60 100小时
        boolean isTextExceed = TextDistenceMin >= 48 * 60;
        boolean isImageExceed = ImageDistenceMin >= 100 * 60;
        if (isTextExceed && isImageExceed) {
            return true;
        }

        boolean isImageLouder = false;
        // When neither limit is met, the message uses whichever wait is longer. Otherwise it names
        // the one still pending: text when only text is short, image when only image is short,
        // because both met has already returned true.
        if (!isTextExceed && !isImageExceed) {
            if (leftImageMin > leftTextMin) {
                isImageLouder = true;
            }
        } else if(!isTextExceed && isImageExceed) {
            isImageLouder = false;
        } else {
            isImageLouder = true;
        }

        String errorString;
        if (isImageLouder) {
            String content = "" + leftImageMin / 60 + "小时" + (leftImageMin % 60) + "分钟";
            errorString = "发朋友圈、学习圈、聊天、更新用户头像等发布图片行为、语音、创建社区等行为后，需等待100小时后可解绑。剩余" + content;

        } else {
            String content = "" + leftTextMin / 60 + "小时" + (leftTextMin % 60) + "分钟";
            errorString = "发朋友圈、学习圈、评论、聊天、消息、更新用户信息等发布文本行为后，需等待48小时后可解绑。剩余" + content;
        }

        // Any path that reaches this point shows the remaining wait and blocks the unbind.
        DialogHelper.showAlertMessage(this.activity, errorString);
        return false;
    }

    /**
     * Removes the previous compressed image before a new one is saved, so that only the latest
     * pick stays on disk.
     */
    final void deletePhotoFile() {
        if (photoFile != null && photoFile.exists()) {
            FileUtils.deleteFile(photoFile.getAbsolutePath());
        }
    }

    /**
     * 撤销账号注销
     */
    private void unregisterAccount() {
        // Reached only for user status 1. CancelLogoffCallback gets this screen and handles the
        // server reply.
        ServerUtil.unZhuXiao(new CancelLogoffCallback(this));
    }

    /**
     * Back presses are always consumed here. The screen finishes only when imageWatcher.handleBackPressed()
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!imageWatcher.handleBackPressed()) {
                finish();
            }
            return true;
        }
        // Keys other than a back press going down get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds basePath/camera/<current millis>. The caller appends ".png", and the millisecond
     * stamp gives each save its own name.
     */
    private String createPhotoPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtil.getBasePath(activity)).append(File.separator);
        sb.append("camera").append(File.separator);
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Order of gates: user level for posting images, then a bound WeChat or QQ account, then the
     * audit state. A pending background audit (-2) does not block a background pick, and a pending
     * head audit (-1) does not block a head pick. The gate also lets the pick through when the
     * audit tip text is empty.
     */
    private void pickImage(final int requestCode) {
        if (!SendMsgLimit.canPostImage()) {
            String hint = "等级不足，更改头像或背景图需达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, hint);
            return;
        }
        // 跳转相册需要绑定微信或QQ
        if (!UserInfoHelper.requireLogin(null, "需要绑定微信或QQ至少一个才能设置头像哟")) return;
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        if (!userInfo.isAuditStateNormal()) {
            if ((requestCode == bgImgRequestCode && userInfo.getAuditStatus() != -2)
                    || requestCode == headImgRequestCode && userInfo.getAuditStatus() != -1) {
                String hint = UserInfo.getAuditErrorTip(userInfo.getAuditStatus());
                if (!TextUtils.isEmpty(hint)) {
                    DialogHelper.showAlertMessage(activity, hint + "后再修改");
                    return;
                }
            }
        }
        // The request code goes with the callback, so the result handler can tell later which
        // image is being changed.
        PermissionReqUtil.requestImageStorage(activity, "选择头像图片", new AlbumPermissionCallback(this, requestCode));
    }

    private void handleImageResult(int requestCode, Intent data) {
        Uri selectedImage = data.getData();
        // Resolves the picked URI to a file path through the MediaStore DATA column. An empty or
        // null cursor stops with a toast.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = activity.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            ToastUtils.showLongToast(activity, "未获取到选中的图片");
            return;
        }

        try {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            LogUtil.debug(tag + " getCameraImg bitmap=" + bitmap.getWidth() + "  " + bitmap.getHeight());

            // The decoded bitmap is compressed with the parameters 200, 200 and 60 before it is
            // saved. A null bitmap from decodeFile ends in the catch block through the log line
            // above.
            Bitmap bitmapCompress = ImageCompressUtil.compressByDimensionsAndSize(bitmap, 200, 200, 60);
            LogUtil.debug(tag + " getCameraImg bitmapCompressed=" + bitmapCompress.getWidth() + "  " + bitmapCompress.getHeight());

            deletePhotoFile();

            // The saved file is kept in photoFile for the confirm callbacks. A null or missing
            // file shows a storage-permission hint instead of the dialog.
            photoFile = FileUtils.saveBitmap(bitmapCompress, createPhotoPath() + ".png");
            if (photoFile != null && photoFile.exists()) {
                if (requestCode == headImgRequestCode) {
                    showHeadImgConfirmDialog();
                } else {
                    showBgImgConfirmDialog();
                }
            } else {
                ToastUtils.showLongToast(activity, "图片保存失败，请检查是否开启存储空间权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(activity, "图片保存异常，请检查是否开启存储空间权限");
        }
    }
}
