/*
 * Base screen for the picture-guessing games: it runs a question round, builds the character bank
 * for the answer grid, sells hints for gold and handles the video ad that either doubles the
 * round's gold or reveals the answer. Subclasses supply the question list, the counts and the
 * costs. Timed UI work goes through `handler` as numbered messages. `level` and `questionIndex`
 * are the shared position that `nextQuestion`, `refreshQuestion`, `getAnswerList` and the reward
 * bookkeeping all read. Ad listener registration happens in `onStart`, and video ad playback is
 * resumed and stopped in `onResume` and `onPause`.
 */
package com.brivovel.tiwang.players.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.image.ImageUtil;
import app.music.player.TipSoundPlayer;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.StringUtils;
import app.ntp.time.ToastUtils;
import app.utils.device.AlertPreferenceUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.umeng.socialize.UMShareAPI;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.GoldActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.players.view.PicGuessGameView;
import com.brivovel.tiwang.players.view.helper.ImgGuessModel;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BGuessActivity extends MyParentActivity {
    /**
     * Evaluates to 101.
     */
    public final int requestCode = 100 + 1;
    @BindView(R.id.result_view)
    public PassTextContentView resultView;
    public int level;
    public static final String KEY_SELECT_LEVEL = "key_select_level";
    protected ImageWatcherHelper imageWatcher;
    protected boolean imageEnabled = false;
    @BindView(R.id.tv_title)
    protected TextView titleText;
    @BindView(R.id.img_guess_game_view)
    protected PicGuessGameView picGuessGameView;
    protected GameType gameType;
    @BindView(R.id.tv_level)
    protected TextView levelText;
    protected int questionIndex;
    @BindView(R.id.tv_gold)
    protected TextView goldText;
    @BindView(R.id.rl_gold)
    protected RelativeLayout goldLayout;
    TipSoundPlayer soundPlayer;
    protected long questionStartTime;
    @BindView(R.id.rl_ad)
    protected RelativeLayout adLayout;
    /**
     * Set once the double-gold video reward has been paid for the current round, and cleared by
     * `startRound`, so one round cannot be doubled twice.
     */
    private boolean rewardGranted;
    /**
     * Message codes posted here are handled by `BGuessMessageHandler`, which holds this activity.
     */
    protected Handler handler = new BGuessMessageHandler(this);
    private VideoAdManager.VideoAdListener videoAdListener = new BGuessAdListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the subclass's `setupViews`, which can rely on `level` already being
        // read from the intent.
        this.readLevelFromIntent();
        this.initListeners();
        this.setupViews();
        this.updateGoldText();
        this.initSoundPlayer();
        // `gameType` is expected to be assigned by the subclass during `setupViews`; without it
        // the screen closes immediately.
        if (gameType == null) {
            ToastUtils.showLongToast(activity, "gameType not inited");
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        if (gameType == GameType.OgXYGeng) {
            return R.layout.actpl_xieyingeng;
        } else {
            return R.layout.actpl_guess_game;
        }
    }

    protected abstract void setupViews();

    @Override
    protected void onActivityResult(int arg1, int arg2, Intent data) {
        super.onActivityResult(arg1, arg2, data);
        // Forwards the result to the share SDK so its login and share callbacks complete.
        UMShareAPI.get(this).onActivityResult(arg1, arg2, data);
    }

    protected abstract void prepareRound();

    void startRound() {
        // Reset first so the new round can be offered the reward ad again.
        rewardGranted = false;
        handler.sendEmptyMessage(913);
        handler.sendEmptyMessageDelayed(912, 1000);
        // The reward-ad check below runs after `prepareRound`, so it sees the level and question
        // index the subclass has just set up.
        prepareRound();
        if (shouldShowRewardAd()) {
            if (isVideoAdReady()) {
                // The message is queued only when the reward conditions hold and a video is
                // already loaded; otherwise nothing is queued.
                handler.sendEmptyMessageDelayed(917, 500);
            }
        }
    }

    /**
     * Builds a list of distinct characters from the answers, starting at the current question and
     * wrapping around, so the current answer's characters come first. For example, with answers
     * "AB", "BC" and "CD" and `questionIndex` 1, the result is B, C, D, A. Returns null when there
     * are no questions.
     */
    public List<String> getAnswerList() {
        List<ImgGuessModel> tmpData = getQuestionList();
        if (CollectionUtil.isEmpty(tmpData)) {
            return null;
        }
        List<String> bankWord = new ArrayList<>();
        for (int i = questionIndex; i < tmpData.size(); i++) {
            String answer = tmpData.get(i).getAnswer1();
            for (String ch : StringUtils.splitToChars(answer)) {
                // Empty pieces are skipped. Each character is added once, and the first occurrence
                // fixes its position.
                if (!TextUtils.isEmpty(ch) && !bankWord.contains(ch)) {
                    bankWord.add(ch);
                }
            }
        }
        // Second pass over the questions before the current one, finishing the wrap-around.
        for (int i = 0; i < questionIndex; i++) {
            String answer = tmpData.get(i).getAnswer1();
            for (String ch : StringUtils.splitToChars(answer)) {
                if (!TextUtils.isEmpty(ch) && !bankWord.contains(ch)) {
                    bankWord.add(ch);
                }
            }
        }
        return bankWord;
    }

    void sendUiRefresh() {
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(917);
    }

    protected abstract List<ImgGuessModel> getQuestionList();

    private void initSoundPlayer() {
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong,
                R.raw.click);
    }

    private void initListeners() {
        picGuessGameView.setGameCallBack(new BGuessCallback(this));
        goldText.setOnClickListener(view -> {
            openActivity(GoldActivity.class);
        });
        goldLayout.setOnClickListener(view -> {
            openActivity(GoldActivity.class);
        });
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        picGuessGameView.ivQuestion.setOnClickListener(new ImageClickListener(this));
    }

    private boolean isVideoAdReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    protected abstract int getStageCount();

    protected boolean isLevelFinished() {
        int levelCount = getLevelCount();
        return level >= levelCount;
    }

    protected abstract int getLevelCount();

    /**
     * Checks three things in order: whether the answer is already right (no hint, nothing
     * charged), whether the player has enough gold (shows the low-gold dialog), and whether gold
     * spending must be confirmed first.
     */
    public void showHint() {
        int gold = UserInfoHelper.getGold2();
        if (picGuessGameView.isAnswerCorrect()) {
            toast("当前答案正确，不用提示");
            return;
        }
        int cost = getHintCost();
        if (gold < cost) {
            showGoldDialog(getStringRes(R.string.tip_gold_notenough));
            toast("金币不足，本次提示需要 " + cost + " ");
            return;
        }
        // When confirmation is off, the gold is charged and a word revealed at once. Otherwise the
        // choice is handed to the confirmation dialog's listener.
        if (!AlertPreferenceUtils.isGoldPayEnabled(appContext)) {
            revealAnswer(cost);
        } else {
            String msg = "本次提示需要消费：" + cost + "金币\n点击确认继续？";
            TipDialogManager.getInstance().showTip(activity, msg, new BGuessTipDialogListener(this, cost));
        }
    }

    protected abstract int getHintCost();

    protected void updateLevelText() {
        // Shows the level and a 1-based question number, e.g. level 2 with `questionIndex` 0 gives
        // "2—1".
        levelText.setText(level + "—" + (questionIndex + 1));
    }

    public void nextQuestion() {
        // Moves to the next level after the last question of a level. For example, with 4
        // questions per level, index 3 resets to 0 and `level` goes up by one; index 1 becomes 2.
        if (questionIndex >= getQuestionsPerLevel() - 1) {
            questionIndex = 0;
            level++;
        } else {
            questionIndex++;
        }
        questionStartTime = System.currentTimeMillis();
        LogUtil.debug(tag + " refreshNextQuestion curQaBeginTime=" + DateUtil.formatCompactTime(questionStartTime));
        refreshQuestion();
    }

    public boolean hasNextQuestion() {
        // False on the last question of a level, which is the same case in which `nextQuestion`
        // moves to a new level.
        return questionIndex < getQuestionsPerLevel() - 1;
    }

    protected abstract int getQuestionsPerLevel();

    /**
     * Offers the reward ad only when all of these hold: the result view is showing, no reward has
     * been paid this round, ads are enabled, the store check allows ads, and this game type, level
     * and question have no reward saved in `RewardDoubleDao`.
     */
    protected boolean shouldShowRewardAd() {
        if (resultView == null || !resultView.isShowing()) {
            return false;
        }
        if (rewardGranted) return false;
        if (!AdConfig2.adEnabled) return false;
        if (!AppStoreUtil.isNewUserShowAd()) return false;
        return !RewardDoubleDao.getInstance(activity).isReward(gameType, level, questionIndex);
    }

    /**
     * Opens the current question's image in the full-screen viewer. A missing image address gives
     * a toast, and a parse or display exception is caught and printed.
     */
    protected void showQuestionImage() {
        try {
            List<Uri> urls = new ArrayList<>();
            ImgGuessModel model = getCurrentQuestion();
            if (model == null || TextUtils.isEmpty(model.getImageQuestion())) {
                showToast("未获取到本题图片地址");
                return;
            }
            Uri uri = ImageUtil.parseImageUri(model.getImageQuestion());
            urls.add(uri);
            imageWatcher.show(urls, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract ImgGuessModel getCurrentQuestion();

    protected abstract int getGoldReward(boolean twoTimes);

    protected void updateGoldText() {
        goldText.setText(UserInfoHelper.getGoldString());
    }

    protected void refreshQuestion() {
        // Without a current question, the view and the timer are left untouched.
        ImgGuessModel model = getCurrentQuestion();
        if (model == null) {
            return;
        }
        questionStartTime = System.currentTimeMillis();
        LogUtil.debug(tag + " base Activity updateQuestion curQaBeginTime=" + DateUtil.formatCompactTime(questionStartTime));
        // The answer bank is rebuilt on each refresh because its order depends on `questionIndex`.
        picGuessGameView.bindQuestion(model, getAnswerList());
        updateLevelText();
    }

    /**
     * Called when a video ad is rewarded. If the result view is showing, the round's gold is
     * doubled. Otherwise the ad pays out an answer hint instead.
     */
    protected void onVideoAdRewarded() {
        String msg = null;
        if (resultView.isShowing()) {
            // `gold` is the extra amount from the doubled rule, and the total shown adds the
            // normal reward to it. Only `gold` is added to the balance here.
            int gold = GoldRules.computeGoldReward(gameType, level, true);
            int totalGold = GoldRules.computeGoldReward(gameType, level,
                    false) + gold;
            resultView.setTvGold(totalGold);
            UserInfoHelper.addGoldWithReason(
                    gold,
                    GameType.getDisplayName(gameType)
                            + "答题视频翻倍");
            updateGoldText();
            // Saving the reward makes `shouldShowRewardAd` return false for this same question
            // from now on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, level,
                    questionIndex);
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
            msg = "加倍成功获得：" + gold + " 金币；\n本次过关总共获得："
                    + totalGold + "金币";
            DoubleAdQuotaUtil.recordDoubleAdUsed();
            rewardGranted = true;
        } else {
            handler.sendEmptyMessage(916);
            String answer = getCurrentQuestion().getAnswer1();
            // Either the whole answer is shown, or `keepRandomChars` keeps only part of it, using
            // one config value for answers of up to 4 characters and another for longer ones.
            if (AdConfig2.a03Enabled) {
                msg = "正确答案为：" + answer;
            } else {
                msg = "本次随机答案：" + StringUtils.keepRandomChars(answer,
                        answer.length() <= 4
                                ? AdConfig2.a6Value
                                : AdConfig2.a7Value,
                        AdConfig2.unknownLabel) + "\n"
                        + getStringRes(R.string.next_ad_may_right);
            }
        }
        toast(msg);
        DialogHelper.showAlertWithRatio(activity, msg, 0.0F);
    }

    protected void readLevelFromIntent() {
        Intent intent = getIntent();
        // Defaults to level 1 when the intent has no level extra.
        level = intent.getIntExtra(KEY_SELECT_LEVEL, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");
        // Registers the listener on every start, so ad callbacks reach this activity while it is
        // visible.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only pending messages with code 919 are removed; other queued messages stay in the
        // handler.
        handler.removeMessages(919);
    }

    public void finishGame() {
        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through `finishGame`, so a subclass that overrides it also controls
        // how back leaves the game.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The native ad is shown on resume and cleaned up in `onStop`, and video playback is
        // resumed here and stopped in `onPause`.
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        VideoAdManager.getInstance().resumeAd();
        updateGoldText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    private void showGoldDialog(String msg) {
        // Falls back to the default low-gold text when the caller passes an empty message.
        if (TextUtils.isEmpty(msg)) {
            msg = getStringRes(R.string.tip_gold_notenough);
        }
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(
                msg, "知道了", null, true, true, true,
                new BGuessLoadListener(this));
        DialogHelper.showAlert(activity, dialogContent);
    }

    final void revealAnswer(int cost) {
        // Gold is charged only when the view actually gave up a word, so a failed reveal costs
        // nothing.
        ImgGuessWordAdapter.WordModel model = picGuessGameView.takeAnswerWord();
        if (model != null) {
            // 显示一个答案
            UserInfoHelper.addGold(-Math.abs(cost));
            handler.sendEmptyMessage(912);
            updateGoldText();
            toast("为您显示一个正确答案：" + model.text);
        } else {
            toast("答案显示失败");
        }
    }
}
