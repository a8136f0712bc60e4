/*
 * Shows leaderboards picked along two axes: a metric, EXP or GOLD, and a period, DAY, WEEK, MONTH
 * or ALL. A tap changes one axis, and refreshRank maps the pair to a RankType. It restyles the
 * tabs, then loadRank either reuses a stored RankListResponse or shows loading and asks ServerUtil
 * for that type with a RankListCallback. Results come in through onRankLoaded or onRankLoadFailed.
 * These store the top list and the user's own entry, post MSG_UPDATE_LIST to the handler and fill
 * the self-rank panel. The state shared across methods is the two axis strings, the derived
 * rankType and eight per-type response slots.
 */
package com.brivovel.tiwang.players.rank.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.model.RankType;
import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.rank.view.RankAdapter;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * State flows one way: onClick edits rankTitleType or rankPeriod, refreshRank derives rankType
 * from them, and every later step switches on rankType rather than the two strings.
 */
public class RankActivity extends MyParentActivity {

    protected boolean initialized = false;
    private final String TAG = RankActivity.class.getSimpleName();

    private static final String ALL_PERIOD = "ALL";

    private int requestCount;

    private final static int MSG_UPDATE_LIST = 101;
    private final static int MSG_HIDE_TIP = 102;

    public final static String EXP_TYPE = "EXP";
    public final static String GOLD_TYPE = "GOLD";
    private final static String DAY_PERIOD = "DAY";
    private final static String WEEK_PERIOD = "WEEK";
    private final static String MONTH_PERIOD = "MONTH";

    /**
     * The defaults match the reset in checkPrivacyPermissions, so the first derived rankType is
     * DAY_EXP.
     */
    String rankTitleType = EXP_TYPE;
    /**
     * Holds only one of the four period constants, because nothing else is ever assigned;
     * getRankType switches on this String, and a Java String switch throws on null.
     */
    private String rankPeriod = DAY_PERIOD;

    @BindView(R.id.tv_title_exp)
    TextView tvTitleExp;
    @BindView(R.id.tv_rank_tip)
    TextView tvRankTip;
    @BindView(R.id.iv_title_exp)
    ImageView ivTitleExp;
    @BindView(R.id.tv_title_gold)
    TextView tvTitleGold;
    @BindView(R.id.iv_title_gold)
    ImageView ivTitleGold;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    /**
     * Three period buttons are bound for styling. The week button id is handled in onClick but has
     * no field, so updateTabStyle cannot highlight it.
     */
    @BindView(R.id.btn_day_gold)
    Button btnDayGold;
    @BindView(R.id.btn_month_gold)
    Button btnMonthGold;
    @BindView(R.id.btn_total_gold)
    Button btnTotalGold;

    @BindView(R.id.tv_myrank)
    AutofitTextView tvMyRank;
    @BindView(R.id.iv_head)
    HeadImgView ivHead;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_mygold)
    AutofitTextView tvMyGold;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.rl_myRank)
    RelativeLayout rlMyRank;

    @BindView(R.id.lv_rank)
    ListView lvRank;

    RankAdapter rankAdapter;

    /**
     * One slot per RankType. loadRank reads the slot that matches rankType and treats null as
     * "request from the server". onRankLoadFailed resets a slot to null.
     */
    RankListResponse dayExpResponse;
    RankListResponse weekExpResponse;
    RankListResponse monthExpResponse;
    RankListResponse allExpResponse;
    RankListResponse dayGoldResponse;
    RankListResponse weekGoldResponse;
    RankListResponse monthGoldResponse;
    RankListResponse allGoldResponse;

    /**
     * Hold the last result handed to onRankLoaded; both become null when the response is null, as
     * on a failed load.
     */
    List<TwRankInfo> rankList;
    private TwRankInfo selfRankInfo;

    /**
     * Recomputed by refreshRank on every change of either axis; updateTabStyle and loadRank both
     * switch on it, so it must be assigned before either runs.
     */
    RankType rankType;

    /**
     * Built with this activity; initView posts MSG_HIDE_TIP on it and onRankLoaded posts
     * MSG_UPDATE_LIST.
     */
    private Handler handler = new RankHandler(this);

    /**
     * Forces both axes back to EXP and DAY, whatever the fields held, before the first refresh.
     */
    private void checkPrivacyPermissions() {
        rankTitleType = EXP_TYPE;
        rankPeriod = DAY_PERIOD;
        refreshRank();
    }

    private void initView() {
        // On channels where CommonUtil reports ads disabled, the whole self-rank panel is removed
        // from the layout.
        rlMyRank.setVisibility(CommonUtil.isAdDisabledChannel() ? View.GONE : View.VISIBLE);
        tvRankTip.setText("排行榜不显示未登录用户的排行");
        tvRankTip.setVisibility(View.VISIBLE);
        // The tip about logged-out users stays up for 5000 ms; then MSG_HIDE_TIP is delivered to
        // the handler.
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 5000);
        // When the app config sets isHideRank, the month button is set to GONE, so it takes no
        // space and cannot be tapped.
        if (AppConfigManager.getInstance().getAppConfig().isHideRank)
            btnMonthGold.setVisibility(View.GONE);
        LogUtils.debug(TAG, TAG + " initView***********");
        DeviceUtil.applyFont(tvMyRank, tvLevel, tvMyGold, tvName, tvIntroduce);
        // INVISIBLE rather than GONE keeps the share icon's space in the layout while it is not
        // shown.
        ivShare.setVisibility(AppStoreUtil.isAdViewReady() ? View.VISIBLE : View.INVISIBLE);
        // The adapter is created once, with the title type at its EXP default; on the first call
        // rankList is still null here.
        rankAdapter = new RankAdapter(activity, rankList, rankTitleType);
        lvRank.setAdapter(rankAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that the adapter, the tip and the panel visibility are set before
        // refreshRank styles the tabs and starts the first load.
        initView();
        checkPrivacyPermissions();
    }

    @OnClick({R.id.rl_title_exp, R.id.rl_title_gold, R.id.btn_day_gold, R.id.btn_week_gold, R.id.btn_month_gold,
            R.id.btn_total_gold, R.id.iv_share, R.id.iv_head, R.id.tv_name})
    public void onClick(View v) {
        // Each tab changes one axis and keeps the other. For example, on GOLD with MONTH, tapping
        // rl_title_exp leaves MONTH in place, and refreshRank derives MONTH_EXP.
        switch (v.getId()) {
            case R.id.rl_title_exp:
                rankTitleType = EXP_TYPE;
                refreshRank();
                break;
            case R.id.rl_title_gold:
                rankTitleType = GOLD_TYPE;
                refreshRank();
                break;
            case R.id.btn_day_gold:
                rankPeriod = DAY_PERIOD;
                refreshRank();
                break;
            // Sets WEEK_PERIOD even though no field is bound to this button; getRankType then
            // yields WEEK_EXP or WEEK_GOLD.
            case R.id.btn_week_gold:
                rankPeriod = WEEK_PERIOD;
                refreshRank();
                break;
            case R.id.btn_month_gold:
                rankPeriod = MONTH_PERIOD;
                refreshRank();
                break;
            case R.id.btn_total_gold:
                rankPeriod = ALL_PERIOD;
                refreshRank();
                break;
            case R.id.iv_share:
                // Sharing does not depend on the selected rank type; the same call is made from
                // every tab.
                ShareUtil.shareQrCodeApp(activity, false, null);
                break;
            case R.id.iv_head:
            // Head and name fall through to the same block. It opens the author page for the
            // current user's id from UserInfoHelper.getUuid2 with request code 9000.
            case R.id.tv_name: {
                Intent intent = new Intent(activity, AuthorCenterActivity.class);
                intent.putExtra("search_user_id", UserInfoHelper.getUuid2());
                activity.startActivityForResult(intent, 9000);
            }
            break;
        }
    }

    /**
     * For the metric, the chosen title gets white text and a visible indicator, and the other
     * title gets gray text and an invisible one. For the period, day, month and all each press one
     * of the three bound buttons. WEEK_EXP and WEEK_GOLD leave all three buttons in the normal
     * style.
     */
    private void updateTabStyle() {
        switch (rankType) {
            case DAY_EXP:
                tvTitleExp.setTextColor(Color.WHITE);
                ivTitleExp.setVisibility(View.VISIBLE);
                tvTitleGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleGold.setVisibility(View.INVISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_pressed);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_normal);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_normal);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case MONTH_EXP:
                tvTitleExp.setTextColor(Color.WHITE);
                ivTitleExp.setVisibility(View.VISIBLE);
                tvTitleGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleGold.setVisibility(View.INVISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_normal);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_pressed);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_normal);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case ALL_EXP:
                tvTitleExp.setTextColor(Color.WHITE);
                ivTitleExp.setVisibility(View.VISIBLE);
                tvTitleGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleGold.setVisibility(View.INVISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_normal);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_normal);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_pressed);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                break;
            case DAY_GOLD:
                tvTitleExp.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleExp.setVisibility(View.INVISIBLE);
                tvTitleGold.setTextColor(Color.WHITE);
                ivTitleGold.setVisibility(View.VISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_pressed);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_normal);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_normal);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case MONTH_GOLD:
                tvTitleExp.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleExp.setVisibility(View.INVISIBLE);
                tvTitleGold.setTextColor(Color.WHITE);
                ivTitleGold.setVisibility(View.VISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_normal);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_pressed);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_normal);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case ALL_GOLD:
                tvTitleExp.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleExp.setVisibility(View.INVISIBLE);
                tvTitleGold.setTextColor(Color.WHITE);
                ivTitleGold.setVisibility(View.VISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_normal);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_normal);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_pressed);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                break;
            case WEEK_EXP:
                tvTitleExp.setTextColor(Color.WHITE);
                ivTitleExp.setVisibility(View.VISIBLE);
                tvTitleGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleGold.setVisibility(View.INVISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_normal);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_normal);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_normal);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case WEEK_GOLD:
                tvTitleExp.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_gray));
                ivTitleExp.setVisibility(View.INVISIBLE);
                tvTitleGold.setTextColor(Color.WHITE);
                ivTitleGold.setVisibility(View.VISIBLE);
                btnDayGold.setBackgroundResource(R.drawable.img_rank_left_normal);
                btnMonthGold.setBackgroundResource(R.drawable.img_rank_middle_normal);
                btnTotalGold.setBackgroundResource(R.drawable.img_rank_right_normal);
                btnDayGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnMonthGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                btnTotalGold.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            default:
                break;
        }
    }

    /**
     * The order is required: rankType must be derived before updateTabStyle and loadRank switch on
     * it, or they would act on the previous selection.
     */
    private void refreshRank() {
        rankType = getRankType(rankTitleType, rankPeriod);
        updateTabStyle();
        loadRank();
    }

    // Shows the cached response for the current type if there is one, otherwise requests it from the server.
    private void loadRank() {
        // Starts as true, and each branch clears it when its slot is empty. The default branch
        // also clears it, so any type without a slot still leads to a request.
        boolean hasCache = true;
        switch (rankType) {
            case DAY_EXP:
                if (dayExpResponse != null) onRankLoaded(dayExpResponse);
                else hasCache = false;
                break;
            case MONTH_EXP:
                if (monthExpResponse != null) onRankLoaded(monthExpResponse);
                else hasCache = false;
                break;
            case ALL_EXP:
                if (allExpResponse != null) onRankLoaded(allExpResponse);
                else hasCache = false;
                break;
            case DAY_GOLD:
                if (dayGoldResponse != null) onRankLoaded(dayGoldResponse);
                else hasCache = false;
                break;
            case MONTH_GOLD:
                if (monthGoldResponse != null) onRankLoaded(monthGoldResponse);
                else hasCache = false;
                break;
            case ALL_GOLD:
                if (allGoldResponse != null) onRankLoaded(allGoldResponse);
                else hasCache = false;
                break;
            case WEEK_EXP:
                if (weekExpResponse != null) onRankLoaded(weekExpResponse);
                else hasCache = false;
                break;
            case WEEK_GOLD:
                if (weekGoldResponse != null) onRankLoaded(weekGoldResponse);
                else hasCache = false;
                break;
            default:
                hasCache = false;
                break;
        }
        // On a miss, the loading state is shown, and the request is made for the same rankType
        // that was just checked.
        if (!hasCache) {
            showLoading();
            ServerUtil.getGlobalRankList(rankType, new RankListCallback(this));
        }
    }

    /**
     * Fills the self-rank panel. With a self entry it uses that entry's rank, name, level and
     * score. Without one it falls back to the logged-in user's profile, or to placeholder text
     * when there is no user, and it also shows a toast.
     */
    private void showSelfInfo(String errorMsg) {
        final String TIP_EMPTY = "未获取到您的排名信息";
        String tipMsg = TIP_EMPTY;
        // Any non-empty errorMsg counts as an error. The code is placed in the toast text only
        // when AdManager.isShowADView() is true; for example, "500" gives "获取失败，错误码：500".
        // Otherwise the generic empty-rank tip is used.
        boolean isErr = !TextUtils.isEmpty(errorMsg);
        if (isErr && AdManager.isShowADView()) {
            tipMsg = "获取失败，错误码：" + errorMsg;
        }
        // Only this branch shows a toast; a response that carries a self entry never shows one.
        if (selfRankInfo == null) {
            tvMyRank.setText("无");
            UserInfo user = UserInfoHelper.getUserInfo();
            if (user != null) {
                tvName.setText(user.getName());
                tvIntroduce.setText(user.getIntroduce());
                ivHead.setUser(user, true);
                tvLevel.setText("lv." + user.getAllLevel());
                if (EXP_TYPE.equals(rankTitleType)) {
                    // Without an error, the EXP value comes from UserInfoService's cached added
                    // exp. With an error, "未获取" is shown instead of any number.
                    tvMyGold.setText(isErr ? "未获取" : "" + UserInfoService.getCachedAddExp());
                } else if (GOLD_TYPE.equals(rankTitleType)) {
                    tvMyGold.setText(isErr ? "未获取" : "0金币");
                }
            } else {
                // With no user and no self entry, fixed placeholders are shown, and the head is
                // drawn from the text "我" with a null image.
                tvName.setText("我");
                tvIntroduce.setText("--");
                ivHead.setHead("我", null);
                tvLevel.setText("--");
                if (EXP_TYPE.equals(rankTitleType)) {
                    tvMyGold.setText(isErr ? "未获取" : "0经验");
                } else if (GOLD_TYPE.equals(rankTitleType)) {
                    tvMyGold.setText(isErr ? "未获取" : "0金币");
                }
            }
            ToastUtils.showShortToast(activity, tipMsg);
        } else {
            // The self entry replaces every field of the panel, so nothing from the fallback
            // branch stays on screen after a successful load.
            tvMyRank.setText(selfRankInfo.getRank());
            tvName.setText(selfRankInfo.getName());
            tvIntroduce.setText(selfRankInfo.getIntroduce());
            ivHead.setUser(selfRankInfo, true);
            tvLevel.setText("lv." + selfRankInfo.getLevel());
            // The suffix follows rankTitleType: "经验" for EXP, with the cached added exp joined in,
            // and "金币" for GOLD.
            if (EXP_TYPE.equals(rankTitleType)) {
                tvMyGold.setText(selfRankInfo.getExp() + UserInfoService.getCachedAddExp() + "经验");
            } else if (GOLD_TYPE.equals(rankTitleType)) {
                tvMyGold.setText(selfRankInfo.getGold() + "金币");
            }
        }
    }

    /**
     * Maps the metric and period strings to a RankType. An unmatched metric or period keeps the
     * DAY_EXP default; for example, ("GOLD", "WEEK") gives WEEK_GOLD, but ("GOLD", "YEAR") gives
     * DAY_EXP.
     */
    private RankType getRankType(String type, String period) {
        RankType rankType = RankType.DAY_EXP;
        if (EXP_TYPE.equals(type)) {
            switch (period) {
                case DAY_PERIOD:
                    rankType = RankType.DAY_EXP;
                    break;
                case MONTH_PERIOD:
                    rankType = RankType.MONTH_EXP;
                    break;
                case ALL_PERIOD:
                    rankType = RankType.ALL_EXP;
                    break;
                case WEEK_PERIOD:
                    rankType = RankType.WEEK_EXP;
                    break;
            }
        } else if (GOLD_TYPE.equals(type)) {
            switch (period) {
                case DAY_PERIOD:
                    rankType = RankType.DAY_GOLD;
                    break;
                case MONTH_PERIOD:
                    rankType = RankType.MONTH_GOLD;
                    break;
                case ALL_PERIOD:
                    rankType = RankType.ALL_GOLD;
                    break;
                case WEEK_PERIOD:
                    rankType = RankType.WEEK_GOLD;
                    break;
            }
        }
        return rankType;
    }

    /**
     * Clears the slot for the type that failed, which can differ from the current rankType, so the
     * next loadRank for it asks the server again. It then passes a null response to onRankLoaded,
     * which clears the list and self entry and hands errorMsg to showSelfInfo.
     */
    void onRankLoadFailed(RankType type, String errorMsg) {
        switch (type) {
            case DAY_EXP:
                dayExpResponse = null;
                break;
            case MONTH_EXP:
                monthExpResponse = null;
                break;
            case ALL_EXP:
                allExpResponse = null;
                break;
            case DAY_GOLD:
                dayGoldResponse = null;
                break;
            case MONTH_GOLD:
                monthGoldResponse = null;
                break;
            case ALL_GOLD:
                allGoldResponse = null;
                break;
            case WEEK_EXP:
                weekExpResponse = null;
                break;
            case WEEK_GOLD:
                weekGoldResponse = null;
                break;
        }
        onRankLoaded((RankListResponse) null, errorMsg);
    }

    /**
     * Entry point for success, visible within the package; it passes no error, so showSelfInfo
     * treats an empty self entry as "no rank" rather than as a failure.
     */
    void onRankLoaded(RankListResponse response) {
        onRankLoaded(response, null);
    }

    /**
     * Both fields are assigned before MSG_UPDATE_LIST is posted, so whatever handles that message
     * later reads this result. showSelfInfo runs at once on the calling thread, and because it
     * updates views it must be called on the UI thread.
     */
    private void onRankLoaded(RankListResponse response, String errorMsg) {
        rankList = response == null ? null : response.getTopList();
        selfRankInfo = response != null ? response.getSelfInfo() : null;
        Message message = new Message();
        message.what = MSG_UPDATE_LIST;
        handler.sendMessage(message);
        showSelfInfo(errorMsg);
    }
}
