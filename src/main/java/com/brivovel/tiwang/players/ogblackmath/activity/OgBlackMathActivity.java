/*
 * Runs one math-question screen. It loads the question for currentLevel from the primary or junior
 * repository, shows its text and image, and judges numbers typed on the keyboard. A correct answer
 * opens the pass view, which grants gold and experience only at the furthest stored level and may
 * offer a video ad that doubles the gold. Tips and answers cost gold or a video ad, and revealType
 * remembers which reveal an ad is for. The helper listeners in this package call its
 * package-private members, and GameHandler carries the ad messages, including a 919 readiness poll
 * that runs from onStart until onDestroy.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtil;
import app.music.player.TipSoundPlayer;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.bmath.BMathRepository;
import com.brivovel.tiwang.bmath.PrimMathRepository;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.ogblackmath.model.BMathModel;
import com.brivovel.tiwang.players.ogblackmath.view.KeyBoradView;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.zhengba.view.DraftView;

/**
 * 黑板数学 游戏主界面
 */
public class OgBlackMathActivity extends AppBaseActivity {
    /**
     * Holds a GameType constant name; initData passes it to GameType.valueOf, so it must be
     * present and must match a constant.
     */
    public static final String EXTRA_GAME_TYPE = "key_gametype";// 关卡类型
    private static final int REQUEST_CODE = 103;

    /**
     * Values for revealType; 0 means no reveal is waiting for an ad.
     */
    private static final int TYPE_TIPS = 1;// 提示
    private static final int TYPE_ANSWER = 2;// 答案
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_gold)
    TextView goldText;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.key_borad_view)
    KeyBoradView keyboardView;
    @BindView(R.id.tv_subject)
    TextView subjectText;
    @BindView(R.id.tv_content)
    TextView contentText;
    @BindView(R.id.iv_qa_image)
    ImageView questionImage;
    @BindView(R.id.draft_view)
    DraftView draftView;
    TipSoundPlayer soundPlayer;
    /**
     * Question number now shown. It starts from the key_select_level extra (default 1), and
     * ResultClickListener.onNext increments it.
     */
    protected int currentLevel;
    /**
     * loadModel writes this as a side effect; the reveal dialogs, their callbacks and checkAnswer
     * all read it.
     */
    BMathModel currentModel;
    GameType gameType = GameType.OgBMath;
    @BindView(R.id.pass_dialog_view)
    PassTextContentView passView;
    /**
     * Start of the timing for the current question; showPassDialog turns the gap into seconds for
     * experience.
     */
    protected long startTime;
    /**
     * Set by the dialog callbacks just before a video ad. onAdRewarded reads it when the pass view
     * is hidden and then resets it to 0.
     */
    int revealType = 0;
    /**
     * Reset on every pass, and stays 0 when a level below the stored one is replayed.
     */
    int goldReward = 0;// 本次游戏获得的金币；
    PassTextContentView.ResultViewOnClickListener resultClickListener = new ResultClickListener(this);
    /*
    加倍卡 相关代码 S
     */
    @BindView(R.id.rl_ad)
    RelativeLayout nativeAdContainer;
    @BindView(R.id.layout_ad)
    RelativeLayout adLayout;
    /**
     * Built during construction, so it is bound to the constructing thread's looper;
     * AdEventListener and the 919 loop post here.
     */
    Handler gameHandler = new GameHandler(this);
    /**
     * True once this pass's reward has been doubled. canShowVideoAd refuses further doubling until
     * showPassDialog resets it.
     */
    private boolean goldDoubled;
    /*
    加倍卡 相关代码 E
     */

    private void bindKeyboardCallback() {
        keyboardView.setCallBack(new OgBlackMathKeyBoardCallBack(this));
    }

    /**
     * 过关界面
     */
    final void showPassDialog() {
        // Reset per pass so the doubling offer and the reward count start fresh for this level.
        goldDoubled = false;// 结果界面 重置 加倍 状态
        goldReward = 0;
        long endTime = System.currentTimeMillis();
        // Elapsed milliseconds become whole seconds by integer division; for example, 12,345 ms
        // gives 12.
        int second = (int) (endTime - startTime) / 1000;
        startTime = endTime;
        boolean isMaxLevel = false;
        int exp = 0;
        int maxLevel = UserInfoHelper.getUserGameLevel(gameType);
        // Rewards apply only at or past the stored level. With a stored level of 5 and
        // currentLevel 3, goldReward and exp both stay 0.
        if (currentLevel >= maxLevel) {
            isMaxLevel = true;
        }
        if (isMaxLevel) {
            goldReward = GoldRules.computeGoldReward(gameType, currentLevel, false);
            // 计算经验值
            exp = GameExpManager.getGameExp(gameType, currentLevel, second);
            LevelExpUtil.addMoreGameExp(exp, null);
            UserInfoHelper.onGameOver(gameType, goldReward, currentLevel + 1, 0);  // 更新数据
            updateGoldText();
            soundPlayer.playSound(R.raw.money);
        }
        LogUtil.debug(tag + " showPassDialog addGold=" + goldReward);
        String message = "恭喜答对第 " + currentLevel + "题，不要骄傲后面还有更难的题，加油哟。\n";
        if (!TextUtils.isEmpty(currentModel.getTips())) {
            message = message + " 解释：" + currentModel.getTips();
        }
        // At the last level of the period, the congratulation replaces the whole message, tips
        // included.
        int max = GameLevelUtil.getMaxShowLevel(activity, gameType);// 本期的最大关卡数
        if (currentLevel >= max) {//全部通关了
            message = "您已经答对了我们的所有数学题，恭喜您成为数学学霸";
        }
        passView.showResult(activity, gameType, currentLevel, message, goldReward, exp, true, resultClickListener);
        // The 500 ms delay lets the pass view appear first, and GameHandler checks canShowVideoAd
        // again when 917 arrives.
        if (canShowVideoAd() && VideoAdManager.getInstance().isVideoReady()) {
            gameHandler.sendEmptyMessageDelayed(917, 500);// 显示金币翻倍
        }
    }


    private void updateGoldText() {
        goldText.setText(UserInfoHelper.getGoldString());
    }

    private void updateLevelText() {
        levelText.setText("第" + currentLevel + "题");
    }


    /**
     * 显示题目 选项 内容
     */
    final void showQuestion() {
        updateLevelText();
        // loadModel also stores the model in currentModel for the reveal dialogs and checkAnswer.
        BMathModel model = loadModel();
        // A missing question closes the screen instead of leaving the old question's text on it.
        if (model == null) {
            this.toast("未获取到该等级题目");
            this.finish();
            return;
        }
        this.startTime = System.currentTimeMillis();
        // An empty subject hides its view, while the content view stays visible and is only
        // cleared.
        if (!TextUtils.isEmpty(model.getSubject())) {
            subjectText.setText("    " + model.getSubject());
            subjectText.setVisibility(View.VISIBLE);
        } else {
            subjectText.setText("");
            subjectText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getContent())) {
            contentText.setText("    " + model.getContent());
        } else {
            contentText.setText("");
        }
        if (!TextUtils.isEmpty(model.getImage())) {
            // The image name refers to an encrypted asset decoded into a bitmap. An empty name
            // clears the previous question's picture.
            Bitmap bitmap = EncryptedAssetImages.loadEncryptedBitmap(appContext, model.getImage());
            questionImage.setImageBitmap(bitmap);
        } else {
            questionImage.setImageBitmap(null);
        }
        keyboardView.clearInput();// 清空 答案文字
    }




    private void initData() {
        // valueOf throws if the extra is missing or names no GameType constant.
        gameType = GameType.valueOf(getIntent().getStringExtra(EXTRA_GAME_TYPE));
        currentLevel = getIntent().getIntExtra("key_select_level", 1);
        // Preloads the three sounds this screen plays: gold, right and wrong.
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong);
    }

    private void startSession() {
        startTime = System.currentTimeMillis();
        updateGoldText();
        checkAndShowQuestion();
    }


    private void initViews() {
        bindKeyboardCallback();
        titleText.setText(GameType.getDisplayName(gameType));
    }


    @Override
    public void backOnClick(View view) {
        exitGame();
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gameType must be read before initViews sets the title and before startSession loads a
        // question for it.
        initData();
        initViews();
        startSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameHandler.removeMessages(919);// 停止检查广告加载
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad view is removed and the video paused here; onResume shows and resumes them
        // again.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The container is hidden when no native ad could be shown.
        boolean isShow = AdManager.getInstance().showNativeExpressView(activity, nativeAdContainer);
        nativeAdContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        updateGoldText();
        VideoAdManager.getInstance().resumeAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(tag + " onStart***********");
        // The listener is registered on each start, and 919 begins the readiness poll, which only
        // onDestroy stops.
        VideoAdManager.getInstance().registerListener(this, adListener);
        gameHandler.sendEmptyMessage(919);// 检查广告加载
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ogactivity_bmath;
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Adds delta to the balance, so callers charge by passing a negative cost such as -20. The
     * coin sound is skipped for zero.
     */
    final void deductGold(int delta) {
        UserInfoHelper.addGold(delta);
        updateGoldText();
        if (delta != 0) {
            soundPlayer.playSound(R.raw.money);
        }
    }

    /**
     * 会在主线程被调用 倍卡
     */
    final void onAdReady() {
        // Called by the 919 poll each time an ad is ready; 917 shows the double buttons only if
        // canShowVideoAd still allows it.
        gameHandler.sendEmptyMessage(915);
        gameHandler.sendEmptyMessage(917);// 显示金币翻倍
    }

    /**
     * 显示答案介绍
     */
    final void showAnswerDialog() {
        // Reloaded so the callbacks read the answer of the level shown now.
        currentModel = loadModel();
        if (currentModel == null) {
            showToast("题目异常");
            return;
        }
        // There are two prices: the preview penalty (true) and the basic one. Write-blocked users
        // are charged the preview price.
        int previewDeductGold = GoldRules.computeGoldPenalty(gameType, currentLevel, true);
        int basicDeductGold = GoldRules.computeGoldPenalty(gameType, currentLevel, false);
        int goldCost = basicDeductGold;
        if (UserInfoHelper.isWriteBlocked()) {
            goldCost = previewDeductGold;
        }

        // With a video ready, TipDialogs lets the user choose gold or video. Otherwise only gold
        // is offered, and the balance is checked first.
        boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
        if (isAdLoaded) {
            TipDialogs.showGoldOrVideo(activity, isAdLoaded, basicDeductGold, previewDeductGold, "答案", new AnswerDialogCallBack(this));
        } else {

            // An insufficient balance ends here with a toast and a gold tip, and no dialog opens.
            if (UserInfoHelper.getGold2() < goldCost) {
                String str = "金币不足，本次提示答案需要 " + goldCost + "金币 ";
                this.toast(str);
                this.showGoldTip(str);
                return;
            }
            String str = "本次提示需要扣除【" + goldCost + "】金币\n点击确认继续？";
            // getVipGoldHint builds an extra line from both prices, shown under the confirmation
            // text.
            String goldPlusString = GoldRules.getVipGoldHint(basicDeductGold, previewDeductGold);
            TipDialogManager.getInstance().showTip(activity, str + "\n" + goldPlusString, new AnswerSubmitListener(this, goldCost));
        }
    }

    /**
     * 提示解答思路
     */
    final void showTipsDialog() {
        currentModel = loadModel();
        // Unlike answers, hints need non-empty tips, since an empty hint would show nothing.
        if (currentModel == null || TextUtils.isEmpty(currentModel.getTips())) {
            showToast("本题暂无提示");
            return;
        }
        int previewDeductGold = GoldRules.computeGoldPenalty(gameType, currentLevel, true);
        int basicDeductGold = GoldRules.computeGoldPenalty(gameType, currentLevel, false);
        // Integer arithmetic truncates, so a basic penalty of 33 gives 33 * 60 / 100 = 19.
        basicDeductGold = basicDeductGold * 60 / 100; //提示解题思路  扣除的金币 正常扣除固定金币的 60%
        int goldCost = basicDeductGold;
        // The preview price is not reduced, so write-blocked users pay the full preview penalty
        // even for a hint.
        if (UserInfoHelper.isWriteBlocked()) {
            goldCost = previewDeductGold;
        }
        boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
        if (isAdLoaded) {
            TipDialogs.showGoldOrVideo(activity, isAdLoaded, basicDeductGold, previewDeductGold, "提示", new HintDialogCallBack(this));
        } else {
            if (UserInfoHelper.getGold2() < goldCost) {
                String str = "金币不足，本次提示需要 " + goldCost + "金币 ";
                this.toast(str);
                this.showGoldTip(str);
                return;
            }
            String str = "本次提示需要扣除【" + goldCost + "】金币\n点击确认继续？";
            String goldPlusString = GoldRules.getVipGoldHint(basicDeductGold, previewDeductGold);
            TipDialogManager.getInstance().showTip(activity, str + "\n" + goldPlusString, new HintSubmitListener(this, goldCost));
        }
    }

    /**
     * OgPrimMath reads the primary bank and every other type reads the BMath bank. The result,
     * which may be null, is also stored in currentModel.
     */
    private BMathModel loadModel() {
        if (gameType == GameType.OgPrimMath) {// 小学
            currentModel = PrimMathRepository.getByIndex(currentLevel);
        } else {// 初中
            currentModel = BMathRepository.getByIndex(currentLevel);
        }
        return currentModel;
    }

    private void checkAndShowQuestion() {
        // Beyond the period's maximum only a toast appears; the screen stays open with no question
        // loaded.
        if (currentLevel > GameLevelUtil.getMaxShowLevel(activity, gameType)) {
            this.toast("您已经达到了最大关卡，请等待新关卡更新");
            return;
        }
        showQuestion();
    }

    /**
     * 将要显示 视屏广告了
     */
    final boolean canShowVideoAd() {
        // Doubling needs all of the following: the pass view showing, gold not yet doubled, ads
        // enabled, the user eligible for ads, and no saved doubling for this game type and level.
        if (passView == null || !passView.isShowing()) {
            return false;
        }
        if (goldDoubled) { //已经加倍了 不在显示
            return false;
        }
        if (!AdConfig2.adEnabled) {
            return false;
        }
        if (!AppStoreUtil.isNewUserShowAd()) {
            return false;
        }
        // onAdRewarded saves this record, so once a level has been doubled the offer does not
        // return for it.
        if (RewardDoubleDao.getInstance(activity).isReward(gameType, currentLevel, 0)) {// 已经使用过 加倍卡了
            return false;
        }
        return true;
    }

    /**
     * 关闭 本游戏
     */
    public void exitGame() {
        // The back button and system back both end here.
        finish();
    }


    /**
     * 广告播放成功
     */
    protected void onAdRewarded() {
        String message = "";
        // The pass view decides what the reward is for. If it is showing, the ad was the
        // double-gold offer; otherwise revealType picks the tips or the answer.
        if (passView.isShowing()) {
            // Only goldAdd is credited; goldAll adds the standard reward for display. For example,
            // 10 + 10 shows 20 while the balance grows by 10.
            int goldAdd = GoldRules.computeGoldReward(gameType, currentLevel, true);// 加倍后的奖励；
            int goldAll = goldAdd + GoldRules.computeGoldReward(gameType, currentLevel, false);// 标准的奖励
            UserInfoHelper.addGold(goldAdd);
            updateGoldText();
            gameHandler.sendEmptyMessage(918);// 隐藏金币翻倍
            gameHandler.sendEmptyMessage(916);
            passView.setTvGold(goldAll);
            message = "加倍成功获得：" + goldAdd + " 金币；\n本次过关总共获得：" + goldAll + "金币";
            toast(message);
            // goldDoubled blocks doubling again for this pass, and the saved record blocks it for
            // this level.
            goldDoubled = true;// 已经加倍了
            RewardDoubleDao.getInstance(activity).saveReward(gameType, currentLevel, 0);// 做标记
            DoubleAdQuotaUtil.recordDoubleAdUsed();// 记录本次 加倍了；
        } else {
            if (revealType == TYPE_TIPS) {// 提示
                message = "解题思路：" + currentModel.getTips();
                toast(message);
            } else if (revealType == TYPE_ANSWER) {//答案
                message = "正确答案：" + currentModel.getAnswer() + " \n解题思路：" + currentModel.getTips();
                toast(message);
            }
        }
        DialogHelper.showAlertMessage(activity, message);
        // Reset so a later reward cannot reuse an old reveal choice.
        revealType = 0;
    }

    /**
     * Initialized with the instance, before onCreate, so onStart can register it.
     */
    private VideoAdManager.VideoAdListener adListener = new AdEventListener(this);

    /**
     * 解题是否成功
     *
     * @param answer 用户的回答
     */
    boolean checkAnswer(double answer) {
        // Loads the model if none is set yet. If that also fails, the screen closes and the answer
        // counts as wrong.
        if (currentModel == null) {
            currentModel = loadModel();
        }
        if (currentModel == null) {
            showToast("题目异常");
            exitGame();
            return false;
        }
        boolean isRight = currentModel.getAnswer() == answer;
        LogUtil.error(tag + "  isRight =" + isRight + "  userAnswer=" + answer + "  getAnswer=" + currentModel.getAnswer());
        return isRight;
    }
}
