/*
 * Works out how much experience a finished game earns: a daily total cap first, then whether the
 * game type may earn today, then a tier by play time. Eligibility is stored as one boolean per
 * type in OtherGameCache, and isGameCanGetExp re-rolls those flags whenever the stored reset time
 * is not today. The re-roll enables five random types from a nine-type pool and two of four sudoku
 * types, and disables OgShuDuChuji.
 */
package com.brivovel.tiwang.gameexp;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.util2.ExpReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 游戏经验的 处理
 */
public class GameExpManager {
    private static final String LOG_TAG = GameExpManager.class.getSimpleName()+"_";
    /**
     * Returned instead of 0 so callers can tell the daily cap apart from a type that earns nothing
     * today.
     */
    public static final int CAP_REACHED = -1;
    public static final int MAX_ENABLED_TYPES = 5;
    private static final String CAN_ADD_EXP_TYPE_PREFIX = "canAddExpGameType_";
    private static final String RESET_TIME_KEY = "KEY_reset_canAddExpGame_time";

    /**
     * Tiers by gameTime: below 30 gives 2, 30 to 59 gives 4, 60 to 119 gives 6, 120 to 179 gives
     * 8, 180 or more gives 10; for example 75 gives 6.
     */
    public static int getGameExp(GameType gameType, int count, long gameTime) {
        int exp = 2;
        // 每日经验封顶，达到就不会加经验
        if (ExpReportUtil.getTodayAllExp() >= AppInitializer.timeoutMillis) {
            return CAP_REACHED;
        }
        // This check may also re-roll today's enabled types as a side effect.
        if (!isGameCanGetExp(gameType)) {
            return 0;
        }
        // 按游戏时长分档计算经验
        if (gameTime >= 30 && gameTime < 60) {
            exp = 4;
        } else if (gameTime >= 60 && gameTime < 120) {
            exp = 6;
        } else if (gameTime >= 120 && gameTime < 180) {
            exp = 8;
        } else if (gameTime >= 180) {
            exp = 10;
        }
        return exp;
    }

    /** 这个游戏是不是能获得经验  */
    public static boolean isGameCanGetExp(GameType gameType) {
        if (gameType==null){
            return false;
        }
        // 每日经验封顶
        int todayExp = ExpReportUtil.getTodayAllExp();
        LogUtil.debug(LOG_TAG + " isGameCanGetExp gameType=" + gameType.getKey()+" todayAllExp="+todayExp);
        if (todayExp >= AppInitializer.timeoutMillis) {
            return false;
        }
        // A missing time reads as 0, which is not today, so the first call ever performs a
        // re-roll.
        long time = OtherGameCache.getLongValue(RESET_TIME_KEY, 0L);
        if (!DateUtil.isToday(time)) {
            resetDailyExpTypes();
        }
        // Defaults to true, so a type never written by the re-roll can always earn.
        return OtherGameCache.getBooleanValue(CAN_ADD_EXP_TYPE_PREFIX + gameType.getKey(), true);
    }

    private static void resetDailyExpTypes() {
        List<GameType> canAddType = new ArrayList();
        canAddType.add(GameType.QANaoLi);
        canAddType.add(GameType.GuessTwister);
        canAddType.add(GameType.IdiomJieLong);
        canAddType.add(GameType.IdiomImgGuess);
        canAddType.add(GameType.IdiomQA);
        canAddType.add(GameType.QABaiKe);

        canAddType.add(GameType.GuessRiddle);
        canAddType.add(GameType.GuessXieHouYu);
        canAddType.add(GameType.OgChaiZi);

        // After shuffling, the first MAX_ENABLED_TYPES entries are enabled and the remaining four
        // disabled.
        Collections.shuffle(canAddType);
        for (int i = 0; i < canAddType.size(); i++) {
            GameType type = canAddType.get(i);
            String cacheKey = CAN_ADD_EXP_TYPE_PREFIX + type.getKey();
            if (i < MAX_ENABLED_TYPES) {
                OtherGameCache.putValue(cacheKey, true);
            } else {
                OtherGameCache.putValue(cacheKey, false);
            }
        }
        //数独处理
        OtherGameCache.putValue(CAN_ADD_EXP_TYPE_PREFIX + GameType.OgShuDuChuji.getKey(), false);
        canAddType.clear();
        canAddType.add(GameType.OgShuDuAll);
        canAddType.add(GameType.OgShuDuZhongji);
        canAddType.add(GameType.OgShuDuGaoji);
        canAddType.add(GameType.OgShuDuKunNan);
        Collections.shuffle(canAddType);
        for (int i = 0; i < canAddType.size(); i++) {
            GameType type = canAddType.get(i);
            String cacheKey = CAN_ADD_EXP_TYPE_PREFIX + type.getKey();
            if (i < 2) {
                OtherGameCache.putValue(cacheKey, true);
            } else {
                OtherGameCache.putValue(cacheKey, false);
            }
        }

        // Written last, so if any earlier write throws, the next check re-rolls again.
        OtherGameCache.putValue(RESET_TIME_KEY, System.currentTimeMillis());
    }
}
