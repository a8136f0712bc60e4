/*
 * Runs the picture-idiom guessing game on top of BGuessActivity. setupViews fills picGuessIdioms,
 * either from the local database for low levels or from a server window of ids. Both load paths
 * end in sendUiRefresh, which picks the starting questionIndex from saved progress and calls
 * refreshQuestion. startRound reads the entry at questionIndex. getCurrentQuestion and
 * getQuestionList turn entries into ImgGuessModel objects, adding an assets prefix to paths for
 * local data. prepareRound runs when a round ends: it grants gold and experience, saves progress
 * and opens the result view with a ResultDialogListener.
 */
package com.brivovel.tiwang.players.pictureIdiom.activity;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.dao.IdiomDao;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.gameexp.idiom.db.IdiomGuessDb;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GoldRules;
import com.brivovel.tiwang.idiom.model.IdiomInfo;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.BGuessActivity;
import com.brivovel.tiwang.players.pictureIdiom.model.PicGuessIdiom;
import com.brivovel.tiwang.players.view.helper.ImgGuessModel;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

public class pictureIdiomActivity extends BGuessActivity {

    private static final String IMG_DIR = "guess_idiom_img/";
    /**
     * Package-private so QuestionListCallback can assign it; it stays null until a load completes.
     */
    List<PicGuessIdiom> picGuessIdioms;

    /**
     * 是否采用服务器分页功能
     */
    private boolean useServerPaging = false;

    /**
     * 当前题目，下标越界时返回 null
     */
    private PicGuessIdiom startRound() {
        // Guards both a missing list and an index past its end; for example, a 10-item list with
        // questionIndex 10 gives null.
        if (picGuessIdioms == null || picGuessIdioms.size() <= questionIndex) {
            return null;
        } else {
            return picGuessIdioms.get(questionIndex);
        }
    }

    final void sendUiRefresh() {
        // Execution continues after finish(), and refreshQuestion then returns early because
        // startRound finds no entry.
        if (CollectionUtil.isEmpty(picGuessIdioms)) {
            showToast("数据异常，请退出重试或联系客服");
            finish();
        }

        int levelCount = getLevelCount();
        int stageCount = getStageCount();
        // Resumes at the saved sub-level only when this level is at or beyond the saved level. For
        // example, playing level 3 with saved level 5 starts at question 0.
        if (level >= levelCount) {
            questionIndex = stageCount;
        } else {
            questionIndex = 0;
        }
        refreshQuestion();
    }

    @Override
    protected void setupViews() {
        titleText.setText("看图猜成语");
        gameType = GameType.IdiomImgGuess;
        // Integer division; with a count of 10, levels 1 to 50 are read locally and level 51
        // onward goes to the server.
        if (level <= 500 / gameType.getCount()) {
            useServerPaging = false;
            picGuessIdioms = IdiomGuessDb.getInstance(activity).getIdiomsByLevel(level);
            sendUiRefresh();
        } else {
            useServerPaging = true;
            //服务器分页功能
            //计算出开始和结束id
            int subLevelSize = gameType.getCount();
            // The window is always 10 ids long, whatever the count. For example, level 60 with
            // count 10 gives ids 591 to 600.
            int startId = (level - 1) * subLevelSize + 1;
            int endId = startId + 10 - 1;
            int totalDataSize = GameLevelUtil.getTotalLevels(gameType);
            LogUtils.debug(tag + " reqImgIdiomList selectLevel=" + level + " startId=" + startId
                    + " subLevelSize=" + subLevelSize + " totalDataSize=" + totalDataSize);
            // Shifts the window back so it ends on the last id. For example, with 1000 ids, level
            // 101 at count 10 first gives 1001 to 1010 and is clamped to 991 to 1000.
            if (endId > totalDataSize) {
                startId = totalDataSize - 10 + 1;
                endId = totalDataSize;
            }
            LogUtils.debug(tag + " reqImgIdiomList selectLevel=" + level
                    + " startId=" + startId + " endId=" + endId);
            showLoading();
            // The list arrives asynchronously, so picGuessIdioms stays null until the callback
            // assigns it.
            ServerUtil.reqImgIdiomList(startId, endId, new QuestionListCallback(this));
        }
    }




    @Override
    protected void prepareRound() {
        long curQaBeginTime = System.currentTimeMillis();
        // The cast applies to the millisecond difference before the integer division, so 2999 ms
        // becomes 2 seconds.
        int curQaTimeSecond = (int) (curQaBeginTime - questionStartTime) / 1000;
        LogUtil.debug(tag + " showResultDialog curQaBeginTime=" + DateUtil.formatCompactTime(questionStartTime)
                + " curQaTimeSecond=" + curQaTimeSecond);
        //设置开始时间
        questionStartTime = curQaBeginTime;

        int goldAward = 0;
        int expReward = 0;
        // Gold, progress and experience are granted only when the level is finished; otherwise
        // both rewards stay 0 in the result view.
        if (this.isLevelFinished()) {
            goldAward = getGoldReward(false);
            //更新关卡数 如果当前等于或超出最后一个问题, 则是下一个新关卡
            if (questionIndex >= getQuestionList().size() - 1) {
                // Saves the next level with sub-level 0.
                UserInfoHelper.onGameOver(gameType, goldAward, level + 1, 0);
            } else {
                // Keeps the stored level and saves the next question index as the sub-level; for
                // example, index 3 is saved as 4.
                UserInfoHelper.onGameOver(gameType, goldAward, UserInfoHelper.getUserGameLevel(gameType), questionIndex + 1);
            }
            updateGoldText();

            expReward = GameExpManager.getGameExp(gameType, level, curQaTimeSecond);
            LevelExpUtil.addMoreGameExp(expReward, null);
        }

        // show result view
        ImgGuessModel picGuessIdiom = getCurrentQuestion();
        String idiom = picGuessIdiom.getAnswer1();
        String pinYin = "";
        // The pinyin stays empty when the first answer is not in the idiom table or has no
        // pronunciation.
        IdiomInfo idiomInfo = IdiomDao.getInstance(activity).findByIdiom(picGuessIdiom.getAnswer1());
        if (idiomInfo != null && !TextUtils.isEmpty(idiomInfo.getPronounce())) {
            pinYin += idiomInfo.getPronounce();
        }

        // A second answer is joined with a slash, as in "A/B". Its pinyin gets a slash only when
        // that answer has a pronunciation, so the two parts may not line up.
        if (!TextUtils.isEmpty(picGuessIdiom.getAnswer2())) {
            idiom += "/" + picGuessIdiom.getAnswer2();
            IdiomInfo idiomInfo2 = IdiomDao.getInstance(activity).findByIdiom(picGuessIdiom.getAnswer2());
            if (idiomInfo2 != null && !TextUtils.isEmpty(idiomInfo2.getPronounce())) {
                pinYin += "/" + idiomInfo2.getPronounce();
            }
        }

        // The explanation and provenance come from the first answer only, and the provenance line
        // is added only when it is non-empty.
        StringBuilder sb = new StringBuilder();
        sb.append("【解释】");
        if (idiomInfo != null) {
            sb.append(idiomInfo.getExplain());
            if (!TextUtils.isEmpty(idiomInfo.getProvenance())) {
                sb.append("\n【出处】");
                sb.append(idiomInfo.getProvenance());
            }
        }

        String desc = sb.toString();
        String answer = idiom;
        resultView.showResult(activity, gameType, level, answer, pinYin, desc,
                goldAward, expReward, true, new ResultDialogListener(this));

        // Message 917 is posted after 500 ms, and only when a reward ad is allowed and a video is
        // already loaded.
        if (shouldShowRewardAd() && VideoAdManager.getInstance().isVideoReady()) {
            handler.sendEmptyMessageDelayed(917, 500);
        }
    }

    @Override
    protected void refreshQuestion() {
        // The timer restarts for each question, so prepareRound measures only the time spent on
        // this one.
        questionStartTime = System.currentTimeMillis();
        LogUtil.debug(tag + " pictureIdiomActivity updateQuestion curQaBeginTime=" +
                DateUtil.formatCompactTime(questionStartTime));
        PicGuessIdiom picGuessIdiom = startRound();
        if (picGuessIdiom == null) {
            return;
        }
        // getCurrentQuestion calls startRound again, which is non-null here because of the check
        // above.
        picGuessGameView.bindQuestion(getCurrentQuestion(), getAnswerList());
        updateLevelText();
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        PicGuessIdiom imgGuessIdiom = startRound();
        // With no current entry the game ends with a toast, and null is returned to the caller.
        if (imgGuessIdiom == null) {
            toast("数据异常，请重试");
            finishGame();
            return null;
        }
        String currentImg = startRound().getPath();
        if (!useServerPaging) {
            currentImg = "sign:assets://guess_idiom_img/" + currentImg;
        }
        ImgGuessModel imgGuessModel = new ImgGuessModel("" + imgGuessIdiom.getId(), currentImg,
                null, imgGuessIdiom.getAnswer1(), imgGuessIdiom.getAnswer2());
        return imgGuessModel;
    }

    @Override
    protected int getHintCost() {
        // The hint cost depends on the game type, the level and the user's write-blocked flag.
        return GoldRules.computeGoldPenalty(gameType, level, UserInfoHelper.isWriteBlocked());
    }

    @Override
    protected int getQuestionsPerLevel() {
        // Returns the smaller of the list size and the type's count, or 0 with no list. For
        // example, 7 loaded items at a count of 10 gives 7.
        int imgGuessSize = picGuessIdioms == null ? 0 : picGuessIdioms.size();
        if (imgGuessSize > gameType.getCount()) {
            return gameType.getCount();
        }
        return imgGuessSize;
    }

    @Override
    protected int getLevelCount() {
        // This is the user's saved level for this game type, not a fixed total; sendUiRefresh
        // compares the current level against it.
        return UserInfoHelper.getUserGameLevel(gameType);
    }

    @Override
    protected int getStageCount() {
        // This is the saved sub-level, used by sendUiRefresh as the question index to resume at.
        return UserInfoHelper.getUserGameSubLevel(gameType);
    }

    @Override
    protected int getGoldReward(boolean levelBonus) {
        return GoldRules.computeGoldReward(gameType, level, levelBonus);
    }

    @Override
    protected List<ImgGuessModel> getQuestionList() {
        // Builds a new list on each call, in the same order as picGuessIdioms, and returns null
        // before any data is loaded.
        if (picGuessIdioms != null) {
            List<ImgGuessModel> imgGuessModelList = new ArrayList<>();
            for (PicGuessIdiom picGuessIdiom : picGuessIdioms) {
                String currentImg = picGuessIdiom.getPath();
                if (!useServerPaging) {
                    currentImg = "assets://guess_idiom_img/" + currentImg;
                }
                ImgGuessModel imgGuessModel = new ImgGuessModel("" + picGuessIdiom.getId(), currentImg,
                        null, picGuessIdiom.getAnswer1(), picGuessIdiom.getAnswer2());
                imgGuessModelList.add(imgGuessModel);
            }

            return imgGuessModelList;
        }
        return null;
    }

    private PicGuessIdiom findIdiom(ImgGuessModel qa) {
        if (picGuessIdioms != null) {
            for (PicGuessIdiom picGuessIdiom : picGuessIdioms) {
                if (("" + picGuessIdiom.getId()).equals(qa.getId())) {
                    return picGuessIdiom;
                }
            }
        }
        return null;
    }
}
