/*
 * Runs one level at a time. showLevel loads the saying by level id and binds the board, the board
 * reports through XieHouYuGameCallback, onAnswered pays and opens the result dialog, and
 * XieHouYuResultListener moves on through nextLevel. A video ad either doubles the gold of the
 * open result or, with no result open, reveals the answer in grantReward. Deferred UI steps go
 * through XieHouYuHandler by message code.
 */
package com.brivovel.tiwang.players.xiehouyu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.music.player.TipSoundPlayer;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.data.reward.RewardDoubleDao;
import com.brivovel.tiwang.game.level.DoubleAdQuotaUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.players.xiehouyu.model.XieHouYuModel;
import com.brivovel.tiwang.players.xiehouyu.view.XieHouYuGameView;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.xiehouyu.db.XieHouYuDao;
import com.brivovel.tiwang.xiehouyu.hide.XieHouYuHideHelper;

/**
 * 猜歇后语：每关一条歇后语，给出前半句和后半句里没藏起来的字，从备选字里把藏起来的字填满。
 * 关卡数据来自 XieHouYuDao（id 即关卡号），备选字由 XieHouYuGameView 补足。
 */
public class XieHouYuActivity extends MyParentActivity {

    /**
     * Intent extra holding the level to open; without it play starts at level 1.
     */
    public static final String KEY_SELECT_LEVEL = "key_select_level";

    final Class<?> activityClass = XieHouYuActivity.class;
    final GameType gameType = GameType.GuessXieHouYu;

    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.tv_gold)
    TextView goldText;
    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    @BindView(R.id.xhy_game_view)
    XieHouYuGameView gameView;
    @BindView(R.id.result_view)
    PassTextContentView resultView;

    /**
     * Current level, also the id looked up in XieHouYuDao; the result and share listeners read it.
     */
    int level;
    XieHouYuModel model;
    TipSoundPlayer soundPlayer;
    /**
     * Gold of the shown result; a video ad doubles it once.
     */
    int goldReward;
    /**
     * Cleared in showLevel for each level and set in grantReward, so a level can be doubled at
     * most once while on screen.
     */
    boolean rewardGranted;
    /**
     * Set when a level is bound; onAnswered measures the solve time from it.
     */
    private long startTime;

    /**
     * Message codes 912, 916, 917 and 918 are handled in XieHouYuHandler. All pending ones are
     * dropped in onDestroy.
     */
    final Handler handler = new XieHouYuHandler(this);
    private final VideoAdManager.VideoAdListener videoAdListener = new ActivityVideoAdListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_xiehouyu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = getIntent().getIntExtra(KEY_SELECT_LEVEL, 1);
        soundPlayer = new TipSoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong, R.raw.click);
        titleText.setText(GameType.getDisplayName(gameType));
        // The callback is set before showLevel binds the first board, so no board event is missed.
        gameView.setGameCallBack(new XieHouYuGameCallback(this));
        updateGoldText();
        showLevel();
    }

    /**
     * Binds the level's saying. With no saying for the level the screen closes.
     */
    void showLevel() {
        XieHouYuDao dao = XieHouYuDao.getInstance(activity);
        model = dao.queryModelById(level);
        if (model == null) {
            toast("数据异常，请重试");
            finish();
            return;
        }
        // The flag is reset before binding, so each new level can be doubled once again.
        rewardGranted = false;
        startTime = System.currentTimeMillis();
        gameView.bindModel(model, dao.queryRandomAnswers());
        levelText.setText("第" + level + "关");
    }

    void updateGoldText() {
        goldText.setText(UserInfoHelper.getGoldString());
    }

    /**
     * A right answer on the unlocked level pays gold and experience and unlocks the next level;
     * a replayed level pays nothing.
     */
    void onAnswered(boolean isRight) {
        if (!isRight) {
            soundPlayer.playSound(R.raw.answerwrong);
            toast("答案有错，请仔细检查");
            return;
        }
        soundPlayer.playSound(R.raw.answerright);
        // The cast applies to the millisecond difference before the integer division, so 65,432 ms
        // gives 65 seconds.
        int seconds = (int) (System.currentTimeMillis() - startTime) / 1000;
        goldReward = 0;
        int exp = 0;
        // Pays only at or past the unlocked level. With level 5 unlocked, solving 5 pays and
        // unlocks 6 through level + 1, while solving 3 leaves goldReward and exp at 0.
        if (level >= UserInfoHelper.getUserGameLevel(gameType)) {
            goldReward = GoldRules.computeGoldReward(gameType, level, false);
            UserInfoHelper.onGameOver(gameType, goldReward, level + 1, 0);
            updateGoldText();
            exp = GameExpManager.getGameExp(gameType, level, seconds);
            LevelExpUtil.addMoreGameExp(exp, null);
        }
        String content = "【解释】" + model.getExplain();
        // The dialog shows goldReward and exp as computed, so a replayed level shows zeros.
        resultView.showResult(activity, gameType, level, model.getQuestion() + "——" + model.getAnswer(), "", content,
                goldReward, exp, true, new XieHouYuResultListener(this));
        // The offer is posted 500 ms later and checked again in the handler, since the state may
        // change meanwhile.
        if (canDoubleReward() && VideoAdManager.getInstance().isVideoReady()) {
            handler.sendEmptyMessageDelayed(917, 500L);
        }
    }

    /**
     * Fills one hidden character for gold.
     */
    void showHint() {
        // No gold is taken when the board already holds the right answer.
        if (gameView.isAnswerCorrect()) {
            toast("当前答案正确，不用提示");
            return;
        }
        int cost = GoldRules.getGoldPenalty(gameType, level);
        if (UserInfoHelper.getGold2() < cost) {
            toast("金币不足，本次提示需要 " + cost + " ");
            return;
        }
        // Gold is deducted only when removeAnswerWord filled a character; a null result costs
        // nothing. Math.abs makes the change a deduction whatever the sign of cost.
        if (gameView.removeAnswerWord() != null) {
            UserInfoHelper.addGold(-Math.abs(cost));
            handler.sendEmptyMessage(912);
            updateGoldText();
        } else {
            toast("答案显示失败");
        }
    }

    boolean canDoubleReward() {
        // True only when three things hold: the result dialog shows, nothing was granted on this
        // screen for the level, and RewardDoubleDao has no record for this game and level.
        return resultView.isShowing() && !rewardGranted
                && !RewardDoubleDao.getInstance(activity).isReward(gameType, level, 0);
    }

    /**
     * After a video ad: with the result showing the gold is doubled, otherwise the answer is
     * shown.
     */
    void grantReward() {
        String msg;
        // Whether the result dialog is open decides what the ad was for: the double button, or a
        // help or answer button on the board.
        if (resultView.isShowing()) {
            // The call with true gives the extra gold. With goldReward 20 and an extra 20, the
            // dialog then shows 40.
            int gold = GoldRules.computeGoldReward(gameType, level, true);
            UserInfoHelper.addGold(gold);
            resultView.setTvGold(goldReward + gold);
            // Recording the reward, counting the quota and setting rewardGranted make
            // canDoubleReward false afterwards, so the offer is not repeated.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, level, 0);
            DoubleAdQuotaUtil.recordDoubleAdUsed();
            rewardGranted = true;
            msg = "加倍成功获得：" + gold + " 金币；\n本次过关总共获得：" + (goldReward + gold) + "金币";
        } else {
            // Shows the whole saying and the hidden characters without changing the board or the
            // gold.
            msg = "正确答案为：" + model.getQuestion() + "——" + model.getAnswer()
                    + "\n要填的字：" + XieHouYuHideHelper.getHiddenAnswers(model);
        }
        updateGoldText();
        toast(msg);
        DialogHelper.showAlertWithRatio(activity, msg, 0.0F);
    }

    void nextLevel() {
        // If the next id has no saying, showLevel closes the screen.
        resultView.hide();
        level++;
        showLevel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The native ad is placed in adLayout on each resume and removed in onStop.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages, such as a delayed 917, are dropped so none runs against a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        LogUtils.debug(activityClass, "onDestroy");
    }
}
