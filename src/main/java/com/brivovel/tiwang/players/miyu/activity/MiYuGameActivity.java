/*
 * Riddle-guessing screen built on the shared guess activity. A level's riddles come from the local
 * database or, past a cutoff, from the server through QuestionListCallback. Either path ends in
 * sendUiRefresh, which picks the starting question, and refreshQuestion then binds it to the view.
 * prepareRound pays rewards when the level is finished and opens the result panel, whose
 * ResultClickListener moves on or ends the game. Riddle ids become strings inside ImgGuessModel.
 */
package com.brivovel.tiwang.players.miyu.activity;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.riddle.RiddleDao;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.BGuessActivity;
import com.brivovel.tiwang.players.miyu.model.MiYuModel;
import com.brivovel.tiwang.players.view.helper.ImgGuessModel;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class MiYuGameActivity extends BGuessActivity {
    /**
     * Riddles for the chosen level. The list is null until loaded and stays null if the server
     * answers with no body.
     */
    List<MiYuModel> questionList;

    private MiYuModel currentModel() {
        List<MiYuModel> list = this.questionList;
        if (list != null && list.size() > this.questionIndex) {
            return this.questionList.get(this.questionIndex);
        }
        return null;
    }

    final void sendUiRefresh() {
        // Execution continues after finish(); with an empty or null list, currentModel() returns
        // null, so refreshQuestion binds nothing.
        if (CollectionUtil.isEmpty(this.questionList)) {
            showToast("数据异常，请退出重试或联系客服");
            finish();
        }
        int levelCount = getLevelCount();
        int stageCount = getStageCount();
        // At or above the saved level, play resumes at the saved sub-level; below it, the level
        // restarts. For example, with saved level 12 and sub-level 3, choosing 12 starts at index
        // 3 and choosing 9 starts at index 0.
        if (this.level >= levelCount) {
            this.questionIndex = stageCount;
        } else {
            this.questionIndex = 0;
        }
        refreshQuestion();
    }

    @Override
    protected void setupViews() {
        this.titleText.setText("疯狂猜谜语");
        this.gameType = GameType.GuessRiddle;
        // Early levels are read from the local database, later ones are fetched from the server
        if (this.level <= 500 / this.gameType.getCount()) {
            this.questionList = RiddleDao.getInstance(this.activity).getRiddlesByLevel(this.level);
            sendUiRefresh();
            return;
        }
        int count = this.gameType.getCount();
        // Ten ids are requested whatever the count is. With count 10 and level 60, that is ids 591
        // to 600.
        int startId = (this.level - 1) * count + 1;
        int endId = (startId + 10) - 1;
        int totalLevels = GameLevelUtil.getTotalLevels(this.gameType);
        LogUtils.debug(this.tag + " getServerQuestion selectLevel=" + this.level + " startId=" + startId + " subLevelSize=" + count + " totalDataSize=" + totalLevels);
        // Near the end of the data the window slides back to the last ten ids. For example, a
        // total of 1000 with start 995 gives ids 991 to 1000.
        if (endId > totalLevels) {
            startId = (totalLevels - 10) + 1;
            endId = totalLevels;
        }
        LogUtils.debug(this.tag + " getServerQuestion selectLevel=" + this.level + " startId=" + startId + " endId=" + endId);
        showLoading();
        // The loading view stays until QuestionListCallback dismisses it, on success or failure.
        ServerUtil.reqMiYuList(startId, endId, new QuestionListCallback(this));
    }

    @Override
    protected void prepareRound() {
        int gameExp;
        int goldReward;
        long currentTimeMillis = System.currentTimeMillis();
        // Seconds spent on this question; the clock then restarts so the next question is timed
        // from now.
        int seconds = (int) (currentTimeMillis - this.questionStartTime) / 1000;
        this.questionStartTime = currentTimeMillis;
        // Gold and experience are paid only once the level is finished; otherwise the panel shows
        // zero for both.
        if (isLevelFinished()) {
            goldReward = getGoldReward(false);
            // On the list's last question, onGameOver gets level + 1 and 0; earlier, it gets the
            // stored level and the next index. For example, with 10 riddles, index 9 passes level
            // + 1 and index 4 passes 5.
            if (this.questionIndex >= getQuestionList().size() - 1) {
                UserInfoHelper.onGameOver(this.gameType, goldReward, this.level + 1, 0);
            } else {
                UserInfoHelper.onGameOver(this.gameType, goldReward, UserInfoHelper.getUserGameLevel(this.gameType), this.questionIndex + 1);
            }
            updateGoldText();
            gameExp = GameExpManager.getGameExp(this.gameType, this.level, seconds);
            LevelExpUtil.addMoreGameExp(gameExp, null);
        } else {
            gameExp = 0;
            goldReward = 0;
        }
        // Precondition: questionIndex must point into questionList, since the model is used
        // without a null check.
        MiYuModel currentModel = currentModel();
        String questionText = "【问题】" + currentModel.getQuestion();
        String answerText = questionText + "\n【答案】" + currentModel.getAnswer();
        String resultText = !TextUtils.isEmpty(currentModel.getExplain()) ? answerText + "\n【解释】" + currentModel.getExplain() : answerText;
        this.resultView.showResult(this.activity, this.gameType, this.level, resultText, goldReward, gameExp, true, new ResultClickListener(this));
        // Message 917 is posted half a second later, and only when a rewarded video is allowed and
        // already loaded.
        if (shouldShowRewardAd() && VideoAdManager.getInstance().isVideoReady()) {
            this.handler.sendEmptyMessageDelayed(917, 500);
        }
    }

    @Override
    protected void refreshQuestion() {
        this.questionStartTime = System.currentTimeMillis();
        LogUtil.debug(this.tag + " MiYuGameActivity updateQuestion curQaBeginTime=" + DateUtil.formatCompactTime(this.questionStartTime));
        if (currentModel() != null) {
            this.picGuessGameView.bindQuestion(getCurrentQuestion(), getAnswerList());
            updateLevelText();
        }
    }

    @Override
    protected List<ImgGuessModel> getQuestionList() {
        // Builds fresh ImgGuessModel objects on each call; returns null rather than an empty list
        // when nothing is loaded.
        if (this.questionList != null) {
            ArrayList<ImgGuessModel> models = new ArrayList<>();
            for (MiYuModel miYuModel : this.questionList) {
                String question = miYuModel.getQuestion();
                models.add(new ImgGuessModel("" + miYuModel.getId(), null, question, miYuModel.getAnswer(), ""));
            }
            return models;
        }
        return null;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        MiYuModel currentModel = currentModel();
        if (currentModel == null) {
            toast("数据异常，请重试");
            finishGame();
            return null;
        }
        String question = currentModel.getQuestion();
        return new ImgGuessModel("" + currentModel.getId(), null, question, currentModel.getAnswer(), "");
    }

    /**
     * Compares each riddle's id as text with the model's id; returns null when the list is
     * unloaded or no id matches.
     */
    private MiYuModel findModelByItem(ImgGuessModel imgGuessModel) {
        List<MiYuModel> list = this.questionList;
        if (list == null) {
            return null;
        }
        for (MiYuModel miYuModel : list) {
            if (("" + miYuModel.getId()).equals(imgGuessModel.getId())) {
                return miYuModel;
            }
        }
        return null;
    }

    @Override
    protected int getHintCost() {
        return GoldRules.computeGoldPenalty(this.gameType, this.level, UserInfoHelper.isWriteBlocked());
    }

    @Override
    protected int getQuestionsPerLevel() {
        List<MiYuModel> list = this.questionList;
        int size = list == null ? 0 : list.size();
        // Capped at the game type's count. For example, with a count of 10, 12 riddles give 10, 7
        // give 7 and a null list gives 0.
        return size > this.gameType.getCount() ? this.gameType.getCount() : size;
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
    protected int getGoldReward(boolean twoTimes) {
        return GoldRules.computeGoldReward(this.gameType, this.level, twoTimes);
    }
}
