/*
 * Decides how many levels each game's list shows. Levels are revealed in steps just ahead of the
 * user's progress and capped by a per-type maximum. The maximum comes from a bank size divided by
 * the type's GameType count, a local database, or a fixed number. isAllLevelsPassed compares the
 * user's level with that shown count. getTotalLevels multiplies the per-type maxima back into
 * question totals.
 */
package com.brivovel.tiwang.game.level;

import android.content.Context;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.data.idiomqa.db.IdiomAnswerDao;
import com.brivovel.tiwang.xieyin.data.XYGDatabase;
import com.brivovel.tiwang.modelocal.enums.GameType;

/**
 * Function:
 * 根据当前游戏玩到多少关计算出《当前游戏列表中显示到多少关》
 */
public class GameLevelUtil {

    //离下一个显示上限不足这么多关时，再多显示一段
    public static final int SHOW_LEVEL_TOLERANCE = 20;
    public static final int MIN_INTERVAL_MS = 30 * 100;

    //数独关卡
    public static final int SHU_DU_ALL_LEVELS = 6000;
    public static final int DEFAULT_LEVEL_COUNT = 1000;
    /**
     * Integer division drops any remainder. With a count of 4, 3520 gives 880, and getTotalLevels
     * then turns that back into 3520. With a count of 3, 1000 gives 333, which becomes 999.
     */
    public static final int IDIOM_IMG_GUESS_MAX_LEVEL = 3520 / GameType.IdiomImgGuess.getCount();
    public static int IDIOM_JIE_LONG_MAX_LEVEL = DEFAULT_LEVEL_COUNT / GameType.IdiomJieLong.getCount();
    public static final int GUESS_TWISTER_MAX_LEVEL = 2690 / GameType.GuessTwister.getCount();
    public static final int QA_NAO_LI_MAX_LEVEL = 4730 / GameType.QANaoLi.getCount();
    public static final int QA_BAI_KE_MAX_LEVEL = 23380 / GameType.QABaiKe.getCount();
    public static final int GUESS_RIDDLE_MAX_LEVEL = 5000 / GameType.GuessRiddle.getCount();
    public static final int GUESS_XIE_HOU_YU_MAX_LEVEL = 500 / GameType.GuessXieHouYu.getCount();


    /**
     * The stepped branches pass the same maximum as both the server cap and the total, so the cap
     * is simply that maximum. The four Sudoku difficulty cases keep the initial 1000. Unlisted
     * types such as Og2048 get 0, which callers read as an unknown level count.
     */
    public static int getMaxShowLevel(Context context, GameType gameType) {
        int gameMaxShowLevel = 1000;
        // Read once for the stepped cases. The IdiomImgGuess branch reads the same helper again
        // through getUserLevel.
        int userCurLevel = UserInfoHelper.getUserGameLevel(gameType); //用户当前关卡

        switch (gameType) {
            case IdiomJieLong:
                gameMaxShowLevel = computeShowLevel(1000, 50, IDIOM_JIE_LONG_MAX_LEVEL, userCurLevel, IDIOM_JIE_LONG_MAX_LEVEL);
                break;
            case IdiomImgGuess:
                gameMaxShowLevel = computeShowLevel(300, 20, IDIOM_IMG_GUESS_MAX_LEVEL, getUserLevel(gameType), IDIOM_IMG_GUESS_MAX_LEVEL);
                break;
            case GuessTwister:
                gameMaxShowLevel = computeShowLevel(300, 50, GUESS_TWISTER_MAX_LEVEL, userCurLevel, GUESS_TWISTER_MAX_LEVEL);
                break;
            case QANaoLi:
                gameMaxShowLevel = computeShowLevel(300, 50, QA_NAO_LI_MAX_LEVEL, userCurLevel, QA_NAO_LI_MAX_LEVEL);
                break;
            case IdiomQA:
                // The level count comes straight from the answer database, with no stepping or
                // capping.
                gameMaxShowLevel = IdiomAnswerDao.getInstance(context).getMaxLevel();
                break;
            case QABaiKe:
                gameMaxShowLevel = computeShowLevel(300, 50, QA_BAI_KE_MAX_LEVEL, userCurLevel, QA_BAI_KE_MAX_LEVEL);
                break;
            case GuessRiddle:
                gameMaxShowLevel = computeShowLevel(300, 50, GUESS_RIDDLE_MAX_LEVEL, userCurLevel, GUESS_RIDDLE_MAX_LEVEL);
                break;
            case GuessXieHouYu:
                gameMaxShowLevel = computeShowLevel(300, 50, GUESS_XIE_HOU_YU_MAX_LEVEL, userCurLevel, GUESS_XIE_HOU_YU_MAX_LEVEL);
                break;
            case OgXYGeng:
                // The database question count serves as both caps, so the list never exceeds the
                // questions that are actually stored.
                int xygMaxLevel = XYGDatabase.getInstance(context).getTotalQaNum();
                gameMaxShowLevel = computeShowLevel(600, 50, xygMaxLevel, userCurLevel, xygMaxLevel);
                break;
            case OgShuDuAll:
                gameMaxShowLevel = SHU_DU_ALL_LEVELS;
                break;
            case OgBMath:
                gameMaxShowLevel = 154;
                break;
            case OgPrimMath:
                gameMaxShowLevel = 75;
                break;
            case OgTuTuiMath:
                gameMaxShowLevel = 116;
                break;
            case OgMathShuLie:
                gameMaxShowLevel = 260;
                break;
            case OgMathJiSuan:
                gameMaxShowLevel = 310;
                break;
            case OgChaiZi:
                int chaiZiLevelCount = ChaiZiDatabase.getCount(MyApplication.getAppContext());
                gameMaxShowLevel = computeShowLevel(500, 50, chaiZiLevelCount, userCurLevel, chaiZiLevelCount);
                break;

            case OgShuDuChuji:
            case OgShuDuZhongji:
            case OgShuDuGaoji:
            case OgShuDuKunNan:
                // These fall through with the initial value of 1000.
                break;
            default:
                gameMaxShowLevel = 0;
                break;
        }

        return gameMaxShowLevel;
    }


    //当前游戏的所有关卡是否都玩过？
    public static boolean isAllLevelsPassed(Context context, GameType gameType) {
        boolean isAllPass = false;
        int userLevel = getUserLevel(gameType);
        int totalLevel = getMaxShowLevel(context, gameType);

        // A shown count of 0 means the count is unknown, so the game is never reported as fully
        // passed. Otherwise, a user at level 301 with 300 shown counts as passed, and a user at
        // level 300 does not.
        if (totalLevel > 0) {
            isAllPass = userLevel > totalLevel;
        }


        LogUtils.debug("isPassAllLevel gameType=" + gameType + " isAllPass=" + isAllPass + " userLevel=" + userLevel + " totalLevel=" + totalLevel);
        return isAllPass;
    }


    public static int getUserLevel(GameType gameType) {
        return UserInfoHelper.getUserGameLevel(gameType);
    }

    /**
     * Types outside the switch, such as OgXYGeng, and the listed no-op cases both return 0.
     * OgChaiZi reads its count from the database, while the others rebuild their bank size rounded
     * down to a multiple of the type's count.
     */
    public static int getTotalLevels(GameType gameType) {
        int levels = 0;
        switch (gameType) {
            case IdiomJieLong:
                levels = IDIOM_JIE_LONG_MAX_LEVEL * gameType.getCount();
                break;
            case IdiomImgGuess:
                levels = IDIOM_IMG_GUESS_MAX_LEVEL * gameType.getCount();
                break;
            case GuessTwister:
                levels = GUESS_TWISTER_MAX_LEVEL * gameType.getCount();
                break;
            case QANaoLi:
                levels = QA_NAO_LI_MAX_LEVEL * gameType.getCount();
                break;
            case QABaiKe:
                levels = QA_BAI_KE_MAX_LEVEL * gameType.getCount();
                break;
            case GuessRiddle:
                levels = GUESS_RIDDLE_MAX_LEVEL * gameType.getCount();
                break;
            case GuessXieHouYu:
                levels = GUESS_XIE_HOU_YU_MAX_LEVEL * gameType.getCount();
                break;
            case OgChaiZi:
                levels = ChaiZiDatabase.getCount(MyApplication.getAppContext());
                break;

            case OgBMath:
            case OgPrimMath:
            case OgTuTuiMath:
            case OgMathShuLie:
            case OgMathJiSuan:
            case IdiomQA:
            case Og2048:
            case OgShuDuAll:
            case OgShuDuChuji:
            case OgShuDuZhongji:
            case OgShuDuGaoji:
            case OgShuDuKunNan:
                break;
        }

        return levels;
    }


    /**
     * 根据 用户当前关卡 计算 当前游戏列表应该显示多少关
     */
    public static int computeShowLevel(int firstShow, int intervalShow, int serverShowLevel,
                                       int userCurLevel, int totalLevelCount) {

        int gameListMaxLevel = firstShow;
        // Below the first block, the next block is revealed once the user is within
        // SHOW_LEVEL_TOLERANCE of its end. With firstShow 300 and interval 50, level 250 shows
        // 300, and levels 280 through 299 show 350.
        if (userCurLevel < firstShow) {
            if (userCurLevel < firstShow - SHOW_LEVEL_TOLERANCE) {
                gameListMaxLevel = firstShow;
            } else {
                gameListMaxLevel = firstShow + intervalShow;
            }
        } else {//超过了首次显示的关数后

            // addShowLevel is the distance to the next block boundary beyond the user, and a user
            // exactly on a boundary gets a full interval. Level 320 gives 50-20=30, so 350 is
            // shown. Level 335 gives 15, which is under the tolerance, so another block is added
            // and 400 is shown.
            int addShowLevel = intervalShow - ((userCurLevel - firstShow) % intervalShow);
            if (addShowLevel < SHOW_LEVEL_TOLERANCE) {
                gameListMaxLevel = addShowLevel + userCurLevel + intervalShow;
            } else {
                gameListMaxLevel = addShowLevel + userCurLevel;
            }
        }

        // The server cap is applied first, then the total. A non-positive total is ignored, so
        // only the server cap limits the result.
        if (gameListMaxLevel > serverShowLevel) {
            gameListMaxLevel = serverShowLevel;
        }

        if (totalLevelCount > 0 && gameListMaxLevel > totalLevelCount) {
            gameListMaxLevel = totalLevelCount;
        }

        LogUtils.debug("getGameMaxShowLevel gameMaxShowLevel=" + gameListMaxLevel + "  userCurLevel=" + userCurLevel + " firstShow=" + firstShow + " stepAdd=" + intervalShow);
        return gameListMaxLevel;
    }


}
