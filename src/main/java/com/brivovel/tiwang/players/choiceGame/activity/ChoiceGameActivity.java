/*
 * Runs one level of a multiple-choice game for the GuessTwister or QANaoLi game types and settles
 * its gold, experience and double-reward ad. onCreate reads the game type and level from the
 * intent. loadNextLevel then takes the question from a bundled database for early levels, or from
 * a server batch cached in questionList, and shows it in qaView. submitAnswer scores the answer,
 * stores the gold delta in goldChange and opens the result view; onPassConfirmed later uses
 * goldChange to refund or double that delta, and passSubmitted blocks a second double. Listener
 * and handler objects built in the field initialisers hold this activity and call back into its
 * package-private methods.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.music.player.TipSoundPlayer;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.image2.ScreenUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.choiceGame.view.ChoiceQAView;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.questiondb.NjjzwDatabase;
import com.brivovel.tiwang.questiondb.NlxlDatabase;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.CommonUtil;
import app.utils.device.AlertPreferenceUtils;

import java.util.List;

@SuppressLint("NewApi")
public class ChoiceGameActivity extends AppBaseActivity {

    /**
     * Intent extra key for the GameType key that initArguments resolves with GameType.findByKey.
     */
    public static final String GAME_TYPE_KEY = "key_gametype";

    private static final int REQUEST_CODE = 103;

    @BindView(R.id.qa_view)
    ChoiceQAView qaView;

    @BindView(R.id.tv_title)
    TextView titleText;

    @BindView(R.id.tv_gold)
    TextView goldText;

    @BindView(R.id.tv_level)
    TextView levelText;

    @BindView(R.id.pass_dialog_view)
    PassTextContentView passDialogView;

    @BindView(R.id.rl_ad)
    protected RelativeLayout adContainer;

    private ChoiceQuestion currentQuestion;

    private TipSoundPlayer soundPlayer;


    /**
     * Result of the last submitAnswer; true only when the chosen answer string equals the right
     * answer.
     */
    protected boolean answerRight;

    GameType gameType;

    protected int selectLevel;


    /**
     * Questions from the last server batch: null until onQuestionsLoaded runs, then replaced by
     * each new batch.
     */
    private List<ChoiceQuestion> questionList;

    /**
     * Start time in milliseconds of the current question. It is set when a level loads and reset
     * when the question is answered.
     */
    private long questionStartTime;

    /**
     * Set once the double reward for the shown result has been paid. Each submitAnswer clears it,
     * so canShowPassAd can offer the double again.
     */
    private boolean passSubmitted;

    /**
     * Signed gold delta of the last submit: a positive reward, a negative penalty, or 0 when the
     * level was already passed.
     */
    int goldChange = 0;

    /**
     * Built in field initialisers, so each callback holds this activity from construction on.
     */
    ResponseCallback serverCallback = new ChoiceQuestionCallback(this);

    ChoiceQAView.QACallBack qaCallBack = new ChoiceGameQaCallback(this);

    Handler mainHandler = new ChoiceGameDelayHandler(this);

    PassTextContentView.ResultViewOnClickListener resultClickListener = new ChoiceGameResultListener(this);

    Handler messageHandler = new ChoiceGameUiHandler(this);

    private VideoAdManager.VideoAdListener adListener = new ChoiceGameAdListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_choice_game;
    }

    private void showQuestion() {
        qaView.setQuestion(this.activity, this.currentQuestion, this.qaCallBack);
        this.qaView.getBtnTiShi().setVisibility(View.VISIBLE);
    }

    private void refreshGold() {
        goldText.setText(UserInfoHelper.getGoldString());
    }

    private void refreshLevel() {
        this.levelText.setText("第" + this.selectLevel + "关");
    }

    /**
     * The double-reward ad is offered only while the result view is showing, before a double has
     * been paid, and when AdConfig2 allows it for this game type and level.
     */
    final boolean canShowPassAd() {
        if (this.passDialogView == null || !this.passDialogView.isShowing()) {
            return false;
        }
        if (this.passSubmitted) {
            return false;
        }
        return AdConfig2.shouldShowAd(this.activity, this.gameType, this.selectLevel, 0);
    }

    private void initArguments() {
        this.gameType = GameType.findByKey(getIntent().getStringExtra(GAME_TYPE_KEY));
        this.selectLevel = getIntent().getIntExtra("key_select_level", 1);
        this.soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    private void initViews() {
        this.titleText.setText(GameType.getDisplayName(this.gameType));
        refreshGold();
        loadNextLevel();
    }

    private void allowMainThreadNetwork() {
        // permitAll lifts StrictMode's thread checks, so disk and network work on the main thread
        // raises no StrictMode penalty. onCreate calls this before initViews, which loads the
        // first question.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    final void loadNextLevel() {
        refreshLevel();
        int maxShowLevel = GameLevelUtil.getMaxShowLevel(this.activity, this.gameType);
        // A level beyond GameLevelUtil's maximum is refused with a toast, and no question is
        // loaded.
        if (this.selectLevel > maxShowLevel) {
            toast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        LogUtils.debug(this.tag + " qaCallBack nextGame selectLevel=" + this.selectLevel);
        // The timer starts before the question is fetched, so server loading time counts toward
        // qaTime.
        this.questionStartTime = System.currentTimeMillis();
        // early levels come from the bundled database, later ones from the server
        if (this.selectLevel <= 500 / this.gameType.getCount()) {
            if (this.gameType == GameType.GuessTwister) {
                this.currentQuestion = NjjzwDatabase.getInstance(this.appContext).getQuestionById(this.selectLevel);
            } else if (this.gameType == GameType.QANaoLi) {
                this.currentQuestion = NlxlDatabase.getInstance(this.appContext).getQuestionById(this.selectLevel);
            }
            showQuestion();
            return;
        }
        requestServerQuestions();
    }

    final void requestHint() {
        if (this.qaView.getCurQuestionInfo() == null) {
            showToast("本题暂时不可提示");
            return;
        }
        boolean featureDisabled = CommonUtil.isFeatureDisabled();
        // A hint costs the absolute value of the level's penalty, the same amount a wrong answer
        // deducts.
        int leveledGoldForHint = Math.abs(GoldRules.computeGoldPenalty(this.gameType, this.selectLevel, featureDisabled));
        if (UserInfoHelper.getGold2() < leveledGoldForHint) {
            String msgContent = "提示需要扣除" + leveledGoldForHint + "金币，您的金币不足";
            toast(msgContent);
            showGoldTip(msgContent);
        } else if (!AlertPreferenceUtils.isGoldPayEnabled(this.appContext)) {
            showAnswerDialog(leveledGoldForHint);
        } else {
            String msgContent = "本次提示需要扣除：" + leveledGoldForHint + "金币\n点击确认继续？";
            TipDialogManager.getInstance().showTip(this.activity, msgContent, new ChoiceGameTipDialogListener(this, leveledGoldForHint));
        }
    }

    final void submitAnswer() {
        this.passSubmitted = false;
        String explain = this.currentQuestion.getExplain();
        // myAnswer must be non-null here, since equals is called on it.
        this.answerRight = this.currentQuestion.myAnswer.equals(this.currentQuestion.getRightAnswer());
        int passGameLevel = UserInfoHelper.getUserGameLevel(this.gameType);
        // gold and experience only change for levels not passed before
        boolean isPass = passGameLevel <= this.selectLevel;
        this.goldChange = 0;
        long questionEndTime = System.currentTimeMillis();
        // The cast applies to the millisecond difference, which is then divided with integer
        // division, so 7450 ms gives a qaTime of 7.
        int qaTime = (int) (questionEndTime - this.questionStartTime) / 1000;
        this.questionStartTime = questionEndTime;
        int exp = 0;
        if (isPass) {
            int reward = Math.abs(GoldRules.computeGoldReward(this.gameType, this.selectLevel, false));
            int penalty = -Math.abs(GoldRules.computeGoldPenalty(this.gameType, this.selectLevel, CommonUtil.isFeatureDisabled()));
            this.goldChange = this.answerRight ? reward : penalty;
            UserInfoHelper.updateByGameOver(this.gameType, this.goldChange, this.selectLevel + 1, 0, false);
            refreshGold();
            this.soundPlayer.playSound(R.raw.money);
            // Experience is earned only for a right answer and depends on the answer time.
            exp = this.answerRight ? GameExpManager.getGameExp(this.gameType, this.selectLevel, qaTime) : 0;
            LevelExpUtil.addMoreGameExp(exp, null);
            // An answer under 5 seconds still pays gold but is not counted as feature use.
            if (this.answerRight && qaTime >= 5) {
                AppStoreUtil.addFunctionUse(ASUserValidFunction.use_gold, this.goldChange);
                AppStoreUtil.addFunctionUse(this.gameType.getKey(), "闯关_" + GameType.getDisplayName(this.gameType), 1);
            }
            UmengEventTracker.logPushFunctionUse("闯关_" + GameType.getDisplayName(this.gameType) + "_" + (this.answerRight ? "对" : "错"), 0);
        }
        LogUtils.debug(this.tag + " pass gameType=" + this.gameType + " qaTime=" + qaTime + " isRight=" + this.answerRight + " userLevel=" + passGameLevel + " selectLevel=" + this.selectLevel + " addGold=" + this.goldChange);
        this.passDialogView.showResult(this.activity, this.gameType, this.selectLevel, explain, this.goldChange, exp, this.answerRight, this.resultClickListener);
        // The double-reward message is queued 500 ms after the result view opens, and only if a
        // video ad is already loaded.
        if (canShowPassAd() && VideoAdManager.getInstance().isVideoReady()) {
            this.messageHandler.sendEmptyMessageDelayed(917, 500);
        }
    }

    @Override
    public void backOnClick(View v) {
        exitGame();
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        allowMainThreadNetwork();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued 919 messages so none is handled after destroy.
        this.messageHandler.removeMessages(919);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is in the background, the native ad view is removed and the video is
        // paused. onResume restores both and refreshes gold, which may have changed in the
        // meantime.
        AdManager.getInstance().cleanNativeExpressView(this.activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        AdManager.getInstance().showNativeExpressView(this.activity, this.adContainer);
        refreshGold();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(this.tag + " onStart***********");
        // Registers the ad listener and sends one 919 each time the activity starts.
        VideoAdManager.getInstance().registerListener(this, this.adListener);
        this.messageHandler.sendEmptyMessage(919);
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

    private ChoiceQuestion findQuestionById(int questionId) {
        if (this.questionList == null) {
            return null;
        }
        for (ChoiceQuestion questionInfo : this.questionList) {
            // Ids are compared as strings, so level 7 matches only an id of exactly "7".
            if (questionInfo.getId().equals("" + questionId)) {
                return questionInfo;
            }
        }
        return null;
    }

    final void showAnswerDialog(int leveledGoldForHint) {
        ChoiceQuestion curQuestionInfo = this.qaView.getCurQuestionInfo();
        String msgContent = "正确答案：" + curQuestionInfo.getRightAnswer();
        if (!TextUtils.isEmpty(curQuestionInfo.getExplain())) {
            msgContent = msgContent + "\n解析：" + curQuestionInfo.getExplain();
        }
        DialogHelper.DialogContent contentInfo = new DialogHelper.DialogContent(msgContent, false, false, true, true, null);
        contentInfo.cancelText = null;
        contentInfo.gravity = 3;
        // The dialog is 50% of the screen height and 88% of its width; a 1920-pixel-tall screen
        // gives 960. Multiplying before dividing keeps integer precision.
        contentInfo.height = (ScreenUtils.getScreenHeight((Context) this.activity) * 50) / 100;
        contentInfo.width = (ScreenUtils.getScreenWidth(this.activity) * 88) / 100;
        DialogHelper.showAlert(this.activity, contentInfo);
        // Gold is charged after the dialog opens, without checking the balance here; requestHint
        // checks it before calling this directly.
        UserInfoHelper.addGold(-Math.abs(leveledGoldForHint));
        this.soundPlayer.playSound(R.raw.money);
        refreshGold();
    }

    final void resetAfterAd() {
        this.messageHandler.sendEmptyMessage(915);
        this.messageHandler.sendEmptyMessage(917);
    }

    private void requestServerQuestions() {
        ChoiceQuestion localQuestion = findQuestionById(this.selectLevel);
        if (localQuestion != null) {
            this.currentQuestion = localQuestion;
            showQuestion();
            return;
        }
        int subLevelCount = this.gameType.getCount();
        // Each level maps to getCount consecutive ids starting at selectLevel * count, and a batch
        // of 10 ids is requested from there. For example, level 120 with a count of 5 asks for ids
        // 600 to 609.
        int startLevel = this.selectLevel * subLevelCount;
        int endLevel = (startLevel + 10) - 1;
        int totalDataSize = GameLevelUtil.getTotalLevels(this.gameType);
        LogUtils.debug(this.tag + " getServerQuestion selectLevel=" + this.selectLevel + " startId=" + startLevel + " subLevelSize=" + subLevelCount + " totalDataSize=" + totalDataSize);
        // keep the requested batch of 10 inside the available data
        if (endLevel > totalDataSize) {
            // With 605 items in total, the range 600 to 609 becomes 596 to 605.
            startLevel = (totalDataSize - 10) + 1;
            endLevel = totalDataSize;
        }
        LogUtils.debug(this.tag + " getServerQuestion selectLevel=" + this.selectLevel + " startId=" + startLevel + " endId=" + endLevel);
        // Both ChoiceQuestionCallback outcomes call dismissLoading to close this.
        showLoading();
        // Only GuessTwister uses reqNjjzwList; every other game type goes through reqNlxlList.
        if (this.gameType == GameType.GuessTwister) {
            ServerUtil.reqNjjzwList(startLevel, endLevel, this.serverCallback);
        } else {
            ServerUtil.reqNlxlList(startLevel, endLevel, this.serverCallback);
        }
    }

    public void exitGame() {
        finish();
    }

    protected void onPassConfirmed() {
        boolean isLoseInPass;
        String tipsMsg;
        // If the result view is not open there is nothing to double, so the else branch only
        // queues 916 and shows the right answer.
        if (this.passDialogView.isShowing()) {
            if (this.goldChange < 0) {
                isLoseInPass = true;
            } else {
                isLoseInPass = false;
            }
            // a wrong answer gets its deduction refunded, a right one gets the bonus again
            int diffGold = isLoseInPass ? Math.abs(this.goldChange) : GoldRules.computeGoldReward(this.gameType, this.selectLevel, true);
            // doubleGold is the level's total after this step. A wrong answer of -20 refunds 20,
            // for a total of 0. A right answer of +30 with a doubling reward of 30 totals 60.
            int doubleGold = this.goldChange + diffGold;
            UserInfoHelper.addGold(diffGold);
            this.soundPlayer.playSound(R.raw.money);
            refreshGold();
            this.messageHandler.sendEmptyMessage(918);
            this.messageHandler.sendEmptyMessage(916);
            this.passDialogView.setTvGold(doubleGold);
            if (isLoseInPass) {
                tipsMsg = "本次答错扣除的：" + this.goldChange + "金币已为您补回，最终扣除额为：" + diffGold + " 金币";
            } else {
                tipsMsg = "成功获得加倍：金币" + diffGold + " 金币；\n本次过关总共获得：" + doubleGold + "金币";
            }
            toast(tipsMsg);
            // Marks the double as paid so canShowPassAd refuses another offer for this result.
            this.passSubmitted = true;
            RewardDoubleDao.getInstance(this.activity).saveReward(this.gameType, this.selectLevel, 0);
            DoubleAdQuotaUtil.recordDoubleAdUsed();
        } else {
            this.messageHandler.sendEmptyMessage(916);
            tipsMsg = "正确答案：" + this.qaView.getCurQuestionInfo().getRightAnswer() + "  ";
        }
        DialogHelper.showAlertWithRatio(this.activity, tipsMsg, 0.0f);
    }

    void onQuestionsLoaded(BQuestionList<ChoiceQuestion> response) {
        // The activity closes after a toast when the batch is missing, empty, or lacks the
        // selected level.
        if (response == null || CollectionUtil.isEmpty(response.getQuestionInfoList())) {
            toast("未获取到题目列表，请重试");
            finish();
            return;
        }
        // The new batch replaces the cache, so findQuestionById searches only the latest response.
        this.questionList = response.getQuestionInfoList();
        ChoiceQuestion localQuestion = findQuestionById(this.selectLevel);
        if (localQuestion != null) {
            this.currentQuestion = localQuestion;
            showQuestion();
            return;
        }
        toast("未获取到该等级题目");
        finish();
    }
}
