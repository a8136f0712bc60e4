/*
 * Shows a season leaderboard: the top list in a ListView, the signed-in user's own row in a header
 * area and, when opened with a list of past seasons, a spinner that switches between them.
 * onCreate reads the season or season list from the intent, builds the adapters and starts
 * loadSeasonRank. SeasonRankCallback hands the reply to applySeasonRank, which stores topRanks and
 * selfRank, posts an update message that RankMessageHandler uses to refill SeasonRankAdapter, and
 * then binds the user's own row and checks award eligibility. The award-rule button shows the
 * award text of the last loaded seasonRank, adding a group-join dialog through QqGroupJoinCallback
 * when that text names a spare group.
 */
package com.brivovel.tiwang.activity.season;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.model.season.Season;
import com.brivovel.tiwang.model.season.SeasonRank;
import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.service.config.QQGroupProvider;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.ShareUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class SeasonRankActivity extends MyParentActivity {
    /**
     * Intent extra holding a serializable List<Season>; when it is present and non-empty the
     * spinner is shown and drives loading.
     */
    public static final String KEY_ALL_SEASONS = "key_allseasons";
    /**
     * Intent extra holding the single Season to show; its presence marks current-season mode, in
     * which the award hint is never shown.
     */
    public static final String KEY_CURRENT_SEASON = "key_curseason";
    private static final int MSG_UPDATE_RANK = 8194;
    private int selectedSeasonIndex;

    Season currentSeason;
    /**
     * Set once in onCreate from whether KEY_CURRENT_SEASON was supplied; checkAwardQualification
     * shows the award tip only when this is false, that is, for seasons opened from a history
     * list.
     */
    private boolean hasCurrentSeason;
    @BindView(R.id.lv_rank)
    ListView rankList;
    @BindView(R.id.iv_share)
    ImageView shareImage;
    @BindView(R.id.iv_head)
    HeadImgView headImage;
    /**
     * SeasonSpinnerListener indexes this list by spinner position, which lines up because
     * fillSeasonNames adds names in this list's order.
     */
    List<Season> allSeasons;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.tv_mygold)
    AutofitTextView goldText;
    @BindView(R.id.tv_name)
    TextView nameText;
    @BindView(R.id.tv_area)
    TextView areaText;
    @BindView(R.id.tv_myrank)
    AutofitTextView myRankText;
    private List<String> seasonNames;
    @BindView(R.id.rl_award)
    RelativeLayout awardLayout;
    @BindView(R.id.tv_award_tip)
    TextView awardTipText;
    @BindView(R.id.btn_award_rull)
    Button awardRuleButton;
    @BindView(R.id.sp_week)
    Spinner seasonSpinner;
    SeasonRankAdapter rankAdapter;
    @BindView(R.id.rl_myRank)
    RelativeLayout myRankLayout;
    /**
     * The user's own entry from the reply, or null; bindSelfInfo falls back to local user data
     * when it is null.
     */
    private TwRankInfo selfRank;
    private TimeListAdapter seasonAdapter;
    /**
     * Last reply from SeasonRankCallback, stored even when it is null or has no top list;
     * showAwardRule reads its award content.
     */
    SeasonRank seasonRank;
    /**
     * Created during field initialization, so it is tied to the looper of the thread building the
     * activity; applySeasonRank queues the adapter refill here instead of doing it inline.
     */
    private Handler handler = new RankMessageHandler(this);
    /**
     * Top list of the loaded season: null until the first reply and after an empty or failed one.
     * Shared with RankMessageHandler and checkAwardQualification.
     */
    List<TwRankInfo> topRanks;
    /**
     * The user's own entry found in topRanks; cleared at the start of each load.
     */
    private TwRankInfo myTopRank;

    /**
     * Binds TwRankInfo rows to the ranking list, showing the locally stored remark name in place
     * of the account name when one exists.
     */
    public class SeasonRankAdapter extends BaseAdapter {
        private Context context;
        private List<TwRankInfo> items;
        private LayoutInflater inflater;
        private List<RemarkUser> remarkUsers = null;

        public SeasonRankAdapter(Context context2, List<TwRankInfo> items2) {
            this.context = context2;
            this.items = items2;
            // Same service name as Context.LAYOUT_INFLATER_SERVICE.
            this.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
            setItems(items2);
        }

        /**
         * Every call rereads all remark users from RemarkUserDao and writes a remark name into
         * each item before swapping the list in. setRemarkName changes the TwRankInfo objects
         * themselves, so the activity's topRanks carries the remark names too; a null or empty
         * list just clears the rows.
         */
        public void setItems(List<TwRankInfo> items2) {
            this.remarkUsers = RemarkUserDao.getInstance(MyApplication.getAppContext()).getAllRemarkUsers();
            if (!CollectionUtil.isEmpty(items2)) {
                for (TwRankInfo item : items2) {
                    item.setRemarkName(RemarkUserDao.getRemarkNameFromList(this.remarkUsers, item.getUuid()));
                }
            }
            this.items = items2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            List<TwRankInfo> list = this.items;
            // A null list, as before the first load or after an empty reply, shows no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            List<TwRankInfo> list = this.items;
            if (list == null) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their child views are cached in a ViewHolder tag;
            // recycled rows reuse that tag instead of searching again.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_zheng_ba_rank, null);
                holder = new ViewHolder();
                holder.numberText = (AutofitTextView) convertView.findViewById(R.id.tv_number);
                holder.numberImage = (ImageView) convertView.findViewById(R.id.iv_number);
                holder.headImage = (HeadImgView) convertView.findViewById(R.id.iv_head);
                holder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.introText = (TextView) convertView.findViewById(R.id.tv_introduce);
                holder.areaText = (TextView) convertView.findViewById(R.id.tv_area);
                holder.goldText = (AutofitTextView) convertView.findViewById(R.id.tv_gold);
                DeviceUtil.applyFont(holder.numberText, holder.levelText, holder.nameText, holder.introText, holder.goldText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // -1 is MATCH_PARENT. Rows are inflated without a parent, so the layout root's own
            // params are dropped and the fixed d80 height is set here on every bind.
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) this.context.getResources().getDimension(R.dimen.d80)));
            TwRankInfo item = (TwRankInfo) getItem(position);
            // Listeners are set again on each bind so that a recycled row opens the author page of
            // the item it now shows, not the one it held before.
            holder.headImage.setOnClickListener(v -> openAuthor(item));
            holder.nameText.setOnClickListener(v -> openAuthor(item));
            bindItem(holder, item);
            return convertView;
        }

        /**
         * Opens AuthorCenterActivity for the row's user, passing the uuid as search_user_id.
         */
        private void openAuthor(TwRankInfo item) {
            Intent intent = new Intent(this.context, AuthorCenterActivity.class);
            intent.putExtra("search_user_id", item.getUuid());
            this.context.startActivity(intent);
        }

        private void bindItem(ViewHolder holder, TwRankInfo item) {
            String rank = item.getRank();
            // Ranks are compared as strings: "1" to "3" show medal images in place of the number,
            // while any other value, including null, shows the rank text. Here 8 is View.GONE and
            // 0 is View.VISIBLE.
            if ("1".equals(rank)) {
                holder.numberImage.setImageResource(R.drawable.icon_top_1);
                holder.numberText.setVisibility(8);
                holder.numberImage.setVisibility(0);
            } else if ("2".equals(rank)) {
                holder.numberImage.setImageResource(R.drawable.icon_top_2);
                holder.numberText.setVisibility(8);
                holder.numberImage.setVisibility(0);
            } else if ("3".equals(rank)) {
                holder.numberImage.setImageResource(R.drawable.icon_top_3);
                holder.numberText.setVisibility(8);
                holder.numberImage.setVisibility(0);
            } else {
                holder.numberText.setVisibility(0);
                holder.numberImage.setVisibility(8);
            }
            // A non-empty remark name wins over the account name, so remark "Coach" shows instead
            // of name "abc"; a null result becomes an empty string.
            String name = TextUtils.isEmpty(item.getRemarkName()) ? item.getName() : item.getRemarkName();
            if (name == null) {
                name = "";
            }
            holder.nameText.setText(name);
            holder.numberText.setText(rank);
            // An empty introduction hides the line and clears its text, so a recycled row keeps no
            // old introduction.
            if (!TextUtils.isEmpty(item.getIntroduce())) {
                holder.introText.setVisibility(0);
                holder.introText.setText(item.getIntroduce());
            } else {
                holder.introText.setVisibility(8);
                holder.introText.setText("");
            }
            // Area reads as province name, a space, then city name, both looked up from the item's
            // codes.
            holder.areaText.setText(ProvinceLookup.getProvinceName(item.getProvinceCode()) + " " + ProvinceLookup.getCityName(item.getProvinceCode(), item.getCityCode()));
            holder.headImage.showHead(item.getName(), item.getHeadThumbImgUrl(), item.userStatus, item.auditStatus, true);
            // Level shows as "lv." plus the level, so level 5 gives lv.5; the gold field shows the
            // item's exp value.
            holder.levelText.setText("lv." + item.getLevel());
            holder.goldText.setText("" + item.getExp());
        }

        class ViewHolder {
            public ImageView numberImage;
            public AutofitTextView numberText;
            public TextView areaText;
            public HeadImgView headImage;
            public TextView introText;
            public TextView levelText;
            public AutofitTextView goldText;
            public TextView nameText;

            ViewHolder() {
            }
        }
    }

    /**
     * Season-name adapter for the spinner; it is static, so it keeps no reference to the activity.
     */
    public static class TimeListAdapter extends BaseAdapter {
        private Context context;
        private List<String> seasonNames;

        class ViewHolder {
            TextView nameText;

            ViewHolder() {
            }
        }

        public TimeListAdapter(Context context2, List<String> seasonNames2) {
            this.seasonNames = seasonNames2;
            this.context = context2;
        }

        public void setNames(List<String> seasonNames2) {
            this.seasonNames = seasonNames2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            List<String> list = this.seasonNames;
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            List<String> list = this.seasonNames;
            if (list == null) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated against the parent without attaching, so the layout root's params are
                // kept.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_month, parent, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each label is the season name followed by 赛季 (season), so "S3" is shown as "S3赛季".
            holder.nameText.setText(this.seasonNames.get(position) + "赛季");
            return convertView;
        }
    }

    // Shows the award hint when the current user is among the top ranks of a past season.
    private void checkAwardQualification() {
        // Linear scan for the signed-in user's uuid, keeping the first match in myTopRank; nothing
        // happens when topRanks is null or empty.
        if (!CollectionUtil.isEmpty(this.topRanks)) {
            String uuid = UserInfoHelper.getUuid2();
            Iterator<TwRankInfo> it = this.topRanks.iterator();
            boolean found = false;
            while (it.hasNext()) {
                TwRankInfo rank = it.next();
                if (rank.getUuid().equals(uuid)) {
                    this.myTopRank = rank;
                    found = true;
                    break;
                }
            }
            // The tip appears only for a user in the top list of a season opened from the history
            // list. loadSeasonRank hides the layout first, so a season where the user is absent
            // leaves it hidden.
            if (found && !this.hasCurrentSeason) {
                this.awardLayout.setVisibility(0);
                this.awardTipText.setText("恭喜您在当前赛季获得领奖资格");
            }
        }
    }

    private void initSeasonSpinner() {
        // With a non-empty season list the spinner is filled, and loading follows from its
        // selection listener. Otherwise the check in onCreate guarantees that currentSeason is
        // set, and its rank is loaded directly; the spinner stays INVISIBLE, still taking its
        // space.
        if (!CollectionUtil.isEmpty(this.allSeasons)) {
            fillSeasonNames();
            this.seasonSpinner.setVisibility(0);
            return;
        }
        this.seasonSpinner.setVisibility(View.INVISIBLE);
        loadSeasonRank(this.currentSeason.getId() + "");
    }

    private void fillSeasonNames() {
        // Builds labels from at most the first six seasons: with ten seasons only indices 0 to 5
        // are offered, so each spinner position equals its allSeasons index.
        this.seasonNames = new ArrayList();
        for (Season season : this.allSeasons) {
            this.seasonNames.add(season.getName());
            if (this.seasonNames.size() >= 6) {
                break;
            }
        }
        this.seasonAdapter = new TimeListAdapter(this.appContext, this.seasonNames);
        this.seasonSpinner.setAdapter(this.seasonAdapter);
        this.seasonSpinner.setSelection(0);
        // SeasonSpinnerListener turns each selection into a loadSeasonRank call for that season.
        this.seasonSpinner.setOnItemSelectedListener(new SeasonSpinnerListener(this));
    }

    private void initRankViews() {
        // The user's own-rank block is hidden when CommonUtil reports an ad-disabled channel, and
        // the share icon shows only when AppStoreUtil reports its ad view ready.
        this.myRankLayout.setVisibility(CommonUtil.isAdDisabledChannel() ? View.GONE : View.VISIBLE);
        // topRanks is still null here, so the list starts empty until the first update message
        // arrives.
        this.rankAdapter = new SeasonRankAdapter(this.activity, this.topRanks);
        this.rankList.setAdapter(this.rankAdapter);
        this.shareImage.setVisibility(AppStoreUtil.isAdViewReady() ? View.VISIBLE : View.GONE);
    }

    /**
     * Used by SeasonRankCallback for null, listless or failed replies; it clears both rank fields
     * through the same path as a real reply.
     */
    final void showEmptyRank() {
        applySeasonRank((SeasonRank) null);
    }

    /**
     * Fills the header row from selfRank. Without it, the row falls back to the locally stored
     * user, or to placeholders if none is stored, shows rank 无 (none) and gold 0, and a toast says
     * no rank was received.
     */
    private void bindSelfInfo() {
        TwRankInfo twRankInfo = this.selfRank;
        if (twRankInfo == null) {
            this.myRankText.setText("无");
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            if (userInfo != null) {
                this.nameText.setText(userInfo.getName());
                this.areaText.setVisibility(View.VISIBLE);
                this.areaText.setText(ProvinceLookup.getProvinceName(userInfo.getProvinceCode()) + " " + ProvinceLookup.getCityName(userInfo.getProvinceCode(), userInfo.getCityCode()));
                this.headImage.setUser(userInfo, true);
                this.levelText.setText("lv." + userInfo.getLevel());
                this.goldText.setText("0");
            } else {
                // With no stored user, fixed placeholders fill the row and the area line is
                // hidden.
                this.nameText.setText("我");
                this.areaText.setVisibility(View.GONE);
                this.headImage.setHead("我", (String) null);
                this.levelText.setText("--");
                this.goldText.setText("0");
            }
            ToastUtils.showShortToast((Context) this.activity, "未获取到您的排名信息");
            return;
        }
        // With a reply entry, every header field comes from selfRank in the same formats as the
        // list rows.
        this.myRankText.setText(twRankInfo.getRank());
        this.nameText.setText(this.selfRank.getName());
        this.areaText.setVisibility(View.VISIBLE);
        this.areaText.setText(ProvinceLookup.getProvinceName(this.selfRank.getProvinceCode()) + " " + ProvinceLookup.getCityName(this.selfRank.getProvinceCode(), this.selfRank.getCityCode()));
        HeadImgView headImgView = this.headImage;
        String name = this.selfRank.getName();
        String headThumbImgUrl = this.selfRank.getHeadThumbImgUrl();
        TwRankInfo twRankInfo2 = this.selfRank;
        headImgView.showHead(name, headThumbImgUrl, twRankInfo2.userStatus, twRankInfo2.auditStatus, true);
        this.levelText.setText("lv." + this.selfRank.getLevel());
        this.goldText.setText("" + this.selfRank.getExp());
    }

    /**
     * If the award text contains either spare group number, a dialog with a one-click join button
     * (一键加群) is shown, and its callback uses group 1's key whenever number 1 appears. Otherwise a
     * plain alert is shown at ratio 0.6.
     */
    private void showAwardRule() {
        String awardContent = this.seasonRank.getAwardContent();
        boolean containsOne = awardContent.contains(QQGroupProvider.spareGroupNumber1);
        if (containsOne || awardContent.contains(QQGroupProvider.spareGroupNumber2)) {
            DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(awardContent, true, true, new QqGroupJoinCallback(this, containsOne));
            dialogContent.submitText = "一键加群";
            // Dialog height is 45% of the screen width in integer math: a 1080-pixel-wide screen
            // gives 1080*45/100 = 486.
            dialogContent.height = (ScreenUtils.getScreenWidth((Context) this.activity) * 45) / 100;
            DialogHelper.showAlert(this.activity, dialogContent);
            return;
        }
        DialogHelper.showAlertWithRatio(this.activity, awardContent, 0.6f);
    }

    @OnClick({2131296891, 2131296365, 2131296735, 2131297764})
    public void onClick(View v) {
        // The user's own head or name opens their author page with request code 9000; the share
        // icon shares the app's QR code.
        switch (v.getId()) {
            case R.id.btn_award_rull:
                showAwardRule();
                return;
            case R.id.iv_head:
            case R.id.tv_name:
                Intent intent = new Intent(this.activity, AuthorCenterActivity.class);
                intent.putExtra("search_user_id", UserInfoHelper.getUuid2());
                this.activity.startActivityForResult(intent, 9000);
                return;
            case R.id.iv_share:
                ShareUtil.shareQrCodeApp(this.activity, false, null);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From SeasonRullActivity, the current-season button sends only the season and the history
        // button sends only the list.
        this.currentSeason = (Season) getIntent().getSerializableExtra(KEY_CURRENT_SEASON);
        this.allSeasons = (List) getIntent().getSerializableExtra(KEY_ALL_SEASONS);
        this.hasCurrentSeason = this.currentSeason != null;
        // At least one of the two extras must be usable; this check lets initSeasonSpinner rely on
        // currentSeason whenever the list is empty.
        if (this.currentSeason == null && CollectionUtil.isEmpty(this.allSeasons)) {
            showToast("数据异常");
            finish();
            return;
        }
        // The adapter is created before any load starts, because RankMessageHandler writes into
        // rankAdapter.
        initRankViews();
        initSeasonSpinner();
    }

    /**
     * Each load shows the loading indicator, hides the award tip and forgets the previous
     * myTopRank, so no hint carries over between seasons. The id is sent as a string, so id 12
     * becomes "12".
     */
    void loadSeasonRank(String seasonId) {
        showLoading();
        this.awardLayout.setVisibility(View.GONE);
        this.myTopRank = null;
        ServerUtil.getSeasonRank(seasonId, new SeasonRankCallback(this));
    }

    /**
     * A null rank clears both fields. The list refill goes through the handler, while the header
     * binding and award check run right away on the calling thread.
     */
    void applySeasonRank(SeasonRank rank) {
        if (rank != null) {
            this.topRanks = rank.getTopList();
            this.selfRank = rank.getSelfInfo();
        } else {
            this.topRanks = null;
            this.selfRank = null;
        }
        Message msg = new Message();
        msg.what = MSG_UPDATE_RANK;
        this.handler.sendMessage(msg);
        bindSelfInfo();
        checkAwardQualification();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_season_rank;
    }
}
