/*
 * Runs one idiom-chain puzzle level. onCreate reads the level number, builds the views and calls
 * loadLevel, which takes level data from the local ChainInfoDao for levels up to 500 or from the
 * server otherwise. setLevelData then fills the chain grid and a shuffled pool of answer tiles.
 * Tile taps go to AnswerItemClickListener, game-view events go to GameChainListener, and ad,
 * dialog and server results go to small listener classes; each is constructed with this activity
 * and calls back into its package-private methods. Many follow-up steps are queued as numbered
 * messages on handler19. When a level is passed, onLevelPassed grants first-time rewards, advances
 * level and shows the pass dialog, where a rewarded video can add a doubled reward.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import com.github.florent37.viewanimator.ViewAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;
import app.ntp.time.StringUtils;
import app.ntp.time.ToastUtils;
import app.utils.device.AlertPreferenceUtils;
import app.utils.device.DeviceUtil;
import app.image2.ScreenUtils;
import app.music.player.TipSoundPlayer;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.GoldActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.dao.UserInfoDao;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.data.jielong.db.ChainInfoDao;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLong;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongAnswer;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongLevel;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongPosition;
import com.brivovel.tiwang.players.idiomjielong.utils.JieLongAnswerAdapter;
import com.brivovel.tiwang.players.idiomjielong.view.JieLongGameView;
import com.brivovel.tiwang.players.view.PassIdiomListView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.ShareUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 成语接龙
 */
public class IdiomJieLongActivity extends AppBaseActivity implements View.OnClickListener {

    protected static final int LEVEL_LIMIT = 199;
    public static final String EXTRA_LEVEL = "level";
    /**
     * 网格布局 x轴格子数
     */
    private static final int GRID_SIZE = 10;
    /**
     * Hint prices only escalate above this level; see showHint.
     */
    private static final int HINT_LEVEL_THRESHOLD = 580;

    /**
     * 当前关卡
     */
    int level;
    @BindView(R.id.passDialogView)
    PassIdiomListView passDialogView;
    /**
     * 是否适配的小屏幕
     */
    private boolean isSmallScreen = false;

    @BindView(R.id.btn_tishi)
    Button btnHint;
    @BindView(R.id.btn_help)
    Button btnHelp;
    @BindView(R.id.btn_answer)
    Button btnAnswer;
    @BindView(R.id.tv_answer1_pingyin)
    TextView tvAnswerPinyin;
    @BindView(R.id.tv_answer1_idiom)
    TextView tvAnswerIdiom;
    @BindView(R.id.tv_answer1_mean)
    TextView tvAnswerMean;
    @BindView(R.id.rl_answer1)
    RelativeLayout rlAnswer;

    /**
     * 声音播放器
     */
    TipSoundPlayer soundPlayer;

    /**
     * 当前关卡的数据
     */
    private IdiomJieLongLevel currentLevel;
    /**
     * 主体布局
     */
    RelativeLayout rlContent;
    /**
     * 游戏界面
     */
    JieLongGameView gameView;
    /**
     * Renders the answers list; it is handed the list again after every isVisible change so the
     * grid redraws.
     */
    JieLongAnswerAdapter answerAdapter;
    /**
     * 答案宫格控件
     */
    private GridView gridAnswers;
    /**
     * Tile size in pixels. initView sets it from a 10-column layout, and updateAnswers recomputes
     * it from the chosen column count. Height is always 95% of width, truncated.
     */
    private int wordWidth;
    private int wordHeight;
    /**
     * 金币
     */
    private TextView tvGold;
    /**
     * 当前关卡
     */
    private TextView tvLevel;
    /**
     * 广告父布局
     */
    RelativeLayout layoutAd;
    /**
     * The native express ad is rendered into this view; its surrounding layoutAd is what gets
     * shown or hidden.
     */
    private RelativeLayout rlAd;

    /**
     * Opened by each loadLevel and closed and cleared in onDestroy.
     */
    private UserInfoDao timer;
    /**
     * 点击下面答案 显示结果（成语）的控件
     */
    private TextView tvMeanIdiom;

    /**
     * Read only by showMeanIdiom, which uses at most the first two entries and shows a toast when
     * this is null or empty.
     */
    List<IdiomJieLong> idioms;
    /**
     * 成语接龙的答案选择
     */
    List<IdiomJieLongAnswer> answers = new ArrayList<IdiomJieLongAnswer>();
    /**
     * 当前关卡 关卡开始时间
     */
    private long startTime;

    // 已使用提示的次数
    private int tipCount = 0;
    /**
     * Price of the last hint actually charged. It starts at 50, is reset to 50 by loadLevel, and
     * is the base that escalated hint prices build on.
     */
    private int tipCoinCost = 50;
    private final GameType gameType = GameType.IdiomJieLong;

    @Override
    protected int getLayoutId() {
        // This also sets isSmallScreen, which initView reads, so it must run before initView. A
        // diagonal under 5.1 inches counts as small. requestWindowFeature only takes effect before
        // content is set, so the full-screen switch has to happen here.
        final double screenInt = ScreenUtils.getScreenInches(this);
        LogUtils.debug(tag + " initView screenInt=" + screenInt);
        isSmallScreen = screenInt < 5.1;
        if (isSmallScreen) {
            // 适配小屏手机，不显示顶部的通知栏
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return R.layout.act_jielong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to level 1 when the intent has no level extra.
        level = getIntent().getIntExtra(EXTRA_LEVEL, 1);
        // initView must run before loadLevel, because setLevelData uses gameView, gridAnswers and
        // the gold and level text views that initView creates.
        initView();
        loadLevel();
        initSound();
    }

    private void initSound() {
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.click);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        final int w = ScreenUtils.getScreenWidth(activity);
        rlContent = (RelativeLayout) findView(R.id.rl_content);
        gameView = (JieLongGameView) findView(R.id.jielong_view);
        // A small extra scale for small screens, 0 otherwise. It is applied before the game view
        // builds its own layout.
        gameView.scale = isSmallScreen ? 0.03F : 0f;
        gameView.initView();

        this.tvGold = (TextView) findView(R.id.tv_gold);
        this.tvLevel = (TextView) findView(R.id.tv_level);
        findViewById(R.id.rl_gold).setOnClickListener(this);
        DeviceUtil.applyFont(tvLevel, tvGold);

        // 分享提示按钮的初始化
        btnHelp.setVisibility(AppStoreUtil.isAdViewReady() ? View.VISIBLE : View.INVISIBLE);
        // 下面的成语解析
        tvMeanIdiom = (TextView) findView(R.id.tv_meanidiom);
        tvMeanIdiom.setOnClickListener(this);
        // 答案列表
        gridAnswers = (GridView) findView(R.id.gridview_answers);
        // 处理横屏的宫格
        if (ScreenUtils.isLandscape(appContext)) {
            // In landscape the answer grid takes 70% of the screen width, and its height wraps
            // content (-2).
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * 70 / 100, -2);
            gridAnswers.setLayoutParams(params);
            gridAnswers.invalidate();
        }

        rlAnswer.setVisibility(View.GONE);

        // 计算出下方的答案宫格每个格子的大小
        wordWidth = ((ScreenUtils.isLandscape(appContext) ? w * 60 : w * 92) / 100 //
                - (int) (getResources().getDimension(R.dimen.d0)) * 7) / GRID_SIZE;
        wordHeight = (int) (wordWidth * 0.95);
        LogUtils.debug(tag + " initView isSmallScreen=" + isSmallScreen + " wordWidth=" + wordWidth + " wordHeight=" + wordHeight);

        // Starts with no answers; updateAnswers supplies them once level data arrives.
        answerAdapter = new JieLongAnswerAdapter(activity, null, wordWidth, wordHeight);
        gridAnswers.setAdapter(answerAdapter);

        // 实例化广告控件
        rlAd = (RelativeLayout) findView(R.id.rl_ad);
        layoutAd = (RelativeLayout) findView(R.id.layout_ad);

        bindListeners();
    }

    private boolean isAnswerButtonVisible() {
        return btnAnswer.getVisibility() == View.VISIBLE;
    }

    private void bindListeners() {
        // 答案列表 点击事件
        gridAnswers.setOnItemClickListener(new AnswerItemClickListener(this));
        gameView.setChainListener(new GameChainListener(this));
    }

    @Override
    @OnClick({
            R.id.btn_answer,
            R.id.btn_help,
            R.id.btn_tishi,
            R.id.rl_answer1
    })
    public void onClick(View v) {
        // tv_meanidiom and rl_gold get this listener through setOnClickListener in initView. The
        // other four ids are bound through the @OnClick annotation.
        switch (v.getId()) {
            case R.id.tv_meanidiom:
                showMeanIdiom();
                break;
            case R.id.btn_tishi:
                showHint();
                break;
            case R.id.btn_help: // 帮助 分享
                onHelpClick();
                break;
            case R.id.btn_answer: // 显示广告
                // The video is started first, then message 916 is queued. The reward itself
                // arrives later through videoListener and onVideoAdRewarded.
                VideoAdManager.getInstance().showAd(activity);
                handler19.sendEmptyMessage(916);
                break;
            case R.id.rl_answer1:
                rlAnswer.setVisibility(View.GONE);
                break;
            case R.id.rl_gold: // 点击金币
                startActivity(new Intent(activity, GoldActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 填充到空格，仅填充一个空格
     *
     * @return 填充的答案文字，如果返回NULL则表示答案有问题，需要放弃
     */
    private String fillSelectedAnswer() {
        // The selected cell carries its state as view tags: the answer currently placed in it, its
        // row and column, and its correct text.
        final TextView tv = gameView.getCurTextView();
        final String text = tv.getText().toString();
        final IdiomJieLongAnswer tageAnswer = (IdiomJieLongAnswer) tv.getTag(R.id.id_tag_chainanswer);
        final int rowx = (int) (tv.getTag(R.id.id_tag_rowx));
        final int cloumy = (int) (tv.getTag(R.id.id_tag_cloumy));
        String righttext = (String) tv.getTag(R.id.id_tag_righttext);
        // 如果是正确的答案，则需要舍弃该项
        if (text.equals(righttext)) {
            ToastUtils.showLongToast(this.activity, "当前选中答案已正确，请重新选中要提示的位置");
            return null;
        }
        // 无论对错，都应该将该选项填到空格中
        boolean found = false;
        for (int i = 0; i < answers.size(); i++) {
            final IdiomJieLongAnswer an = answers.get(i);
            // The answer's row is passed through reverseRow so it matches the game view's row
            // order before comparing with the cell's row tag. The first tile matching both row and
            // column is placed and hidden.
            if (rowx == gameView.reverseRow(an.idiomRowX) && cloumy == an.cloumnY) {
                gameView.setAnswer(an);
                answers.get(i).isVisible = false;
                answerAdapter.setAnswers(answers);
                found = true;
                break;
            }
        }
        // 没有找到该位置对应的答案时放弃
        if (!found) {
            // With no tile for this cell the result is null, so no gold is charged and the
            // previous tile is not restored.
            righttext = null;
        }
        // 判断之前有没有选中过答案，如果有的话，则将答案重新置为可点
        final IdiomJieLongAnswer preAnswer = tageAnswer;
        if (!TextUtils.isEmpty(righttext) && tv != null//
                && !TextUtils.isEmpty(text) && preAnswer != null //
                && !TextUtils.isEmpty(preAnswer.text)) {
            // A tile that was placed in this cell earlier becomes tappable again. Its position
            // field equals its index in answers, as set in updateAnswers.
            answers.get(preAnswer.position).isVisible = true;
            answerAdapter.setAnswers(answers);
        }
        return righttext;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.close();
            timer = null;
        }
        // Only pending 919 messages, queued by onStart, are dropped here.
        handler19.removeMessages(919);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果答案页面已经显示了，则点击返回之后，首先取消答案的显示，然后才执行退出程序
        if (rlAnswer.getVisibility() == View.VISIBLE) {
            rlAnswer.setVisibility(View.GONE);
            return true;
        }
        /*
         * 如果广告播放中，则不能退出应用
         */
        if (VideoAdManager.getInstance().isWatchVideo()) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the video and clears the native ad. onResume restarts the video and calls
        // refreshNativeAd(true).
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        refreshNativeAd(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");
        VideoAdManager.getInstance().registerListener(this, videoListener);
        handler19.sendEmptyMessage(919);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 刷新 bannerad
     */
    private void refreshNativeAd(boolean fillContent) {
        // When fillContent is false the existing ad view is cleared before showing again. onResume
        // passes true because onPause has already cleaned it.
        if (!fillContent) {
            AdManager.getInstance().cleanNativeExpressView(activity);
        }

        final boolean shown = AdManager.getInstance().showNativeExpressView(this, rlAd);
        // The ad area stays visible only if the ad manager reports that an ad was actually shown.
        layoutAd.setVisibility(shown ? View.VISIBLE : View.GONE);

        // A new close listener is registered on every refresh, so closing the ad hides layoutAd
        // again.
        AdManager.getInstance().setAdListener(new AdCloseListener(this));
    }

    /**
     * 花费金币提示一个答案
     */
    final void hintWithCoins(int cost) {
        // Gold is checked before any cell is filled. Too little gold only shows the toast and the
        // gold tip, and changes no state.
        if (UserInfoHelper.getUserInfo().getGold() < cost) {
            final String msg = "对不起，您的金币不足\n\n需要 " + cost + " 金币";
            ToastUtils.showToast(appContext, msg, Toast.LENGTH_SHORT);
            showGoldTip(msg);
            return;
        }
        String answer = fillSelectedAnswer();
        // 只有当获得万能答案之后，才应该减金币
        if (!TextUtils.isEmpty(answer)) {
            tipCount++;
            tipCoinCost = cost;
            UserInfoHelper.addGold(-Math.abs(cost));
            refreshGold(false);
            ToastUtils.showToast(appContext, "答案<" + answer + ">已提示", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 点击答案提示
     */
    private void showHint() {
        // A confirmation dialog appears when the gold-pay preference is on or when the price has
        // escalated; otherwise the hint is charged directly.
        boolean showGoldTip = AlertPreferenceUtils.isGoldPayEnabled(activity);

        final boolean showACastCoin = this.level > HINT_LEVEL_THRESHOLD && tipCount >= 10 //
                && GoldRules.defaultMultiplier > 0;
        // Example: at level 600, after ten charged hints, with a multiplier of 10 and tipCoinCost
        // at 50, the price is 60. hintWithCoins then stores 60 in tipCoinCost, so the next hint
        // costs 70. Otherwise the price is a flat 50.
        int cost = showACastCoin ? tipCoinCost + GoldRules.defaultMultiplier : 50;

        LogUtils.debug(tag + " preShowACastCoin=" + tipCoinCost + " selectLevel=" + level + " ");

        showGoldTip = showACastCoin || showGoldTip;
        if (!showGoldTip) { // 直接花费金币提示，无需确认
            hintWithCoins(cost);
            return;
        }
        String vipTitle = "本次提示需要消费" + cost + " 金币！";
        // The computed cost travels to the dialog's listener, and showACastCoin is passed as the
        // dialog's checkable flag.
        TipDialogManager.getInstance().showCheckableTip(activity, vipTitle, showACastCoin, new HintDialogListener(this, cost));

    }

    /**
     * 点击"求助"按钮
     */
    private void onHelpClick() {
        // The page background is set only around the share call and removed afterwards with
        // resource 0.
        rlContent.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity, rlContent, true, null);
        rlContent.setBackgroundResource(0);
    }

    /**
     * 视频广告的监听器
     */
    private VideoAdManager.VideoAdListener videoListener = new VideoAdCallback(this);

    /**
     * Receives message codes 913 and 915 through 919 from this class, some of them delayed.
     */
    Handler handler19 = new IdiomJieLongHandler(this);

    /**
     * 播放广告成功：过关界面显示时给与加倍奖励，否则显示当前成语
     */
    final void onVideoAdRewarded() {
        // The same reward callback serves two purposes: if the pass dialog is open it doubles the
        // level reward; otherwise it reveals the idioms of the selected cell.
        if (passDialogView.isShowing()) {
            // 加倍奖励
            final int baseGold = GoldRules.computeGoldReward(gameType, this.level, true);
            final int totalGold = GoldRules.computeGoldReward(gameType, this.level, false) + baseGold;
            UserInfoHelper.addGold(baseGold);
            refreshGold(false);
            handler19.sendEmptyMessage(918);
            handler19.sendEmptyMessage(916);
            passDialogView.setTvGold(totalGold);
            final String tip = "加倍成功获得：" + baseGold + " 金币；\n"//
                    + "本次过关总共获得：" + totalGold + "金币";
            toast(tip);
            DialogHelper.showAlertWithRatio(activity, tip, 0f);

            // Records that the doubled reward for this level was taken and uses up one unit of the
            // double-ad quota.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, this.level, 0);
            DoubleAdQuotaUtil.recordDoubleAdUsed();
            DialogHelper.showAlertMessage(activity, tip);
        } else {
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler19.sendEmptyMessage(916);
            showCurrentIdiom();
        }
    }

    /**
     * Queues 915 and then 917 on the handler, in that order and without delay.
     */
    final void sendDelayedMessages() {
        handler19.sendEmptyMessage(915);
        handler19.sendEmptyMessage(917);
    }

    /**
     * 退出游戏
     */
    final void exitGame() {
        activity.finish();
    }

    /**
     * 过关界面显示时，是否可以播放视频广告
     */
    final boolean canShowVideoAd() {
        // A video ad is offered only while the pass dialog is showing, and only if the ad config
        // allows it for this game type and level; otherwise the result is false.
        final PassIdiomListView view = passDialogView;
        if (view != null && view.isShowing()) {
            return AdConfig2.shouldShowAd(activity, gameType, level, 0);
        }
        return false;
    }

    /**
     * 显示当前正确的成语
     */
    private void showCurrentIdiom() {
        final TextView curTextView = gameView.getCurTextView();
        // The selected cell carries, as a tag, the list of idioms that pass through it; with no
        // such list nothing is shown.
        @SuppressWarnings("unchecked") final List<IdiomJieLong> tagIdiomList = (List<IdiomJieLong>) curTextView.getTag(R.id.id_tag_idiom);
        if (tagIdiomList == null || tagIdiomList.size() <= 0) {
            return;
        }

        LogUtils.debug(tag, (tag + " setAnswer tagIdiomList=" //
                + tagIdiomList.size()//
        ));

        String msg = "当前选中成语为：\n";
        for (int i = 0; i < tagIdiomList.size(); i++) {
            if (i != 0) {
                msg += "；";
            }
            // Names are masked unless AdConfig2.a03Enabled is set. When masked, the next_ad_may_right
            // text is appended.
            if (AdConfig2.a03Enabled) {
                msg += tagIdiomList.get(i).getName();
            } else {
                msg += StringUtils.keepRandomChars(tagIdiomList.get(i).getName(), AdConfig2.a6Value, AdConfig2.unknownLabel);
            }
        }

        if (!AdConfig2.a03Enabled) {
            msg += "\n" + getStringRes(R.string.next_ad_may_right);
        }
        DialogHelper.showAlertWithRatio(activity, msg, 0f);
    }

    /**
     * 显示答案节点（成语和格子），加载答案
     */
    private void updateAnswers() {
        // Rebuilds the tile pool from every hidden position of every idiom. A position listed
        // under more than one idiom with the same text, row and column is added only once.
        answers.clear();
        LogUtils.debug(tag + " updatAnswer curLevel curLevel=" + currentLevel);
        for (IdiomJieLong idiom : currentLevel.getIdioms()) {
            for (IdiomJieLongPosition position : idiom.getPositions()) {
                if (position.isVisible() || isPositionAnswered(position)) {
                    LogUtils.debug(tag + " 没有添加 " + position.isVisible() + "  " + isPositionAnswered(position) + " position=" + position);
                    continue;
                }
                IdiomJieLongAnswer an = new IdiomJieLongAnswer();
                an.text = position.getText();
                an.isVisible = true;
                an.idiomRowX = position.getRowX();
                an.cloumnY = position.getCloumnY();

                final boolean added = answers.add(an);
                LogUtils.debug(tag + " 已经添加 " + added + " " + an);
            }
        }
        // 为答案随机排序
        Collections.shuffle(answers);
        // 设置网格位置并显示
        for (int i = 0; i < answers.size(); i++) {
            // Indices are assigned after the shuffle, so position always equals the tile's index
            // in answers; fillSelectedAnswer relies on this.
            answers.get(i).position = i;
            answers.get(i).isVisible = true;

        }

        final int screenWidth = ScreenUtils.getScreenWidth(appContext);
        final int w = (ScreenUtils.isLandscape(appContext) ? screenWidth * 60 : screenWidth * 92) / 100;
		// 根据答案个数来选择显示的按钮数量  默认是9个
        if (answers.size() > 9 * 4 + 4) {
        	gridAnswers.setNumColumns(10);
            wordWidth = w /10 ;
            wordHeight = (int) (wordWidth * 0.95);
        } else {
        	gridAnswers.setNumColumns(9);
            wordWidth = w / 9;
            wordHeight = (int) (wordWidth * 0.95);
        }
        
        answerAdapter.setItemSize(wordWidth, wordHeight);
        answerAdapter.setAnswers(answers);

        // 等宫格布局完成后再检查显示情况并播放动画
        gridAnswers.post(() -> {
            // This runs after the grid has laid out, so the visible range is known. If the last
            // tile is off screen, a toast tells the player to scroll.
            final int lastPos = gridAnswers.getLastVisiblePosition();
            LogUtils.debug(tag + " updatAnswer lastPos  " + lastPos);

            if (lastPos < answerAdapter.getCount() - 1) {
                ToastUtils.showLongToast(activity, "答案文字可能未显示完全\n上下滑动答案可查看更多文字");
            }

            for (int pos = gridAnswers.getFirstVisiblePosition(); pos <= gridAnswers.getLastVisiblePosition(); pos++) {
                View v = gridAnswers.getChildAt(pos);
                if (v != null) {
                    // Each visible child fades in over one second.
                    ViewAnimator.animate(v).duration(1000L).fadeIn().start();
                }
            }
        });

    }

    /**
     * 自动加载指定关卡的信息
     */
    final void loadLevel() {
        // Per-level state (hint count, hint price and start time) is reset before the data is
        // requested, so timing starts at load.
        tipCount = 0;
        startTime = System.currentTimeMillis();
        tipCoinCost = 50;
        timer = new UserInfoDao(activity);
        final ChainInfoDao dao = ChainInfoDao.getInstance(activity);
        // Levels up to 500 are read synchronously from the local database. Higher ones are fetched
        // from the server, which hands its result to LevelResponseCallback, built with this
        // activity.
        if (level <= 500) {
            final IdiomJieLongLevel ijl = dao.getChainInfoById(level);
            setLevelData(ijl);
        } else {
            ServerUtil.getIdiomJieLong(activity, level, new LevelResponseCallback(this));
        }
    }

    /**
     * 已经获取了关卡数据，填入关卡信息并计时
     */
    void setLevelData(IdiomJieLongLevel data) {
        this.currentLevel = data;

        // This is checked before the null check, so a level above the highest open one shows the
        // "new levels coming" dialog instead of the data error.
        final int freeLevel = GameLevelUtil.getMaxShowLevel(activity, GameType.IdiomJieLong);

        refreshGold(true);
        LogUtils.debug(tag, (tag + "initData selectLevel=" //
                + level //
                + " totalLevel=" + freeLevel + " " //
        ));
        if (level > freeLevel) {
            showNextLevelDialog();
            return;
        }

        // Missing data ends the activity after a toast.
        if (data == null) {
            ToastUtils.showToast(activity, "数据异常", Toast.LENGTH_LONG);
            finish();
            return;
        }
        if (gameView.rowCount != GRID_SIZE && gameView.columnCount != GRID_SIZE) {
            gameView.setGridSize(GRID_SIZE, GRID_SIZE);
        	LogUtils.debug("关卡等级改变，重新布局");
        }
        //选择显示的答案按钮
        updateAnswers();
        // 设置数据 文字 显示答案
        gameView.setData(data);

    }

    /**
     * 刷新金币，需要时同时刷新关卡显示
     */
    private void refreshGold(boolean refreshLevel) {
        tvGold.setText(UserInfoHelper.getGoldString());
        if (refreshLevel) {
            // The level number is converted to text by concatenating it with an empty string.
            tvLevel.setText("" + level);
        }
    }

    /**
     * 点击答案 下面字的时候显示
     */
    private void showMeanIdiom() {
        if (idioms == null || idioms.size() == 0) {
            ToastUtils.showShortToast(activity, "答对成语后点这里可以查看成语详情");
            return;
        }
        String pingyin = "";
        String idiom = "";
        String mean = "";
        // Only the first two idioms are shown; their readings, names and meanings are each joined
        // with "/".
        pingyin = idioms.get(0).getPronounce();
        idiom = idioms.get(0).getName();
        mean = idioms.get(0).getMean();
        if (idioms.size() > 1) {
            pingyin += "/" + idioms.get(1).getPronounce();
            idiom += "/" + idioms.get(1).getName();
            mean += "/" + idioms.get(1).getMean();
        }
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswerIdiom.setText(idiom);
        tvAnswerPinyin.setText(pingyin);
        tvAnswerMean.setText(mean);
    }

    /**
     * 显示成语的名称、读音和释义
     */
    void showIdiomHint(List<IdiomJieLong> idiomJieLong) {
        if (idiomJieLong == null || idiomJieLong.size() <= 0) {
            return;
        }
        String idiom = idiomJieLong.get(0).getName();
        IdiomJieLong idiom1 = idiomJieLong.get(0);
        // The first idiom replaces the text and a second one is appended. After that, message 913
        // is queued.
        tvMeanIdiom.setText(idiom1.getName() + "  " + idiom1.getPronounce() + "  " + idiom1.getMean());
        if (idiomJieLong.size() > 1) {
            idiom += " ; " + idiomJieLong.get(1).getName();
            IdiomJieLong anotherIdiom = idiomJieLong.get(1);
            tvMeanIdiom.append(anotherIdiom.getName() + "  " + anotherIdiom.getPronounce() + "  " + anotherIdiom.getMean() + "  ");
        }
        handler19.sendEmptyMessage(913);
    }

    /**
     * 判断该位置的答案是否已经出现在九宫格中
     */
    private boolean isPositionAnswered(IdiomJieLongPosition position) {
        for (IdiomJieLongAnswer answeredAnwer : answers) {
            // A tile matches a position only when the text, row and column are all equal.
            if (answeredAnwer.text.equals(position.getText()) //
                    && answeredAnwer.idiomRowX == position.rowX //
                    && answeredAnwer.cloumnY == position.cloumnY) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示已无更多关卡的对话框
     */
    private void showNextLevelDialog() {
        // 显示对话框，告知玩家超过当前最大开放关卡数量
        final DialogHelper.DialogContent content = new DialogHelper.DialogContent(//
                "我们正在抓紧准备新关卡，敬请期待" //
                , null, "返回", false, true, true, new ExitGameDialogListener(this));
        // The title is set after the dialog content is built; the dialog's listener receives this
        // activity.
        content.dialogTitle = "恭喜通关";
        DialogHelper.showAlert(activity, content);
    }

    final void onLevelPassed() {
        final long now = System.currentTimeMillis();
        // The cast applies to the millisecond difference before the division, so 95,400 ms gives
        // 95 s. startTime is then reset so the next level is timed from this moment.
        final int costSeconds = (int) (now - this.startTime) / 1000;
        this.startTime = now;
        final int mostPassedLevel = UserInfoHelper.getUserGameLevel(GameType.IdiomJieLong);

        LogUtils.debug(tag + "回调过关****" + level + "  用户的关卡：" + mostPassedLevel + " 金币=" + UserInfoHelper.getGoldString());
        int gainGold = 0;
        int gainExp = 0;

        // 第一次打完这一关
        if (level >= mostPassedLevel) {
            gainGold = 20;
            ToastUtils.showToast(appContext, "恭喜您获得过关奖励 " + gainGold + " 金币", Toast.LENGTH_LONG);
            UserInfoHelper.onGameOver(GameType.IdiomJieLong, gainGold, level + 1, 0);
            gainExp = GameExpManager.getGameExp(gameType, level, costSeconds);
            LevelExpUtil.addMoreGameExp(gainExp, null);
        } else {
            ToastUtils.showToast(appContext, "恭喜您再次过关", Toast.LENGTH_LONG);
        }
        // level is increased before the dialog and the video-ad check, so both see the number of
        // the next level.
        level += 1;
        // 刷新金币，此时level应该已经+1
        refreshGold(false);

        final List<String> idiomNames = new ArrayList<String>();
        for (int i = 0; i < currentLevel.getIdioms().size(); i++) {
            idiomNames.add(currentLevel.getIdioms().get(i).getName());
        }

        passDialogView.showResult(activity, gameType, level, idiomNames, gainGold, gainExp, new PassResultClickListener(this));

        // The video offer is queued 500 ms later, and only if the config allows it and a video is
        // already loaded.
        if (canShowVideoAd() && VideoAdManager.getInstance().isVideoReady()) {
            handler19.sendEmptyMessageDelayed(917, 500L);
        }
    }

    /**
     * Static bridges that let callback classes push server level data or idiom hints into a given
     * activity.
     */
    static void deliverLevelData(IdiomJieLongActivity target, IdiomJieLongLevel data) {
        target.setLevelData(data);
    }

    @SuppressWarnings("unchecked")
    static void deliverIdiomHint(IdiomJieLongActivity target, List list) {
        target.showIdiomHint(list);
    }
}
