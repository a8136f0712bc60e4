/*
 * Runs one sudoku puzzle screen. onCreate reads the level and game type from the launching intent
 * and maps the type to a difficulty code. It then loads that level's puzzle from the question bank
 * into a SudokuView, which is built in code and added to the game content layout. The board
 * reports back through a callback object, and nine digit buttons carry an AnsTextViewTag that
 * updateHighlights keeps in step with the board's state. When a puzzle is solved, showResult
 * awards experience and gold, opens the pass view and may offer a doubled reward;
 * handleResultAction later either grants that doubling or runs a pending draft or reset action.
 * Several methods post numeric message codes to a shared Handler.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.image2.ScreenUtils;
import app.music.player.TipSoundPlayer;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ui.view.ViewUtils;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.shudu.db.ShuDuQaDao;
import com.brivovel.tiwang.shudu.model.ShuDuItem;
import com.brivovel.tiwang.shudu.model.SudokuView;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.ogshudu.model.ShuDuQa;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util2.ThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class ShuDuGameActivity extends AppBaseActivity {
    private static final String TAG = "SuDoActivity";

    /**
     * Intent extra key; onCreate passes its string value to GameType.findByKey, which replaces the
     * default type below.
     */
    public static final String KEY_GAME_TYPE = "keyGameType";

    GameType gameType = GameType.OgShuDuAll;

    // 题库数据
    private ShuDuQaDao questionBank;
    /**
     * The puzzle currently on the board; each call to loadQuestion replaces it.
     */
    private ShuDuQa question;
    /**
     * Puzzle number, taken from the "key_select_level" extra (default 1); it drives fetching, the
     * label, rewards and reward records.
     */
    int level;

    /**
     * Set when a puzzle loads and reset in showResult, which subtracts it from the current time to
     * get the seconds spent.
     */
    protected long qaStartTime;

    // 游戏内容
    @BindView(R.id.rl_game_content)
    RelativeLayout gameContent;
    /**
     * Not bound from the layout; initViews creates it and adds it to gameContent.
     */
    SudokuView boardView;

    @BindView(R.id.tv_draft)
    TextView draftText;
    @BindView(R.id.tv_draft_auto)
    TextView draftAutoText;
    @BindView(R.id.rl_draft)
    RelativeLayout draftLayout;
    @BindView(R.id.rl_draft_auto)
    RelativeLayout draftAutoLayout;
    @BindView(R.id.rl_cachu)
    RelativeLayout peekLayout;
    @BindView(R.id.rl_tishi)
    RelativeLayout hintLayout;
    @BindView(R.id.iv_draft)
    ImageView draftImage;
    @BindView(R.id.iv_draft_auto)
    ImageView draftAutoImage;
    @BindView(R.id.iv_draft_openclose)
    ImageView draftToggleImage;
    @BindView(R.id.iv_draft_auto_openclose)
    ImageView draftAutoToggleImage;
    @BindView(R.id.iv_cachu)
    ImageView peekImage;
    @BindView(R.id.iv_tishi)
    ImageView hintImage;
    @BindView(R.id.iv_refresh_qa)
    ImageView refreshImage;

    @BindView(R.id.tv_rull)
    TextView ruleText;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.tv_gold)
    TextView goldText;
    @BindView(R.id.tv_title)
    TextView titleText;

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    @BindView(R.id.layout_ad)
    RelativeLayout adContainer;

    TipSoundPlayer soundPlayer;
    /**
     * Holds the digit buttons in order, so list index i is digit i + 1; updateHighlights relies on
     * this mapping.
     */
    private List<TextView> numberViews;
    private TextView numberView1, numberView2, numberView3, numberView4, numberView5, numberView6, numberView7, numberView8, numberView9;

    /**
     * Created on first use by showDraftTip and reused on later calls.
     */
    private AnimationBuilder animator;

    final void showGold() {
        goldText.setText(UserInfoHelper.getGoldString());
    }

    private void showLevel() {
        levelText.setText("第" + level + "题");
    }

    /**
     * Needs questionBank, difficulty and boardView to be set already, so it can only run after
     * initData and initQuestionBank. It fetches by level and difficulty, passes the question and
     * its answer to the board, and restarts the timer.
     */
    final void loadQuestion() {
        showLevel();
        LogUtil.debug(TAG + " level=" + level + " hardTYpe=" + difficulty);
        question = questionBank.getShuDuByLevel(level, difficulty);
        boardView.setPuzzle(question.getQuestion(), question.getRightAnswer());
        qaStartTime = System.currentTimeMillis();
    }

    private void showHintDialog() {
        ShuDuItem model = boardView.getCurItemModel();
        // A hint applies only to a cell with no given number that is empty or wrong. For example,
        // initNumber 0, inputNumber 5 and rightNumber 7 needs a hint, while inputNumber 7 does
        // not.
        boolean needHint = model.getInitNumber() <= 0 && (model.inputNumber <= 0 || model.inputNumber != model.rightNumber);
        if (!needHint) {
            toast("当前位置不需要提示");
            return;
        }

        // The price depends on game type, level and the write-blocked flag. It is checked against
        // the current gold before any dialog opens; the confirm dialog hands the price and the
        // selected cell to HintRewardCallback.
        int gold = GoldRules.computeGoldPenalty(gameType, level, UserInfoHelper.isWriteBlocked());
        int currentGold = UserInfoHelper.getGold2();
        if (currentGold < gold) {
            toast("金币不足，本次提示需要" + gold + "金币，您只有" + currentGold + "金币");
            return;
        }
        String message = "确认提示：扣除【" + gold + "】金币为你提示当前选择位置答案";
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(
                message, true, true,
                true, true,
                new HintRewardCallback(this,
                        gold, model));
        // The dialog is sized from the screen: 90% of the width and 33% of the height. On a
        // 1080-pixel-wide screen that gives 972 pixels.
        dialogContent.width = ScreenUtils.getScreenWidth(activity) * 90 / 100;
        dialogContent.height = ScreenUtils.getScreenHeight((Context) activity) * 33 / 100;
        DialogHelper.showAlert(activity, dialogContent);
    }

    /**
     * Registered with VideoAdManager in onStart.
     */
    private VideoAdManager.VideoAdListener videoListener = new VideoAdCallback(this);

    /**
     * Returns true only when the pass view is showing, this result has not been doubled yet, ads
     * are enabled, AdManager allows ad views, and no double reward is stored for this game type
     * and level in slot 0.
     */
    final boolean canShowVideoAd() {
        if (passDialogView == null || !passDialogView.isShowing())
            return false;
        // passed is set by handleResultAction after doubling and cleared at the start of each
        // showResult.
        if (passed)
            // 已经加倍
            return false;

        if (!AdConfig2.adEnabled)
            return false;

        if (!AdManager.isShowADView())
            return false;

        if (RewardDoubleDao.getInstance(activity).isReward(gameType, level, 0))
            return false;

        return true;
    }

    // 业务常量
    private static final int FLAG_CHUJI = 1;
    private static final int FLAG_ZHONGJI = 2;
    /**
     * initData sets this from the game type, and it is passed with level to every question bank
     * call.
     */
    private int difficulty = 0;// 0：全部，1：初级，2：中级，3：高级，4；困难
    /**
     * Records the level at which auto draft was last switched on.
     */
    int draftLevel = 0;
    /**
     * Read by handleResultAction when the pass view is hidden: 1 toggles auto draft, 2 resets the
     * puzzle, and the value is cleared to 0 afterwards.
     */
    int pendingAction = 0;

    /**
     * 装载题库
     */
    private void initQuestionBank() {
        // Must run after initData, because loadQuestion uses boardView and difficulty.
        questionBank = ShuDuQaDao.getInstance(activity);
        loadQuestion();
    }

    private void initViews() {

        numberViews = new ArrayList<TextView>();
        numberView1 = findViewById(R.id.textview1);
        numberView2 = findViewById(R.id.textview2);
        numberView3 = findViewById(R.id.textview3);
        numberView4 = findViewById(R.id.textview4);
        numberView5 = findViewById(R.id.textview5);
        numberView6 = findViewById(R.id.textview6);
        numberView7 = findViewById(R.id.textview7);
        numberView8 = findViewById(R.id.textview8);
        numberView9 = findViewById(R.id.textview9);
        numberViews.add(numberView1);
        numberViews.add(numberView2);
        numberViews.add(numberView3);
        numberViews.add(numberView4);
        numberViews.add(numberView5);
        numberViews.add(numberView6);
        numberViews.add(numberView7);
        numberViews.add(numberView8);
        numberViews.add(numberView9);
        // The loop counts from 1, so each button's tag index and label both equal its digit. Each
        // button gets its own CellClickListener.
        for (int i = 1; i <= numberViews.size(); i++) {
            TextView tv = numberViews.get(i - 1);
            AnsTextViewTag tag = new AnsTextViewTag();
            tag.enabled = true;
            tag.index = i;
            tv.setTag(tag);
            tv.setText(i + "");
            tv.setOnClickListener(new CellClickListener(this));
        }

        // boardCallBack is a field initializer, so it is already set when this runs from onCreate.
        boardView = new SudokuView(this, boardCallBack);
        boardView.setBackgroundColor(getResources().getColor(R.color.black_half20));
        gameContent.addView(boardView);
        boardView.requestFocus();

        //初始化草稿功能
        draftLayout.setOnClickListener(new DraftToggleListener(this));
        // The draft and auto-draft icons both start grey, which is the off state toggleDraft also
        // uses.
        setImageTint(draftImage, false);
        setImageTint(draftToggleImage, false);

        draftAutoLayout.setOnClickListener(new DraftSwitchListener(this));
        setImageTint(draftAutoImage, false);
        setImageTint(draftAutoToggleImage, false);

        peekLayout.setOnClickListener(new BoardClickListener(this));

    }

    private void initData() {
        // Mapping: Chuji is 1, Zhongji 2, Gaoji 3 and KunNan 4; any other type gives 0, which the
        // difficulty comment calls "all".
        if (gameType == GameType.OgShuDuChuji) {
            difficulty = FLAG_CHUJI;
        } else if (gameType == GameType.OgShuDuZhongji) {
            difficulty = FLAG_ZHONGJI;
        } else if (gameType == GameType.OgShuDuGaoji) {
            difficulty = 3;
        } else if (gameType == GameType.OgShuDuKunNan) {
            difficulty = 4;
        } else {
            difficulty = 0;
        }

        // Preloads the three sounds; the money sound plays whenever gold is added.
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.click, R.raw.answerright);
        initViews();

        ViewUtils.setUnderlined(ruleText);
        titleText.setText(GameType.getDisplayName(gameType));

        // Tints the peek, hint and refresh icons with the theme colour.
        peekImage.setColorFilter(ThemeColorUtil.getThemeColor());
        hintImage.setColorFilter(ThemeColorUtil.getThemeColor());
        refreshImage.setColorFilter(ThemeColorUtil.getThemeColor());
    }

    final void showResult() {
        // Clears the doubling state so a new pass can be doubled, and clears addGold so a replayed
        // level reports 0.
        passed = false;
        addGold = 0;

        //统计答题所用时间
        long curQaBeginTime = System.currentTimeMillis();
        long time = curQaBeginTime - qaStartTime;
        // The cast applies to time before the division, then the result is divided by 1000. For
        // example, 83,500 ms becomes 83 seconds.
        int curQaTimeSecond = (int) time / 1000;

        LogUtil.debug(TAG + " showResultDialog curQaBeginTime=" + DateUtil.formatCompactTime(qaStartTime)
                + " curQaTimeSecond=" + curQaTimeSecond);
        // Restarts the timer from here so the next puzzle's time does not include this one.
        qaStartTime = curQaBeginTime;

        // Switches auto draft off if it was on when the puzzle was solved.
        if (boardView.autoDraftMode) {
            toggleDraft();
        }

        int maxlevel = UserInfoHelper.getUserGameLevel(gameType);
        int expAdded = 0;
        // Rewards are given only when level is at or above the user's recorded level, and
        // onGameOver receives level + 1. With a recorded level of 5, solving level 5 rewards and
        // passes 6; solving level 3 leaves expAdded and addGold at 0.
        if (level >= maxlevel) {
            expAdded = GameExpManager.getGameExp(gameType, level, curQaTimeSecond);
            LevelExpUtil.addMoreGameExp(expAdded, null);
            addGold = GoldRules.computeGoldReward(gameType, level, false);
            UserInfoHelper.onGameOver(gameType, addGold, level + 1, 0);
            showGold();

            soundPlayer.playSound(R.raw.money);
        }

        LogUtil.debug(TAG + " showPassDialog addGold=" + addGold);

        String message = "恭喜答对数独第 " + level + "题，不要骄傲后面还有更难的题，加油哟。\n";
        int maxShowLevel = GameLevelUtil.getMaxShowLevel(activity, gameType);
        // At or past the last level shown, the encouragement text is replaced by the all-solved
        // message.
        if (level >= maxShowLevel) {
            message = "您已经答对了我们的所有数独题目";
        }
        passDialogView.showResult(activity, gameType, level, message, addGold, expAdded, true, resultClickListener);
        // Doubling is offered only when gold was earned. If a video is ready, message 917 is
        // posted after 500 ms; otherwise the pass view shows its double-reward prompt with a skip
        // option.
        if (canShowVideoAd() && addGold != 0) {
            if (VideoAdManager.getInstance().isVideoReady()) {
                handler23.sendEmptyMessageDelayed(917, 500);
            } else {
                boolean onlyHint = false;
                boolean showSkip = true;
                passDialogView.showDoubleReward(onlyHint, showSkip);
            }
        }
    }

    /**
     * The callbacks below keep a reference to this activity.
     */
    PassTextContentView.ResultViewOnClickListener resultClickListener = new ResultClickListener(this);
    SudokuView.SuDuCallBack boardCallBack = new SuDuBoardCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sudu_game;
    }

    @BindView(R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = getIntent().getIntExtra("key_select_level", 1);
        String gt = getIntent().getStringExtra(KEY_GAME_TYPE);
        gameType = GameType.findByKey(gt);

        // The order matters: initData creates the views and difficulty that initQuestionBank's
        // loadQuestion needs.
        initData();
        initQuestionBank();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the native ad and stops the video ad while paused; onResume restores both.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        VideoAdManager.getInstance().resumeAd();
        showGold();
        showDraftTip();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(TAG + " onStart***********");
        // The listener is registered and message 919 is sent on every start; onStop removes any
        // pending 919.
        VideoAdManager.getInstance().registerListener(this, videoListener);
        handler23.sendEmptyMessage(919);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler23.removeMessages(919);
    }

    // message codes are handled by GameMessageHandler
    Handler handler23 = new GameMessageHandler(this);
    /**
     * Gold awarded by the last showResult, or 0 when none was awarded.
     */
    int addGold = 0;
    private boolean passed;


    @OnClick({
            R.id.rl_refresh_qa,
            R.id.rl_tishi,
            R.id.tv_rull
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_refresh_qa:
                showRefreshDialog();
                break;

            case R.id.rl_tishi:
                showHintDialog();
                break;
            case R.id.tv_rull:
                // Opens the guide with the jump-back flag set to false.
                Intent intent = new Intent(activity, ShuDuGuideActivity.class);
                intent.putExtra("KEY_IsOverJumpToGameActivity", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends messages 915 and 917. If the auto-draft icon is visible it pulses once; otherwise it
     * is made visible, so the first call shows the icon and later calls animate it.
     */
    final void showDraftTip() {
        handler23.sendEmptyMessage(915);
        handler23.sendEmptyMessage(917);
        if (draftAutoToggleImage.getVisibility() == View.VISIBLE) {
            if (animator == null) {
                animator = ViewAnimator.animate(draftAutoToggleImage).duration(1500L);
            }
            animator.repeatCount(1);
            animator.pulse().start();
        } else {
            draftAutoToggleImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Flips the board's auto-draft mode, then syncs the icon tint, icon image and label colour to
     * the new state.
     */
    final void toggleDraft() {
        boardView.toggleAutoDraft();
        boolean open = boardView.autoDraftMode;
        if (open) {
            draftLevel = level; //如果草稿模式被任意位置打开：则置为当前关卡
        }
        setImageTint(draftAutoImage, open);
        setImageTint(draftAutoToggleImage, open);
        draftAutoToggleImage.setImageResource(open ? R.drawable.sdicon_draft_open : R.drawable.sdicon_draft_close);
        draftAutoText.setTextColor(open ? ThemeColorUtil.getThemeColor() : getResources().getColor(R.color.black));
    }

    /**
     * 更新底部按钮的数字高亮和颜色
     */
    void updateHighlights(int[] highlightable) {

        // All digits stay enabled in draft mode or when fewer than 8 values are given. Otherwise
        // every digit in the array is disabled; for example, {1,2,3,4,5,6,7,9} leaves only 8
        // enabled.
        if (boardView.draftMode || highlightable == null || highlightable.length == 0 || highlightable.length < 8) {

            // 无限制
            for (TextView tv : numberViews) {
                setCellEnabled(tv, true);
            }
        } else {

            List<Integer> ints = new ArrayList<Integer>();
            for (int i = 0; i < highlightable.length; i++) {
                ints.add(highlightable[i]);
            }

            for (int i = 0; i < numberViews.size(); i++) {
                TextView tv = numberViews.get(i);
                boolean enabled = !ints.contains(i + 1);
                setCellEnabled(tv, enabled);
            }
        }

        // In draft mode, digits already in the selected cell's draft list get a box background;
        // outside draft mode every background is cleared.
        if (boardView.draftMode) {
            ShuDuItem model = boardView.getCurItemModel();
            List<Integer> draft = model.getDraftNumbers();
            for (int i = 0; i < numberViews.size(); i++) {
                boolean bg = draft != null && draft.contains(i + 1);
                if (bg) {
                    numberViews.get(i).setBackgroundResource(R.drawable.sdshape_answer_text_box);
                } else {
                    numberViews.get(i).setBackgroundResource(0);
                }
            }
        } else {
            for (int i = 0; i < numberViews.size(); i++) {
                numberViews.get(i).setBackgroundResource(0);
            }
        }

    }

    /**
     * Sets the colour (grey when disabled, draft colour or black when enabled) and stores the flag
     * in the tag. The cast needs the AnsTextViewTag set in initViews.
     */
    private void setCellEnabled(TextView textView, boolean enabled) {
        if (enabled) {
            if (boardView.draftMode) {
                textView.setTextColor(getResources().getColor(R.color.sdanswertxtcolor_drafting));
            } else {
                textView.setTextColor(Color.BLACK);
            }
        } else {
            textView.setTextColor(getResources().getColor(R.color.gray_d3d3d3));
        }
        AnsTextViewTag tag = (AnsTextViewTag) textView.getTag();
        tag.enabled = enabled;
        textView.setTag(tag);
    }

    /**
     * Applies the theme colour for on and grey for off.
     */
    void setImageTint(ImageView imageView, boolean mode) {
        if (mode) {
            imageView.setColorFilter(ThemeColorUtil.getThemeColor());
        } else {
            imageView.setColorFilter(getResources().getColor(R.color.grayd_7b7b7b));
        }
    }

    /**
     * Tag on each digit button: index is the digit 1 to 9, and enabled mirrors the colour set by
     * setCellEnabled.
     */
    public class AnsTextViewTag {
        public int index;
        public boolean enabled;
    }

    private void showRefreshDialog() {
        boolean videoReady = VideoAdManager.getInstance().isVideoReady();
        // When a video is ready, the cost is shown as -1 and the text offers watching a video;
        // otherwise the reset costs 200 gold.
        int goldShow = videoReady ? -1 : 200;
        String words = videoReady ? "观看视频" : "扣除" + goldShow + "金币";
        words = words +
                "可重置本题题目，有可能重置后的题目更适合你哟";
        TipDialogs.showGoldOrVideo(activity, videoReady, goldShow, goldShow, words, new ResetPuzzleCallback(this));
    }

    /**
     * Asks the bank to generate a new puzzle for this level and difficulty, then reloads the board
     * and timer.
     */
    final void refreshQuestion() {
        questionBank.generateShuDu(level, difficulty);
        loadQuestion();
    }

    protected void handleResultAction() {
        // 已通过并弹窗了，点击事件表示要加倍
        String msg = "";
        if (passDialogView.isShowing()) {
            // The bonus (doubled = true) is added to the user. sumAdd adds the normal reward for
            // display only: if the two calls return A and B, the user gains A now and the pass
            // view shows A + B.
            int addGold = GoldRules.computeGoldReward(gameType, level, true);
            int sumAdd = addGold + GoldRules.computeGoldReward(gameType, level, false);
            UserInfoHelper.addGold(addGold);
            soundPlayer.playSound(R.raw.money);

            showGold();

            // Posts handler codes 918 and 916 after the gold label updates.
            handler23.sendEmptyMessage(918);
            handler23.sendEmptyMessage(916);

            passDialogView.setTvGold(sumAdd);

            msg = "加倍成功获得：" + addGold + " 金币；\n本次过关总共获得：" + sumAdd + "金币";
            toast(msg);

            // Marking passed and saving the reward makes canShowVideoAd refuse further doubling
            // for this type and level; the quota use is recorded as well.
            passed = true;
            RewardDoubleDao.getInstance(activity).saveReward(gameType, level, 0);

            DoubleAdQuotaUtil.recordDoubleAdUsed();
        } else {
            // 检查草稿和刷新
            if (pendingAction == 1) {
                toggleDraft();
                msg = "自动草稿标记功能已开启";
            } else if (pendingAction == 2) {
                refreshQuestion();
                msg = "题目已刷新";
            }
        }

        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.showAlertMessage(activity, msg);
        }
        // Cleared in both branches so a pending action runs at most once.
        pendingAction = 0;
    }
}
