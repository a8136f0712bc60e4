/*
 * Shows a goodwill leaderboard with day, week, month and all tabs, plus a header with the current
 * user's own standing. onCreate sets up the views and then requests the day ranking. Each tab
 * click goes through switchRankType, which stores the tab key in currentRankType, restyles the
 * four buttons and asks ServerUtil.getGlobalRankList for that period with a GoodWillRankCallback.
 * applyRankResponse takes the answer, where null means empty, keeps the top list and self entry in
 * fields, queues a list refresh on refreshHandler and redraws the header. When there is no self
 * entry, the header falls back to the locally stored profile.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.circle.adapter.GoodWillRankAdapter;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.model.RankType;
import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class GoodWillRankActivity extends MyParentActivity {
    /**
     * These four keys are the only values currentRankType takes here: updateTabStyles switches on
     * them, and requestRankList turns them into a period with RankType.getRankType.
     */
    public static final String DAY_KEY = "day_goodwill";
    public static final String WEEK_KEY = "week_goodwill";
    public static final String MONTH_KEY = "month_goodwill";
    public static final String ALL_KEY = "all_goodwill";


    @BindView(R.id.iv_share)
    ImageView shareImage;
    @BindView(R.id.tv_myrank)
    AutofitTextView myRankText;
    @BindView(R.id.iv_head)
    HeadImgView headImage;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.tv_mygold)
    AutofitTextView myGoldText;
    @BindView(R.id.tv_name)
    TextView nameText;
    @BindView(R.id.tv_introduce)
    TextView introduceText;
    @BindView(R.id.tv_area)
    TextView areaText;
    @BindView(R.id.lv_rank)
    ListView rankListView;
    @BindView(R.id.btn_day)
    Button dayButton;
    @BindView(R.id.btn_week)
    Button weekButton;
    @BindView(R.id.btn_month)
    Button monthButton;

    @BindView(R.id.btn_all)
    Button allButton;

    GoodWillRankAdapter rankAdapter;
    /**
     * applyRankResponse replaces this field on every response; it becomes null when the response
     * is null.
     */
    List<TwRankInfo> rankList;
    /**
     * A null value means the user has no entry in the current period, and updateHeader takes its
     * fallback branch.
     */
    private TwRankInfo selfRankInfo;
    protected boolean isFirstLoad=false;
    /**
     * Starts at DAY_KEY, which matches the day tab that onCreate requests first.
     */
    private String currentRankType=DAY_KEY;

    @Override
    protected int getLayoutId() {
        return R.layout.act_goodwill_rank;
    }

    /**
     * Runs the full tab path for the day key: store the key, restyle the tabs, request.
     */
    private void showDayRank() {
        switchRankType(DAY_KEY);
    }

    /**
     * The adapter is built around rankList as it stands here, which is still null on first run.
     * Later responses replace the field, and the list refresh goes through refreshHandler.
     */
    private void initViews() {
        // Applies the app font to the header text views only; the tab buttons and list rows are
        // not included.
        DeviceUtil.applyFont(myRankText,levelText,myGoldText,nameText,introduceText,areaText
        );
        rankAdapter = new GoodWillRankAdapter(activity, rankList);
        rankListView.setAdapter(rankAdapter);
        // The share icon shows only while AppStoreUtil.isAdViewReady() is true; otherwise it is
        // removed from the layout.
        shareImage.setVisibility(AppStoreUtil.isAdViewReady() ? View.VISIBLE : View.GONE);
    }

    /**
     * The period sent is read from currentRankType, so the key must already be stored;
     * switchRankType does that before calling here. The loading indicator is shown before the
     * request goes out.
     */
    private void requestRankList() {
        showLoading();
        ServerUtil.getGlobalRankList(RankType.getRankType(currentRankType), new GoodWillRankCallback(this));
    }

    /**
     * Each case sets exactly one button to its pressed background and text colour and resets the
     * other three. Day uses the left image, all the right image, and week and month the middle
     * ones. For WEEK_KEY, weekButton gets img_rank_middle_pressed while dayButton gets
     * img_rank_left_normal. A key outside the four matches no case and leaves the styles as they
     * were.
     */
    private void updateTabStyles() {
        switch (currentRankType) {
            case DAY_KEY:
                dayButton.setBackgroundResource(R.drawable.img_rank_left_pressed);
                weekButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
                monthButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
                allButton.setBackgroundResource(R.drawable.img_rank_right_normal);
                dayButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                weekButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                monthButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                allButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case WEEK_KEY:
                dayButton.setBackgroundResource(R.drawable.img_rank_left_normal);
                weekButton.setBackgroundResource(R.drawable.img_rank_middle_pressed);
                monthButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
                allButton.setBackgroundResource(R.drawable.img_rank_right_normal);
                dayButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                weekButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                monthButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                allButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case MONTH_KEY:
                dayButton.setBackgroundResource(R.drawable.img_rank_left_normal);
                weekButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
                monthButton.setBackgroundResource(R.drawable.img_rank_middle_pressed);
                allButton.setBackgroundResource(R.drawable.img_rank_right_normal);
                dayButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                weekButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                monthButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                allButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                break;
            case ALL_KEY:
                dayButton.setBackgroundResource(R.drawable.img_rank_left_normal);
                weekButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
                monthButton.setBackgroundResource(R.drawable.img_rank_middle_normal);
                allButton.setBackgroundResource(R.drawable.img_rank_right_pressed);
                dayButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                weekButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                monthButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_normal));
                allButton.setTextColor(getResources().getColor(R.color.textcolor_tank_tab_pressed));
                break;
        }
    }

    /**
     * The null response takes the empty path of applyRankResponse: both fields become null, and
     * the header shows the no-rank fallback and its toast.
     */
    final void showEmptyRank(){
        applyRankResponse((RankListResponse) null);
    }

    private void updateHeader() {
        // With no self entry, the rank shows "无" and the gold shows "0题", built from
        // UserInfoHelper's stored profile if there is one.
        if (selfRankInfo == null) {
            myRankText.setText("无");
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            if (userInfo != null) {
                nameText.setText(userInfo.getName());
                // An empty introduction hides the view and clears its text, so text from an
                // earlier response does not stay visible after a tab switch.
                if(!TextUtils.isEmpty(userInfo.getIntroduce())) {
                    introduceText.setVisibility(View.VISIBLE);
                    introduceText.setText(userInfo.getIntroduce());
                }else{
                    introduceText.setVisibility(View.GONE);
                    introduceText.setText("");
                }
                areaText.setVisibility(View.VISIBLE);
                // The area is the province name, a space, then the city name, both looked up from
                // the profile's codes through ProvinceLookup.
                areaText.setText(ProvinceLookup.getProvinceName(userInfo.getProvinceCode()) + " "+ProvinceLookup.getCityName(userInfo.getProvinceCode(),userInfo.getCityCode()));
                headImage.setUser(userInfo, true);
                levelText.setText("lv." + userInfo.getLevel());
                myGoldText.setText("0题");
            } else {
                nameText.setText("我");
                introduceText.setVisibility(View.GONE);
                areaText.setVisibility(View.GONE);
                headImage.setHead("我", null);
                levelText.setText("--");
                myGoldText.setText("0题");
            }
            // This runs on every null-self path, so each tab that has no entry for the user shows
            // the toast again.
            ToastUtils.showShortToast(activity, "当前周期无您的好心值排名");

        } else {
            myRankText.setText(selfRankInfo.getRank());
            nameText.setText(selfRankInfo.getName());
            if(!TextUtils.isEmpty(selfRankInfo.getIntroduce())) {
                introduceText.setVisibility(View.VISIBLE);
                introduceText.setText(selfRankInfo.getIntroduce());
            }else{
                introduceText.setVisibility(View.GONE);
                introduceText.setText("");
            }
            areaText.setVisibility(View.VISIBLE);
            areaText.setText(ProvinceLookup.getProvinceName(selfRankInfo.getProvinceCode()) + " " + ProvinceLookup.getCityName(selfRankInfo.getProvinceCode(), selfRankInfo.getCityCode()));
            headImage.setUser(selfRankInfo, true);
            levelText.setText("lv." + selfRankInfo.getLevel());
            // Appending "" turns the goodwill value into a String for setText.
            myGoldText.setText(selfRankInfo.getGoodwill() + "");
        }
    }

    /**
     * Tab buttons switch the period, head and name both open the current user's author page, and
     * share opens ShareUtil's QR code share.
     */
    @OnClick({R.id.iv_share, R.id.btn_day, R.id.btn_week, R.id.btn_month,R.id.btn_all, R.id.iv_head, R.id.tv_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                ShareUtil.shareQrCodeApp(activity, false, null);
                break;
            case R.id.btn_day:
                currentRankType = DAY_KEY;
                // switchRankType stores the key again, then restyles and requests, so a click on
                // the tab already shown still reloads it.
                switchRankType(currentRankType);
                break;
            case R.id.btn_week:
                currentRankType = WEEK_KEY;
                switchRankType(currentRankType);
                break;
            case R.id.btn_month:
                currentRankType = MONTH_KEY;
                switchRankType(currentRankType);
                break;

            case R.id.btn_all:
                currentRankType = ALL_KEY;
                switchRankType(currentRankType);
                break;

            case R.id.iv_head:
            case R.id.tv_name: {
                Intent intent = new Intent(activity, AuthorCenterActivity.class);
                // The id comes from UserInfoHelper.getUuid2(), so this always opens the current
                // user's own page, whatever rank row is visible.
                intent.putExtra("search_user_id", UserInfoHelper.getUuid2());
                activity.startActivityForResult(intent, 9000);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and the adapter attached before showDayRank makes the
        // first request.
        initViews();
        showDayRank();
    }

    /**
     * The key is stored first because updateTabStyles and requestRankList both read
     * currentRankType; in the other order they would style and request the previous period.
     */
    private void switchRankType(String type) {
        currentRankType = type;
        updateTabStyles();
        requestRankList();
    }

    /**
     * The handler is built with this activity and receives the REFRESH_WHAT messages that
     * applyRankResponse sends.
     */
    private Handler refreshHandler = new GoodWillRankHandler(this);

    /**
     * The what code that tags the list refresh message in applyRankResponse.
     */
    private static final int REFRESH_WHAT = 8194;

    /**
     * A null response counts as empty: both the list and the self entry become null. The list
     * refresh is posted to refreshHandler as REFRESH_WHAT, while the header is updated right away.
     */
    void applyRankResponse(RankListResponse response) {
        // getTopList() may itself return null, which the null-response path also produces.
        rankList = response == null ? null : response.getTopList();
        selfRankInfo = response != null ? response.getSelfInfo() : null;
        Message message = new Message();
        message.what = REFRESH_WHAT;
        refreshHandler.sendMessage(message);
        // updateHeader reads selfRankInfo, so both fields must be assigned before this call.
        updateHeader();
    }







}
