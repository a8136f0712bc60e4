/*
 * Runs the idiom quiz screen. It loads a level's questions from IdiomAnswerDao, shows each one in
 * either the PicGuessGameView or the IdiomQAView, and settles gold and experience once a question
 * is answered. The two view callbacks and the shared handler route answers, hints and ad events
 * back into this activity. Which view showQuestion made visible later decides the hint fee and
 * which answer is revealed. level, questionIndex, questions, startTime and goldDelta are shared
 * state: the settle methods set goldDelta, claimReward adds to it, and nextQuestion advances the
 * index or the level.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.binding.BindView;
import app.music.player.TipSoundPlayer;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.StringUtils;
import app.image2.ScreenUtils;
import app.utils.device.AlertPreferenceUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.dao.IdiomDao;
import com.brivovel.tiwang.data.idiomqa.db.IdiomAnswerDao;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.idiom.model.IdiomInfo;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.idiomQA.model.IdiomQA;
import com.brivovel.tiwang.players.idiomQA.model.QAType;
import com.brivovel.tiwang.players.idiomQA.view.IdiomQAView;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.players.view.PicGuessGameView;
import com.brivovel.tiwang.players.view.helper.ImgGuessModel;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdiomQAActivity extends MyParentActivity {

    /**
     * Intent extra holding the level to open; initLevel falls back to level 1 when it is absent.
     */
    public static final String KEY_SELECT_LEVEL = "key_select_level";
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.tv_type)
    TextView typeText;

    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.tv_gold)
    TextView goldText;
    @BindView(R.id.rl_type)
    RelativeLayout typeLayout;

    @BindView(R.id.guess_game_view)
    PicGuessGameView guessGameView;
    @BindView(R.id.qa_game_view)
    IdiomQAView qaGameView;

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    @BindView(R.id.layout_ad)
    RelativeLayout nativeAdLayout;
    @BindView(R.id.rl_content)
    RelativeLayout contentLayout;

    // 闯关时间
    private long startTime;
    @BindView(R.id.pass_dialog_view)
    PassTextContentView passDialogView;
    /**
     * Level being played; it starts from the intent and nextQuestion raises it by one after the
     * level's last question.
     */
    protected int level;
    // 当前小关
    protected int questionIndex;
    /**
     * Loaded in initTitleAndQuestions, and again in nextQuestion when the level moves on.
     */
    protected List<IdiomQA> questions;

    /**
     * Highest level GameLevelUtil allows to show; once level reaches it, buildChoices takes extra
     * characters from the previous level instead of the next.
     */
    protected int maxLevel;
    /**
     * Posted by PicGuessCallback 600 ms after a correct picture answer.
     */
    public final int MSG_NEXT = 101;
    /**
     * Posted by QaGameCallback 600 ms after an answer is checked, with arg1 set to 1 for correct
     * and 0 for wrong.
     */
    public final int MSG_ANSWER = 102;
    /**
     * Created in initLevel with the money, right, wrong and click clips; both view callbacks play
     * through it.
     */
    TipSoundPlayer soundPlayer;


    /**
     * Gold change from the last settled answer: the level reward, -50 for a wrong quiz answer, or
     * 0 when replaying a passed level; claimReward reads it to work out the doubled amount.
     */
    int goldDelta = 0;

    private final String gameName = GameType.IdiomQA.getKey();
    private final GameType gameType = GameType.IdiomQA;

    /**
     * Reset by showResult and set by claimReward, so each result dialog allows only one
     * doubled-reward claim.
     */
    private boolean answerShown;

    @Override
    protected int getLayoutId() {
        return R.layout.act_idiom_qa;
    }


    /**
     * Must run before initTitleAndQuestions, which reads level, and before any sound is played.
     */
    private void initLevel() {
        level = getIntent().getIntExtra(KEY_SELECT_LEVEL, 1);
        maxLevel = GameLevelUtil.getMaxShowLevel(activity, GameType.IdiomQA);
        qaGameView.setActivity(activity);
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong, R.raw.click);
    }

    /**
     * Resumes inside the furthest unlocked level. For example, with saved progress at level 3,
     * sub-question 2, opening level 3 starts at index 2 while opening level 1 starts at 0. If the
     * saved index is past the end of the list, getCurrentQuestion returns null and showQuestion
     * shows nothing.
     */
    private void initTitleAndQuestions() {
        titleText.setText("\u6210\u8bed\u7b54\u9898");
        questions = IdiomAnswerDao.getInstance(activity).getQuestionsByLevel(level);

        int gameLevel = getUnlockedLevel();
        int index = getUnlockedIndex();
        if (level >= gameLevel) {
            questionIndex = index; // 当前在解锁关卡内，直接播放最新解锁关卡
        } else {
            questionIndex = 0; // 非解锁关卡，从头开始；
        }

        refreshGoldText();
        showQuestion();
    }


    private void bindGameCallbacks() {
        // On compact screens the type label's layout width percent is overridden, and
        // requestLayout makes the new percent take effect.
        if (ScreenUtils.isCompactScreen(appContext)) {
            ((PercentRelativeLayout.LayoutParams) typeLayout.getLayoutParams()).getPercentLayoutInfo().widthPercent = 0.21000001f;
            typeLayout.requestLayout();
        }
        guessGameView.setGameCallBack(new PicGuessCallback(this));
        qaGameView.setGameCallBack(new QaGameCallback(this));
    }

    /**
     * 看广告提示答案逻辑
     * <p>
     * 提示
     */

    private void showHintDialog() {
        // Shows the current answer from getShownAnswer in a plain alert without touching gold;
        // claimReward falls back to this when no result dialog is open.
        String content = "\u4e3a\u60a8\u514d\u6263\u91d1\u5e01\u63d0\u793a\u4e00\u4e2a\u7b54\u6848\uff0c\u7b54\u6848\u4e3a\uff1a\u3010" + getShownAnswer() + "\u3011\u8bf7\u8bb0\u4f4f\u7b54\u6848\u81ea\u884c\u4f5c\u7b54";
        DialogHelper.showAlertWithRatio(activity, content, 0.0f);
    }

    /**
     * Registered with VideoAdManager in onStart, each time the screen becomes visible.
     */
    private VideoAdManager.VideoAdListener videoListener = new IdiomQAAdListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: level, maxLevel and the sound player are set up, then the callbacks are
        // bound, then the first question is shown.
        initLevel();
        bindGameCallbacks();
        initTitleAndQuestions();
    }

    /**
     * Single handler shared by this activity and both view callbacks; it receives MSG_NEXT,
     * MSG_ANSWER, MSG_AD_DELAY and several numbered messages.
     */
    Handler handler18 = new IdiomQAHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only MSG_AD_DELAY is removed here; other pending messages stay queued.
        handler18.removeMessages(MSG_AD_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug(tag + " onPause***********");
        // The video ad is stopped and the native ad view cleared while paused; onResume restores
        // both, with the native ad placed inside adLayout.
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        VideoAdManager.getInstance().registerListener(this, videoListener);
        // MSG_AD_DELAY is posted again on every start, after the listener is registered.
        handler18.sendEmptyMessage(MSG_AD_DELAY);
    }

    protected void finishActivity() {
        activity.finish();
    }

    private static final int MSG_AD_DELAY = 919;

    /**
     * True while at least one question follows in this level; with 5 questions it holds for
     * indexes 0 to 3.
     */
    public boolean hasNextQuestion() {
        return questionIndex < questions.size() - 1;
    }

    /**
     * At the last index it moves to index 0 of level + 1 and reloads that level's questions;
     * otherwise it steps to the next index. With 5 questions, index 4 of level 2 becomes index 0
     * of level 3.
     */
    protected void nextQuestion() {
        if (questionIndex >= questions.size() - 1) {
            questionIndex = 0;
            level++;
            questions = IdiomAnswerDao.getInstance(activity).getQuestionsByLevel(level);
        } else {
            questionIndex++;
        }
        showQuestion();
    }

    protected void refreshGoldText() {
        goldText.setText(UserInfoHelper.getGoldString());
    }

    /**
     * Restarts the answer timer and picks the view by question type: biaoqing and miyu go to the
     * picture view, error and pinyin to the quiz view. Any other type leaves both views as they
     * were.
     */
    protected void showQuestion() {
        IdiomQA qa = getCurrentQuestion();
        if (qa == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        QAType qaType = qa.getQAType();

        if (qaType == QAType.biaoqing || qaType == QAType.miyu) {
            guessGameView.setVisibility(View.VISIBLE);
            qaGameView.setVisibility(View.GONE);
            // The picture view label holds the level and a 1-based sub-question number, so index 2
            // of level 2 shows 2-3.
            levelText.setText("\u7b2c" + level + "-" + (questionIndex + 1) + "\u5173");
            if (qaType == QAType.biaoqing) {
                typeText.setText("\u8868\u60c5\u6210\u8bed");
                // biaoqing images load from the bundled img_biaoqing asset folder, using the
                // question's path.
                String path = "sign:assets://img_biaoqing/" + qa.getPath();
                ImgGuessModel question = new ImgGuessModel("" + qa.getId(), path, null, qa.getAnswer(), "");
                guessGameView.bindQuestion(question, buildChoices());
            } else {
                if (qaType == QAType.miyu) {
                    typeText.setText("\u6210\u8bed\u8c1c\u8bed");
                    // miyu questions have no image; the question title is passed as the text to
                    // guess from.
                    ImgGuessModel question = new ImgGuessModel("" + qa.getId(), "", qa.getTitle(), qa.getAnswer(), "");
                    guessGameView.bindQuestion(question, buildChoices());
                }
            }

        } else {
            if (qaType == QAType.error || qaType == QAType.pinyin) {
                guessGameView.setVisibility(View.GONE);
                qaGameView.setVisibility(View.VISIBLE);
                // The quiz view label holds only the level; the quiz view receives the index
                // itself.
                levelText.setText("\u7b2c" + level + "\u5173");
                typeText.setText((qaType == QAType.error) ? "\u6210\u8bed\u9519\u5b57" : "\u6210\u8bed\u62fc\u97f3");
                qaGameView.showQuestion(qa, questionIndex);
            }
        }
    }


    /**
     * An empty content falls back to the tip_gold_notenough string; both dialog buttons go to
     * NoOpAdListener and do nothing further.
     */
    private void showNotEnoughGoldDialog(String content) {
        if (TextUtils.isEmpty(content)) {
            content = getStringRes(R.string.tip_gold_notenough);
        }
        DialogHelper.DialogContent d = new DialogHelper.DialogContent(
                content,
                "\u77e5\u9053\u4e86",
                null,
                true,
                true,
                true,
                new NoOpAdListener(this));
        DialogHelper.showAlert(activity, d);
    }


    /**
     * 显示正确的答案，并且扣除金币
     */

    final void revealAnswer(int hintFee) {
        // In the picture view it reveals one answer character that is not yet shown, taken from
        // takeAnswerWord. Otherwise, or when takeAnswerWord returns null, it uses the full answer
        // from getShownAnswer.
        String title = "";
        String answer = getShownAnswer();
        if (guessGameView.getVisibility() == View.VISIBLE) {
            // 获取一个没有显示的答案的汉字
            ImgGuessWordAdapter.WordModel properAnswer = guessGameView.takeAnswerWord();
            if (properAnswer != null) {
                answer = properAnswer.text;
            }
        }

        // Gold is deducted only when there is something to reveal, and Math.abs keeps it a
        // deduction, so a fee of 30 removes 30 gold. An empty answer only shows a failure toast.
        if (!TextUtils.isEmpty(answer)) {
            // 更新金币数
            UserInfoHelper.addGold(-Math.abs(hintFee));
            handler18.sendEmptyMessage(912);
            refreshGoldText();
            title = "\u4e3a\u60a8\u663e\u793a\u4e00\u4e2a\u6b63\u786e\u7b54\u6848\u3010" + answer + "\u3011\u8bf7\u8bb0\u4f4f\u7b54\u6848\u81ea\u884c\u4f5c\u7b54\uff0c\u5df2\u6263\u9664" + hintFee + "\u91d1\u5e01\uff0c\u5f53\u524d\u5269\u4f59" + UserInfoHelper.getGold2() + "\u91d1\u5e01";
            DialogHelper.showAlertMessage(activity, title);
            toast(title);
        } else {
            title = "\u7b54\u6848\u663e\u793a\u5931\u8d25";
            toast(title);
        }
    }

    /**
     * 确认提示消息
     */

    public void checkPrivacyPermissions() {
        // Hint entry point for both view callbacks. The fee is 50 gold in the quiz view and 30 in
        // the picture view, and a picture answer already filled in correctly gets no hint. With 40
        // gold, a picture hint goes ahead while a quiz hint opens the not-enough-gold dialog. If
        // the gold-pay preference is enabled, ShowAnswerListener confirms the fee first; otherwise
        // the fee is charged at once.
        int gold = UserInfoHelper.getGold2();
        int hintFee = 50;
        if (guessGameView.getVisibility() == View.VISIBLE && guessGameView.isAnswerCorrect()) {
            toast("\u5f53\u524d\u7b54\u6848\u6b63\u786e\uff0c\u4e0d\u7528\u63d0\u793a");
            return;
        }
        if (guessGameView.getVisibility() == View.VISIBLE) {
            hintFee = 30;
        }

        if (gold < hintFee) { // 金币不足
            showNotEnoughGoldDialog(getStringRes(R.string.tip_gold_notenough));
            toast("\u91d1\u5e01\u4e0d\u8db3\uff0c\u672c\u6b21\u63d0\u793a\u9700\u8981 " + hintFee + " ");
        } else {
            // 显示正确的答案，扣除金币
            if (!AlertPreferenceUtils.isGoldPayEnabled(appContext)) {
                revealAnswer(hintFee);
            } else {
                String tip = "\u672c\u6b21\u63d0\u793a\u9700\u8981\u6d88\u8d39 " + hintFee + "\u91d1\u5e01\n\u70b9\u51fb\u786e\u8ba4\u7ee7\u7eed\uff1f";
                TipDialogManager.getInstance().showTip(activity, tip, new ShowAnswerListener(this, hintFee));
            }
        }
    }

    /**
     * Builds the extra characters for the picture view from answers, idioms and titles of this
     * level and of the next level, or the previous level once level reaches maxLevel. It drops
     * empty entries, duplicates, characters of the current answer and punctuation. Returns null
     * when no questions are loaded.
     */
    public List<String> buildChoices() {
        if (CollectionUtil.isEmpty(questions)) {
            return null;
        }

        IdiomQA current = getCurrentQuestion();
        List<String> fixed = StringUtils.splitToChars(current.getAnswer()); // 答案中的汉字
        List<String> letters = new ArrayList<String>(); // 此种类型词牌中的汉字
        letters.addAll(collectWords(questions));

        if (level < maxLevel) {
            letters.addAll(collectWords(IdiomAnswerDao.getInstance(activity).getQuestionsByLevel(level + 1)));
        } else {
            letters.addAll(collectWords(IdiomAnswerDao.getInstance(activity).getQuestionsByLevel(level - 1)));
        }

        // Because the shuffle comes before the dedup loop, each call keeps one copy of each
        // character in a new random order.
        Collections.shuffle(letters); // 乱序之后获取一些数据

        List<String> rst = new ArrayList<>();
        for (String word : letters) {
            if (!TextUtils.isEmpty(word) && !rst.contains(word) && !fixed.contains(word) && !StringUtils.isPunctuation(word.charAt(0))) {
                rst.add(word);
            }
        }
        return rst;
    }

    /**
     * Saved unlocked level for this game type; initTitleAndQuestions and the settle methods
     * compare level against it.
     */
    protected int getUnlockedLevel() {
        return UserInfoHelper.getUserGameLevel(gameType);
    }

    protected int getUnlockedIndex() {
        return UserInfoHelper.getUserGameSubLevel(gameType);
    }

    /**
     * An empty or null source gives an empty list, and empty fields of a question are skipped.
     */
    private List<String> collectWords(List<IdiomQA> source) {
        List<String> rst = new ArrayList<>();
        if (CollectionUtil.isEmpty(source)) {
            return rst;
        }
        for (IdiomQA qa : source) {
            if (!TextUtils.isEmpty(qa.getAnswer())) {
                rst.addAll(StringUtils.splitToChars(qa.getAnswer()));
            }
            if (!TextUtils.isEmpty(qa.getIdiom())) {
                rst.addAll(StringUtils.splitToChars(qa.getIdiom()));
            }

            if (!TextUtils.isEmpty(qa.getTitle())) {
                rst.addAll(StringUtils.splitToChars(qa.getTitle()));
            }
        }
        return rst;
    }

    /**
     * Settles a correct answer. Gold, progress and experience are written only when level is at or
     * past the saved unlocked level, so replaying a passed level pays nothing. On the level's last
     * question, progress moves to level + 1, sub-question 0; otherwise it stays on the saved level
     * at index + 1. Experience depends on the seconds since showQuestion started the timer.
     */
    void settleCorrect(IdiomQA qa) {
        int exp = 0;
        goldDelta = 0;
        long endTime = System.currentTimeMillis();
        int seconds = (int) (endTime - startTime) / 1000;
        // Resetting the start time keeps a later settle from reusing the old one.
        startTime = endTime;

        boolean isCurrent = level >= UserInfoHelper.getUserGameLevel(gameType);
        if (isCurrent) {
            goldDelta = GoldRules.computeGoldReward(gameType, level, false);
            if (questionIndex >= questions.size() - 1) {
                UserInfoHelper.onGameOver(gameType, goldDelta, level + 1, 0);
            } else {
                UserInfoHelper.onGameOver(gameType, goldDelta, UserInfoHelper.getUserGameLevel(gameType), questionIndex + 1);
            }
            refreshGoldText();
            // 获取闯关经验
            exp = GameExpManager.getGameExp(gameType, level, seconds);
            LevelExpUtil.addMoreGameExp(exp, null);
        }

        String title = "";
        String content = "";
        // The dictionary lookup uses the answer, or the idiom when the answer is empty; the
        // pronunciation becomes the result title, and the explanation plus provenance become the
        // content.
        String answer = !TextUtils.isEmpty(qa.getAnswer()) ? qa.getAnswer() : qa.getIdiom();

        IdiomInfo idiomInfo = IdiomDao.getInstance(activity)
                .findByIdiom(answer);
        if (idiomInfo != null) {
            if (!TextUtils.isEmpty(idiomInfo.getPronounce())) {
                title += idiomInfo.getPronounce();
            }
            content = "\u3010\u89e3\u91ca\u3011" + idiomInfo.getExplain();
            if (!TextUtils.isEmpty(idiomInfo.getProvenance())) {
                content += "\n\u3010\u51fa\u5904\u3011" + idiomInfo.getProvenance();
            }
        }
        showResult(title, answer, content, goldDelta, exp, true);//回答成功
    }

    /**
     * Same flow as settleCorrect, for either outcome. A wrong answer sets goldDelta to -50 and
     * earns 0 experience, but still advances saved progress the same way, so index 1 of 5 saves
     * sub-question 2.
     */
    void settleAnswer(IdiomQA question, boolean isCorrect) {
        int exp = 0;
        goldDelta = 0;
        long endTime = System.currentTimeMillis();
        int seconds = (int) (endTime - startTime) / 1000;
        startTime = endTime;

        boolean isCurrent = level >= UserInfoHelper.getUserGameLevel(gameType);
        if (isCurrent) {
            goldDelta = isCorrect ? GoldRules.computeGoldReward(gameType, level, false) : -50;
            if (questionIndex >= questions.size() - 1) {
                UserInfoHelper.onGameOver(gameType, goldDelta, level + 1, 0);
            } else {
                UserInfoHelper.onGameOver(gameType, goldDelta, UserInfoHelper.getUserGameLevel(gameType), questionIndex + 1);
            }
            refreshGoldText();
            // 获取闯关经验
            if (isCorrect) {
                exp = GameExpManager.getGameExp(gameType, level, seconds);
            }
            LevelExpUtil.addMoreGameExp(exp, null);
        }
        String title = "";
        String content = "";
        String answer = !TextUtils.isEmpty(question.getAnswer()) ? question.getAnswer() : question.getIdiom();
        IdiomInfo idiomInfo = IdiomDao.getInstance(activity)
                .findByIdiom(answer);
        if (idiomInfo != null) {
            if (!TextUtils.isEmpty(idiomInfo.getPronounce())) {
                title += idiomInfo.getPronounce();
            }
            content = "\u3010\u89e3\u91ca\u3011" + idiomInfo.getExplain();
            if (!TextUtils.isEmpty(idiomInfo.getProvenance())) {
                content += "\n\u3010\u51fa\u5904\u3011" + idiomInfo.getProvenance();
            }
        }
        showResult(title, answer, content, goldDelta, exp, isCorrect);
    }

    /**
     * Returns null when questions is null or questionIndex is past the end; showQuestion treats
     * that as nothing to show.
     */
    private IdiomQA getCurrentQuestion() {
        if (questions != null && questions.size() > questionIndex) {
            return questions.get(questionIndex);
        }
        return null;
    }

    /**
     * In the quiz view the answer comes from getRight, otherwise from getAnswer. With no current
     * question it is an empty string, which revealAnswer treats as a failure.
     */
    final String getShownAnswer() {
        IdiomQA question = getCurrentQuestion();
        if (question == null) {
            return "";
        }

        String answer = question.getAnswer();
        if (qaGameView.getVisibility() == View.VISIBLE) {
            answer = question.getRight();
        }

        return answer;
    }

    /**
     * A doubled-reward video is offered only while the result dialog is open and nothing has been
     * claimed from it yet. Ads must also be enabled and allowed for this user, and RewardDoubleDao
     * must hold no reward for this game and level.
     */
    final boolean canShowVideoHint() {
        return passDialogView != null && passDialogView.isShowing() && !answerShown && AdConfig2.adEnabled && AppStoreUtil.isNewUserShowAd() && !RewardDoubleDao.getInstance(activity).isReward(gameType, level, 0);
    }

    protected void showResult(String pronunciation, String answer, String content, int gold, int exp, boolean isCorrect) {
        // Clears the claim flag before showing the dialog, then posts message 917 half a second
        // later if a doubled-reward video can be offered and is ready.
        answerShown = false;
        passDialogView.showResult(activity, gameType, level, answer, pronunciation, content, gold, exp, isCorrect, new ResultClickListener(this));
        if (canShowVideoHint() && VideoAdManager.getInstance().isVideoReady()) {
            handler18.sendEmptyMessageDelayed(917, 500L);
        }
    }

    /**
     * With the result dialog open it doubles the outcome. A wrong answer with goldDelta -50 gets
     * 50 back, for a final 0; a correct answer adds the doubled reward to goldDelta. The claim is
     * saved for this level and index, recorded with DoubleAdQuotaUtil, and answerShown is set so
     * canShowVideoHint turns false. Without the dialog, it shows a free answer hint instead.
     */
    final void claimReward() {
        if (passDialogView.isShowing()) {
            // 观看广告成功，双倍本次奖励
            boolean isDelta = goldDelta < 0;
            int gold = isDelta ? Math.abs(goldDelta) : GoldRules.computeGoldReward(gameType, level, true);

            int result = goldDelta + gold;
            UserInfoHelper.addGold(gold);
            refreshGoldText();
            handler18.sendEmptyMessage(918);
            handler18.sendEmptyMessage(916);
            passDialogView.setTvGold(result);
            toast(isDelta ? "\u672c\u6b21\u7b54\u9519\u6263\u9664\u7684\uff1a" + goldDelta + "\u91d1\u5e01\u5df2\u4e3a\u60a8\u8865\u56de\uff0c\u6700\u7ec8\u6263\u9664\u989d\u4e3a\uff1a" + gold + " \u91d1\u5e01" : "\u6210\u529f\u83b7\u5f97\u52a0\u500d\uff1a" + "\u91d1\u5e01" + gold + " \u91d1\u5e01\uff1b\n\u672c\u6b21\u8fc7\u5173\u603b\u5171\u83b7\u5f97\uff1a" + result + "\u91d1\u5e01");
            answerShown = true;
            RewardDoubleDao.getInstance(activity).saveReward(gameType, level, questionIndex);
            DoubleAdQuotaUtil.recordDoubleAdUsed();

        } else {
            // 没有在广告播放之前弹出
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler18.sendEmptyMessage(916);
            showHintDialog();
        }
    }

    /**
     * Posts message 915 and then 917 on the shared handler.
     */
    final void showRewardAd() {
        handler18.sendEmptyMessage(915);
        handler18.sendEmptyMessage(917);

    }

}
