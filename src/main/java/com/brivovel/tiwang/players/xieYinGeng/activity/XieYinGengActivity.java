/*
 * Runs the GameType.OgXYGeng guessing game on top of BGuessActivity, with one question loaded per
 * level. sendUiRefresh loads the question for the current level from XYGDatabase. If stamina is 0
 * or below, it opens the stamina dialog; otherwise it picks the question index and calls
 * refreshQuestion. refreshQuestion spends one stamina point and binds the question together with a
 * pool of at least 21 distinct characters. prepareRound times the question, awards gold and
 * experience when the level is finished, records progress and shows the result with the stored
 * explanation.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.RandomUtil;
import app.ntp.time.StringUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.BGuessActivity;
import com.brivovel.tiwang.players.view.helper.ImgGuessModel;
import com.brivovel.tiwang.players.xieYinGeng.model.XYGModel;
import com.brivovel.tiwang.players.xieYinGeng.model.XYGQaType;
import com.brivovel.tiwang.tili.dialog.TiliDialogs;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.xieyin.data.XYGDatabase;
import com.brivovel.tiwang.xieyin.stamina.TiLiConfig;
import com.brivovel.tiwang.xieyin.stamina.TiLiManager;

import java.util.ArrayList;
import java.util.List;

public class XieYinGengActivity extends BGuessActivity {

    private static final int TILI_MSG = 111; // 体力UI更新消息
    /**
     * sendUiRefresh fills this with one model per level; startRound, getQuestionList and
     * findQuestion all read from it.
     */
    private List<XYGModel> questions;
    protected TextView tiliView;
    protected RelativeLayout tiliLayout;
    Handler tiliHandler = new GameUiHandler(this);

    private XYGModel startRound() {
        // Returns null when nothing is loaded or when questionIndex is past the end; for example,
        // a one-item list with questionIndex 1 gives null.
        if (questions == null || questions.size() <= questionIndex) {
            return null;
        }
        return questions.get(questionIndex);
    }

    final void sendUiRefresh() {
        LogUtil.debug(tag + " updateGame selectLevel=" + this.level);
        questions.clear();
        questions.add(XYGDatabase.getInstance(activity).getModelByLevel(this.level));
        if (CollectionUtil.isEmpty(questions)) {
            showToast("数据异常，请退出重试或联系客服");
            finish();
        }

        int tiliNum = TiLiManager.getTiLiNum();
        // With stamina at 0 or below, no question is bound here; what follows is left to the
        // dialog's dismiss listener.
        if (tiliNum <= 0) {
            TiliDialogs.showTiliDialog(activity).setOnDismissListener(new TiliDialogDismissListener(this));
        } else {
            int levelCount = getLevelCount();
            int stageCount = getStageCount();
            // At or beyond the user's recorded level, play resumes at the recorded sub-level;
            // below it, play starts at 0. For example, with recorded level 5 and sub-level 2,
            // level 5 gives index 2 and level 3 gives index 0.
            questionIndex = this.level >= levelCount ? stageCount : 0;
            refreshQuestion();
        }
    }

    final void initSoundPlayer() {
        if (tiliView != null && activity != null && !this.activity.isFinishing()) {
            tiliView.setText("体力：" + TiLiManager.getTiLiNum());
        }
    }

    @Override
    protected void setupViews() {
        this.picGuessGameView.tipButton.setVisibility(View.INVISIBLE);
        titleText.setText(GameType.getDisplayName(gameType));
        this.picGuessGameView.setQuestionPercent(0.7f, -1.0f, 0.9f);
        this.picGuessGameView.setImagePercent(0.95f, -1.0f, -1.0f);
        this.questions = new ArrayList();
        sendUiRefresh();
    }

    @Override
    protected void prepareRound() {
        long now = System.currentTimeMillis();
        // The cast applies to the millisecond difference before the integer division, so 12,900 ms
        // becomes 12 seconds.
        int timeCost = (int) (now - questionStartTime) / 1000;
        LogUtil.debug(tag + " showResultDialog curQaBeginTime=" + DateUtil.formatCompactTime(
                questionStartTime) + " curQaTimeSecond=" + timeCost);
        questionStartTime = now;
        int reward = 0;
        int expReward = 0;
        if (isLevelFinished()) {
            reward = getGoldReward(false);
            // On the last question of the list, progress moves to level + 1 with sub-level 0.
            // Otherwise the level stays and the sub-level becomes questionIndex + 1. With one
            // loaded question, index 0 is the last, so finishing a level advances it.
            if (questionIndex >= getQuestionList().size() - 1) {
                UserInfoHelper.onGameOver(gameType, reward, level + 1, 0);
            } else {
                UserInfoHelper.onGameOver(gameType, reward, UserInfoHelper.getUserGameLevel(gameType),
                        questionIndex + 1);
            }
            updateGoldText();
            expReward = GameExpManager.getGameExp(gameType, level, timeCost);
            LevelExpUtil.addMoreGameExp(expReward, null);
        }
        ImgGuessModel imgModel = getCurrentQuestion();
        XYGModel xygModel = findQuestion(imgModel);
        String answer = imgModel.getAnswer1();
        String sb = "【解释】" + xygModel.getDescription();
        this.resultView.showResult(activity, gameType, level, answer, "", sb, reward, expReward, true, new ResultDialogCallback(this));
        // Message 917 is posted 500 ms later, and only when the base class allows a reward ad and
        // a video is ready.
        if (shouldShowRewardAd() && VideoAdManager.getInstance().isVideoReady()) {
            this.handler.sendEmptyMessageDelayed(917, 500L);
        }
    }

    @Override
    protected void refreshQuestion() {
        questionStartTime = System.currentTimeMillis();
        XYGModel xygModel = startRound();
        if (xygModel == null) {
            return;
        }
        LogUtil.debug(tag + " updateQuestion xygModel=" + xygModel);
        // Stamina is spent only after a model is confirmed to exist, so a missing question costs
        // nothing.
        TiLiManager.consumeTiLi();
        initSoundPlayer();
        ImgGuessModel imgModel = getCurrentQuestion();
        LogUtil.debug(tag + " updateQuestion imgGuessModel=" + imgModel);
        this.picGuessGameView.bindQuestion(imgModel, getAnswerOptions(xygModel));
        updateLevelText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.gameType = GameType.OgXYGeng;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation destroys the screen without finishing it, so the stamina loop is stopped here.
        tiliHandler.removeMessages(TILI_MSG);
    }

    @Override
    protected List<ImgGuessModel> getQuestionList() {
        if (this.questions == null) {
            return null;
        }
        List<ImgGuessModel> list = new ArrayList();
        for (XYGModel item : this.questions) {
            list.add(toImgGuessModel(item));
        }
        return list;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        XYGModel xygModel = startRound();
        if (xygModel != null) {
            return toImgGuessModel(xygModel);
        }
        // When no model sits at questionIndex, this shows a toast, ends the game and returns null
        // to the caller.
        toast("数据异常，请重试");
        finishGame();
        return null;
    }

    @Override
    protected int getHintCost() {
        return GoldRules.computeGoldPenalty(this.gameType, this.level, UserInfoHelper.isWriteBlocked());
    }

    @Override
    protected int getQuestionsPerLevel() {
        int num = this.questions == null ? 0 : this.questions.size();
        // Caps the count at the game type's count; for example, one loaded question with a cap of
        // 5 gives 1.
        if (num > this.gameType.getCount()) {
            return this.gameType.getCount();
        }
        return num;
    }

    @Override
    protected int getLevelCount() {
        return UserInfoHelper.getUserGameLevel(this.gameType);
    }

    @Override
    protected int getStageCount() {
        return UserInfoHelper.getUserGameSubLevel(this.gameType);
    }

    @Override
    protected void readLevelFromIntent() {
        super.readLevelFromIntent();
        this.imageEnabled = true;
        this.tiliView = (TextView) findViewById(R.id.tv_tili_num);
        this.tiliLayout = (RelativeLayout) findViewById(R.id.rl_tili);
        this.tiliLayout.setOnClickListener(new TiliClickListener(this));
        // Posts the first TILI_MSG as soon as the stamina views are found.
        this.tiliHandler.sendEmptyMessage(TILI_MSG);
    }

    @Override
    protected int getGoldReward(boolean isCorrect) {
        return GoldRules.computeGoldReward(this.gameType, this.level, isCorrect);
    }

    private ImgGuessModel toImgGuessModel(XYGModel xygModel) {
        String imageUrl;
        // Category xieyin questions with an id no greater than TiLiConfig.maxItems take their
        // image from the app assets. All others get TiLiConfig.placeholderText prepended to the
        // image path.
        if (xygModel.getCategoryId() == XYGQaType.xieyin.getCategoryId() && xygModel.getId() <= TiLiConfig.maxItems) {
            imageUrl = "file:///android_asset/" + xygModel.getImageUrl();
        } else {
            imageUrl = TiLiConfig.placeholderText + xygModel.getImageUrl();
        }
        // The numeric id becomes a string, the name becomes the text prompt, the answer goes into
        // answer1, and answer2 is left empty.
        ImgGuessModel guessModel = new ImgGuessModel(xygModel.getId() + "", imageUrl, xygModel.getName(),
                xygModel.getAnswer(), "");
        return guessModel;
    }

    private List<String> getAnswerOptions(XYGModel xygModel) {
        List<String> options = new ArrayList();
        // The pool starts with the distinct non-empty characters of the real answer, so every
        // answer character is among the options.
        for (String word : StringUtils.splitToChars(xygModel.getAnswer())) {
            if (!TextUtils.isEmpty(word) && !options.contains(word)) {
                options.add(word);
            }
        }
        XYGDatabase db = XYGDatabase.getInstance(this.activity);
        XYGQaType qaType = XYGQaType.getQAType(xygModel.getCategoryId());
        int totalQuestions = db.getTypeQaNum(qaType);
        // 随机抽取同类题目的答案字补足21个候选字
        while (options.size() < 21) {
            XYGModel extra = db.getModelByIndex(qaType, RandomUtil.randomInt(1, totalQuestions));
            if (extra != null) {
                for (String word : StringUtils.splitToChars(extra.getAnswer())) {
                    if (!TextUtils.isEmpty(word) && !options.contains(word)) {
                        options.add(word);
                    }
                }
            }
        }
        return options;
    }

    private XYGModel findQuestion(ImgGuessModel guessModel) {
        if (this.questions != null) {
            for (XYGModel item : this.questions) {
                // Matches on id text because ImgGuessModel stores the id as a String; returns null
                // when no loaded model matches.
                if ((item.getId() + "").equals(guessModel.getId())) {
                    return item;
                }
            }
        }
        return null;
    }
}
