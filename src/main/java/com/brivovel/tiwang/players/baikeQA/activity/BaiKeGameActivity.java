/*
 * Runs one level of the encyclopedia quiz: it loads the level's questions from the local database
 * or, for higher levels, from the server, then shows them one at a time at index smallLevel. A tap
 * flows from the question view through QaCallbackImpl and a delayed AnswerHandler message into
 * onAnswered, which grants or deducts gold, records progress and opens the pass dialog;
 * PassResultListener handles that dialog's buttons. A GameHandler loop started in onStart polls
 * video-ad readiness to offer tips. When an ad is watched, VideoAdCallback calls settlePass, which
 * reads pendingGold and answered from the last answer.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.utils.device.AlertPreferenceUtils;
import app.image2.ScreenUtils;
import app.music.player.TipSoundPlayer;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.baike.db.BaikeDatabase;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.baikeQA.model.QaBaiKe;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.choiceGame.view.ChoiceQAView;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.List;

/**
 * <p>
 * 百科答题闯关的活动，完成整个用户流程的处理：
 * 1、从本地题库或后台获取题目数据
 * 2、选项按钮显示与点击处理
 * 3、答对、答错弹窗展示
 * 4、显示金币，使用提示时扣除金币
 * 5、检查视频广告是否加载，加载后可领取加倍奖励
 * 6、答题后记录闯关进度
 * <p>
 */
public class BaiKeGameActivity extends AppBaseActivity {
    /**
     * Zero-based index of the current question in questionList; it is also what the player's
     * stored sub-level is compared against.
     */
    protected int smallLevel;
    /**
     * Big level being played, read from the intent with 1 as the default; it picks the question
     * source, the gold rules and the progress checks.
     */
    protected int selectLevel;
    /**
     * Becomes true once a doubled reward or refund is settled for the current answer, which makes
     * shouldShowVideoAd false; onAnswered resets it for each new answer.
     */
    private boolean answered;
    /**
     * 播放按钮点击提示、答对、答错音效
     */
    private TipSoundPlayer soundPlayer;
    /**
     * 答题控件
     */
    @BindView(R.id.qa_view)
    ChoiceQAView qaView;
    @BindView(R.id.pass_dialog_view)
    PassTextContentView passDialogView;
    /**
     * Start of the current question in milliseconds; onAnswered turns the gap into whole seconds
     * for experience and usage records.
     */
    private long questionStartTime;
    private QaBaiKe currentQuestion;
    /**
     * Questions of the selected level, from the database or the server response; its size bounds
     * smallLevel.
     */
    List<QaBaiKe> questionList;

    /**
     * 显示整个界面的广告View
     */
    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;
    @BindView(R.id.tv_level)
    TextView levelView;
    @BindView(R.id.tv_gold)
    TextView goldView;
    @BindView(R.id.tv_title)
    TextView titleView;
    /**
     * Gold granted (positive) or deducted (negative) by the last answer, or 0 when the answer did
     * not count; settlePass and the 917 tip act on its sign.
     */
    int pendingGold = 0;

    private GameType gameType = GameType.QABaiKe;

    /**
     * These callbacks and handlers only store this activity, so they can be built during field
     * initialization, before onCreate.
     */
    ChoiceQAView.QACallBack qaCallback = new QaCallbackImpl(this);

    Handler answerHandler = new AnswerHandler(this);

    private static final int ANSWER_MSG_WHAT = 103;

    public static final String GAME_TYPE_KEY = "key_gametype";

    PassTextContentView.ResultViewOnClickListener resultListener = new PassResultListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_choice_game;
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        selectLevel = getIntent().getIntExtra("key_select_level", 1);

        // One player holds the coin, right and wrong sounds used by hints, answers and settlement.
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    /**
     * 初始化页面显示
     */
    private void setupGameView() {
        titleView.setText(GameType.getDisplayName(gameType));
        refreshGold();
        loadLevelData();
    }

    /**
     * 使用网络策略
     */
    private void setupPolicyAndHelp() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // The help button shows only if the ad view reports ready here; nothing in this class
        // changes it later.
        boolean canHelp = AppStoreUtil.isAdViewReady();
        View helpView = qaView.getBtnHelp();
        helpView.setVisibility(canHelp ? View.VISIBLE : View.GONE);

    }

    /**
     * 点击退出按钮，退出游戏
     */
    @Override
    public void backOnClick(View v) {
        exitGame();
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }

    /**
     * <p>
     * 检查看解析的提示使用
     * </p>
     */
    final void showHint() {

        // Null means no question is on screen, so nothing is checked or charged.
        final ChoiceQuestion question = qaView.getCurQuestionInfo();
        if (question == null) {
            showToast("本题暂时不可提示");
            return;
        }

        // The hint costs the level's penalty taken as positive, e.g. a penalty of -20 gives a cost
        // of 20.
        int curCost = GoldRules.getGoldPenalty(gameType, selectLevel);
        curCost = Math.abs(curCost);

        int curGold = UserInfoHelper.getGold2();
        if (curGold < curCost) {
            toast("提示需要" + curCost + "金币，您的金币不足");
            return;
        }

        // With gold-pay confirmation on, the charge waits for TipConfirmListener; otherwise the
        // hint is shown and charged at once.
        if (AlertPreferenceUtils.isGoldPayEnabled(appContext)) {
            String msg = "本次提示需要消耗：" + curCost
                    + "金币" + "\n点击确认继续？";
            TipDialogManager.getInstance().showTip(activity, msg, new TipConfirmListener(this, curCost));
        } else {
            useHint(curCost);
        }
    }

    /**
     * <p>
     * 每次进入使用当前用户
     * </p>
     */
    private void applySmallLevel() {
        int userCurBigLevel = UserInfoHelper.getUserGameLevel(gameType);
        int userCurSmallLevel = UserInfoHelper.getUserGameSubLevel(gameType);

        // On the player's current level, play resumes at the stored sub-level; an earlier level
        // restarts at question 0. For example, with stored level 4 and sub-level 6, choosing level
        // 4 starts at index 6 and choosing level 2 starts at index 0.
        if (selectLevel >= userCurBigLevel) {
            smallLevel = userCurSmallLevel;
        } else {
            smallLevel = 0;
        }
        showNextQuestion();
    }

    private void refreshGold() {
        goldView.setText(UserInfoHelper.getGoldString());
    }

    /**
     * <p>
     * 设置当前的文本
     * </p>
     */
    private void refreshLevelText() {
        // Shows the big level and the 1-based question number, e.g. selectLevel 3 and smallLevel 0
        // display 3-1.
        levelView.setText("第" + selectLevel + "-" + (smallLevel + 1) + "关");
    }

    /**
     * <p>
     * LOAD下一题的数据并显示
     * </p>
     */
    final void showNextQuestion() {
        refreshLevelText();

        // A missing question closes the page, e.g. a stored sub-level past the end of the list.
        currentQuestion = getCurrentQuestion();
        if (currentQuestion == null) {
            toast("未获取到该等级题目");
            finish();
            return;
        }

        LogUtils.debug(tag + " qaCallBack nextGame selectLevel=" + selectLevel);

        // Timing starts when the question is built, just before the view shows it.
        questionStartTime = System.currentTimeMillis();

        ChoiceQuestion quesInfo = new ChoiceQuestion();
        quesInfo.setId(currentQuestion.getId());
        quesInfo.setQuestion(currentQuestion.getQuestionName());
        quesInfo.setAnswerA(currentQuestion.getAnswerA());
        quesInfo.setAnswerB(currentQuestion.getAnswerB());
        quesInfo.setAnswerC(currentQuestion.getAnswerC());
        quesInfo.setAnswerD(currentQuestion.getAnswerD());

        // Maps the 1-based right option to a letter: 1 becomes A, 2 becomes B, 3 becomes C, and
        // any other value, including 0, becomes D.
        int ans = currentQuestion.getRight();
        quesInfo.setRightAnswer(ans == 1 ? "A" : (ans == 2 ? "B" : (ans == 3 ? "C" : "D")));

        // The view reports the player's choice back through qaCallback.
        qaView.setQuestion(activity, quesInfo, qaCallback);
        qaView.getBtnTiShi().setVisibility(View.VISIBLE);
    }

    /**
     * <p>
     * 闯关时候反复提示获取免费看解析的道具
     * </p>
     */
    final void showAdPrompts() {
        // 915：显示免费道具按钮；917：弹出视频广告提示
        gameHandler.sendEmptyMessage(915);
        gameHandler.sendEmptyMessage(917);
    }

    /**
     * <p>
     * 获取当前所有需要的数据字段
     * </p>
     */
    private QaBaiKe getCurrentQuestion() {
        // Returns null both when no list has loaded and when smallLevel is at or past the list
        // size.
        if (questionList != null && questionList.size() > smallLevel) {
            return questionList.get(smallLevel);
        }
        return null;
    }

    /**
     * <p>
     * 注意此处关卡数据，要当做第几关的标志才可以
     * 当数值过大才去后台请求数据
     * </p>
     */
    private void loadLevelData() {

        // Past the highest published level nothing loads, and the page stays open without a
        // question.
        int maxShowLevel = GameLevelUtil.getMaxShowLevel(activity, gameType);
        if (selectLevel > maxShowLevel) {
            toast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }

        // Levels up to 500 / count, by integer division, are read locally. With a count of 10,
        // levels 1 to 50 use the database and 51 upward use the server.
        int subLevelCount = gameType.getCount();

        // 大于本地题目数时需从后台获取
        if (selectLevel <= 500 / subLevelCount) {
            questionList = BaikeDatabase.getInstance(appContext).queryQuestionsByLevel(selectLevel);
            if (CollectionUtil.isEmpty(questionList)) {
                toast("未获取到题目列表，请重试");
                finish();
                return;
            }
            applySmallLevel();
        } else {
            // 从后台获取题目
            requestServerQuestions();
        }

    }

    private void requestServerQuestions() {
        // Ids are 1-based: level n starts at (n - 1) * count + 1.
        int subLevelCount = gameType.getCount();
        // The window is always 10 ids, whatever the count. For example, level 51 with count 10
        // requests 501–510.
        int startIndex = (selectLevel - 1) * subLevelCount + 1;
        int endIndex = startIndex + 10 - 1;

        int totalDataSize = GameLevelUtil.getTotalLevels(gameType);
        LogUtils.debug(tag + " getServerQuestion selectLevel=" + selectLevel + " startId=" + startIndex + " subLevelSize="
                + subLevelCount + " totalDataSize=" + totalDataSize);
        // 如果超出了总范围，则从总范围-每页数量的位置到总共个数
        if (endIndex > totalDataSize) {
            // Near the end, the window shifts back to the last 10 ids, e.g. a total of 505 turns
            // 501–510 into 496–505.
            startIndex = totalDataSize - 10 + 1;
            endIndex = totalDataSize;
        }

        LogUtils.debug(tag + " getServerQuestion selectLevel=" + selectLevel + " startId=" + startIndex + " endId="
                + endIndex);
        // BaiKeListCallback dismisses the loading indicator on both success and failure.
        showLoading();
        ServerUtil.reqBaiKeList(startIndex, endIndex, new BaiKeListCallback(this));
    }

    //用来判断广告是否可以展示
    final boolean shouldShowVideoAd() {
        // True only while the pass dialog shows, no reward has been settled for this answer, ads
        // are enabled and allowed for this user, and this level and sub-level have no saved double
        // reward.
        return (passDialogView != null && passDialogView.isShowing() && !answered && AdConfig2.adEnabled && AppStoreUtil.isNewUserShowAd() && !RewardDoubleDao.getInstance(appContext)
                .isReward(gameType, selectLevel, smallLevel));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data comes first because setupGameView loads questions, which needs selectLevel, and
        // answering later needs soundPlayer.
        initData();
        setupPolicyAndHelp();
        setupGameView();
    }

    @Override
    protected void onDestroy() {
        // Stops the ad poll; the handler re-posts 919 after every run, so it would otherwise keep
        // running after the page closes.
        super.onDestroy();
        // 停止检查广告加载
        gameHandler.removeMessages(919);
    }

    /**
     * 视频广告回调
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdCallback(this);

    @Override
    protected void onPause() {
        super.onPause();
        // Native and video ads pause with the page and come back in onResume, which also refreshes
        // gold changed while away.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        refreshGold();
        VideoAdManager.getInstance().resumeAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");

        // Each start re-registers the listener and posts a poll; GameHandler clears queued polls
        // before rescheduling, so repeated starts still leave one loop.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        // 开始检查广告加载
        gameHandler.sendEmptyMessage(919);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * <p>
     * 在确认后使用提示功能
     * </p>
     */
    final void useHint(int curCost) {

        // showHint checks for a question on screen before any path reaches here.
        ChoiceQuestion question = qaView.getCurQuestionInfo();
        String content = "正确答案：" + question.getRightAnswer();
        if (!TextUtils.isEmpty(question.getExplain())) {
            content += "\n解析：" + question.getExplain();
        }
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(content, false, false, true, true,
                null);
        dialogContent.cancelText = null;
        dialogContent.gravity = Gravity.LEFT;
        // The size comes from the screen, e.g. a 1920 by 1080 screen gives a dialog 672 pixels
        // high and 864 wide.
        dialogContent.height = ScreenUtils.getScreenHeight((Context) activity) * 35 / 100;
        dialogContent.width = ScreenUtils.getScreenWidth(activity) * 80 / 100;

        DialogHelper.showAlert(activity, dialogContent);

        // Gold is deducted after the dialog opens; negating the absolute value charges the cost
        // whatever its sign.
        UserInfoHelper.addGold(-Math.abs(curCost));
        soundPlayer.playSound(R.raw.money);
        refreshGold();
    }

    /**
     * <p>
     * 用户点击退出游戏
     * </p>
     */
    public void exitGame() {
        finish();
    }

    /**
     * <p>
     * 观看激励视频后发放奖励
     * </p>
     */
    protected void settlePass() {
        String msg;
        if (passDialogView.isShowing()) {
            // A negative pendingGold means a wrong answer was charged, and the refund equals that
            // charge: -20 gives addGold 20 and a final 0. Otherwise the doubled-reward bonus is
            // added, so a pending 10 with a bonus of 10 shows 20.
            boolean isNegative = pendingGold < 0;
            int addGold = isNegative
                    ? Math.abs(pendingGold)
                    : GoldRules.computeGoldReward(gameType, selectLevel, true);
            int finalPenaltyGold = pendingGold + addGold;
            UserInfoHelper.addGold(addGold);
            soundPlayer.playSound(R.raw.money);
            refreshGold();
            // 918：隐藏加倍按钮；916：重置免费道具按钮
            gameHandler.sendEmptyMessage(918);
            gameHandler.sendEmptyMessage(916);
            passDialogView.setTvGold(finalPenaltyGold);

            // 回答错误的补回扣除的金币，回答正确的额外奖励金币
            if (isNegative) {
                msg = "本次答错扣除的" + pendingGold + "金币已为您补回，最终扣除额为：" + finalPenaltyGold + " 金币";
            } else {
                msg = "成功获得加倍：金币" + addGold + " 金币；\n本次过关总共获得：" + finalPenaltyGold + "金币";
            }

            toast(msg);
            // Setting answered and saving the reward both make shouldShowVideoAd false, so this
            // answer cannot be doubled twice; the saved record also holds for later visits to this
            // sub-level.
            answered = true;
            RewardDoubleDao.getInstance(activity).saveReward(gameType, selectLevel, smallLevel);
            DoubleAdQuotaUtil.recordDoubleAdUsed();
        } else {
            // Without the pass dialog, a watched ad only reveals the right answer and hides the
            // free button.
            gameHandler.sendEmptyMessage(916);

            String ans = qaView.getCurQuestionInfo().getRightAnswer() + "  " + currentQuestion.getRightAnswer();
            msg = "正确答案：" + ans;
        }
        DialogHelper.showAlertWithRatio(activity, msg, 0.0F);
    }

    //是否达到最高关卡
    protected boolean isAboveBigLevel() {
        int userCurBigLevel = UserInfoHelper.getUserGameLevel(gameType);
        return selectLevel >= userCurBigLevel;
    }


    /**
     * 处理题目是否加载
     *
     * @param data
     */
    void setQuestionsLoaded(BQuestionList<QaBaiKe> data) {
        // A null or empty response closes the page rather than leaving it without questions.
        if (data != null && !CollectionUtil.isEmpty(data.getQuestionInfoList())) {
            questionList = data.getQuestionInfoList();
            applySmallLevel();
        } else {
            toast("未获取到题目列表，请重试");
            finish();
        }
    }

    /**
     * 处理百科题目的答题结果
     *
     * @param question
     * @param isRightAnswer
     */
    void onAnswered(ChoiceQuestion question, boolean isRightAnswer) {
        //重置本题的加倍奖励领取状态
        answered = false;

        soundPlayer.playSound(isRightAnswer ? R.raw.answerright : R.raw.answerwrong);
        int userCurSmallLevel = UserInfoHelper.getUserGameSubLevel(gameType);
        int userCurBigLevel = UserInfoHelper.getUserGameLevel(gameType);

        QaBaiKe curQuestion = getCurrentQuestion();
        final String content = "    问题：" + curQuestion.getQuestionName()
                + "\n\n    答案：" + curQuestion.getRightAnswer();
        int addGold = 0;
        // Reset to 0 so that answers to already-passed questions carry no gold into the dialog or
        // settlePass.
        pendingGold = 0;

        long current = System.currentTimeMillis();
        // The cast applies to the millisecond gap before dividing, so 7300 ms counts as 7 seconds.
        int questionTime = (int) (current - questionStartTime) / 1000;
        questionStartTime = current;

        int exp = 0;
        LogUtils.debug(tag
                + " showPassDialog selectLevel=" + selectLevel + " userCurBigLevel=" + userCurBigLevel
                + "  curSmallLevel=" + smallLevel + " userSmallLevel=" + userCurSmallLevel);

        // Gold, progress and experience change only when the selected level and the question index
        // are at or past the stored ones; replays skip all of this, so the dialog shows 0 gold and
        // 0 experience.
        if (selectLevel >= userCurBigLevel
                && smallLevel >= userCurSmallLevel) {

            // 计算本题获得或扣除的金币
            if (isRightAnswer) {
                addGold = GoldRules.computeGoldReward(gameType, selectLevel, false);
            } else {
                addGold = -Math.abs(GoldRules.getGoldPenalty(gameType, selectLevel));
            }
            pendingGold = addGold;
            // 处理游戏的记录过关
            if (smallLevel >= questionList.size() - 1) {
                // After the last question, progress moves to the next level at sub-level 0;
                // otherwise it moves to the next sub-level, e.g. index 3 stores sub-level 4.
                UserInfoHelper.updateByGameOver(gameType, addGold, selectLevel + 1, 0, false);
            } else {
                UserInfoHelper.updateByGameOver(gameType, addGold, userCurBigLevel, smallLevel + 1, false);
            }
            refreshGold();
            soundPlayer.playSound(R.raw.money);

            // Wrong answers earn no experience; right ones earn experience based on the level and
            // the seconds taken.
            exp = (isRightAnswer) ? GameExpManager.getGameExp(gameType, selectLevel, questionTime) : 0;
            LevelExpUtil.addMoreGameExp(exp, null);
            if (isRightAnswer) {
                // 答题时长不少于5秒才记录
                if (questionTime >= 5) {
                    AppStoreUtil.addFunctionUse(ASUserValidFunction.use_gold, addGold);
                    // 记录每个闯关游戏答对题目的次数
                    AppStoreUtil.addFunctionUse(gameType.getKey(), "闯关_" + GameType.getDisplayName(gameType), 1);
                }
            }
            UmengEventTracker.logPushFunctionUse("闯关_" + GameType.getDisplayName(gameType) + "_"
                    + (isRightAnswer ? "对" : "错"), 0);
        }
        LogUtils.debug(tag + " showPassDialog addGold=" + pendingGold + "  curQaTime=" + questionTime);
        // The dialog opens whether or not the answer counted, and its buttons go to
        // resultListener.
        passDialogView.showResult(activity, gameType, selectLevel, content, pendingGold, exp,
                isRightAnswer, resultListener);
        // If an ad is already ready, the tip is posted after 500 ms; otherwise GameHandler's poll
        // or onAdShowReady posts it later.
        if (shouldShowVideoAd() && VideoAdManager.getInstance().isVideoReady()) {
            // 917：弹出视频广告提示
            gameHandler.sendEmptyMessageDelayed(917, 500);
        }

    }

    /**
     * Declared last but still created during construction; none of the earlier initializers read
     * it.
     */
    Handler gameHandler = new GameHandler(this);
}
