/*
 * Holds the hidden game keys, parsed from a "&"-separated string, and builds one list row per game
 * type. Each row gets an icon, colours and backgrounds, plus a subtitle that depends on whether
 * the game gives experience. Each row also carries the user's level and the shown level count from
 * GameLevelUtil. openGame routes a tapped row either to LevelActivity with the type key or to the
 * Sudoku difficulty dialog.
 */
package com.brivovel.tiwang.game.level;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.shudu.dialog.HardTypeDialogHelper;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.players.view.helper.GameListModel;
import com.brivovel.tiwang.util2.ThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表管理类
 * 1. 记录被隐藏的游戏
 * 2. 构造游戏列表数据
 */

public class GameListManager {

    /**
     * 被隐藏的游戏列表
     */
    private static List<String> hiddenGameTypes;

    /**
     * Created lazily in getInstance. The hidden list is static, so it is shared no matter which
     * instance reads it.
     */
    private static GameListManager instance;

    private GameListManager() {

    }

    /**
     * The null check is repeated inside the class lock, so two threads racing past the outer check
     * still create only one instance.
     */
    public static GameListManager getInstance() {
        if (instance == null) {
            synchronized (GameListManager.class) {
                if (instance == null) {
                    instance = new GameListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置被隐藏的游戏，格式:"key&key"
     */
    public void setHiddenGames(String hiddenGameStr) {
        // Null or empty input returns early and keeps any previously set hidden list.
        if (TextUtils.isEmpty(hiddenGameStr)) {
            return;
        }

        String[] results = hiddenGameStr.split("&");
        // Non-empty input replaces the whole list. Keys that GameType.findByKey cannot resolve are
        // dropped, so "a&b" with only "a" known hides just "a".
        hiddenGameTypes = new ArrayList<>();


        for (String gameTypeKey : results) {
            GameType gameType = GameType.findByKey(gameTypeKey);
            if (gameType != null) {
                hiddenGameTypes.add(gameTypeKey);
                LogUtils.debug("setHidegame hide " + gameTypeKey);
            }
        }
    }

    public boolean isHidden(GameType gameType) {
        // Until setHiddenGames has stored a list, nothing is hidden. Matching uses the type's key
        // string.
        return (hiddenGameTypes != null && hiddenGameTypes.contains(gameType.getKey()));
    }

    /**
     * @param gameType 游戏的类型
     * @return 行数据结构
     */
    public GameListModel buildGameItem(GameType gameType, Context context) {
        // Games that give experience get a two-part subtitle in the theme colour. All other games
        // get a coin-only subtitle in black.
        boolean isGetExpGame = GameExpManager.isGameCanGetExp(gameType); //游戏能否获得经验
        String gameName = GameType.getDisplayName(gameType);
        String subTitle;
        int subTitleColor;
        if (isGetExpGame) {
            subTitle = "+金币 +经验";
            subTitleColor = ThemeColorUtil.getThemeColor();
        } else {
            subTitle = "+金币";
            subTitleColor = Color.BLACK;
        }
        // Stays null for any type not matched below, for example OgXYGeng, Og2048 or most math
        // types. The level setters further down would then throw a NullPointerException, so
        // callers must pass only a type listed in this chain.
        GameListModel gameListModel = null;
        if (gameType == GameType.QANaoLi) {//脑力问答
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_naoli, Color.parseColor("#508136"),
                    subTitleColor,
                    R.drawable.bg_game_9twister_normal,
                    R.drawable.bg_game_9twister_press);
        } else if (gameType == GameType.GuessTwister) {//脑筋急转弯
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_njjzw, Color.parseColor("#508136"),
                    subTitleColor,
                    R.drawable.bg_game_9twister_normal,
                    R.drawable.bg_game_9twister_press);
        } else if (gameType == GameType.OgShuDuAll) {//趣味数独
            // Uses a fixed title instead of GameType.getDisplayName.
            gameListModel = new GameListModel(gameType, "趣味数独", subTitle,
                    R.drawable.ic_game_math_sudu, Color.parseColor("#958426"),
                    subTitleColor,
                    R.drawable.bg_game_6naoli_normal,
                    R.drawable.bg_game_6naoli_press);


        } else if (gameType == GameType.OgMathShuLie) {//数列计算
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_math_shulie, Color.parseColor("#958426"),
                    subTitleColor,
                    R.drawable.bg_game_6naoli_normal,
                    R.drawable.bg_game_6naoli_press);


        } else if (gameType == GameType.IdiomJieLong) {//成语接龙
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_jielong, Color.parseColor("#9B7324"),
                    subTitleColor,
                    R.drawable.bg_game_1idiomjielong_normal,
                    R.drawable.bg_game_1idiomjielong_press);
        } else if (gameType == GameType.IdiomImgGuess) {//看图猜成语
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_jielong, Color.parseColor("#BB6F2F"),
                    subTitleColor,
                    R.drawable.bg_game_3idiompic_normal,
                    R.drawable.bg_game_3idiompic_press);

        } else if (gameType == GameType.IdiomQA) {//成语知识
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_idiomqa, Color.parseColor("#288991"),
                    subTitleColor,
                    R.drawable.bg_game_4idiomqa_normal,
                    R.drawable.bg_game_4idiomqa_press);
        } else if (gameType == GameType.QABaiKe) {//百科知识
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_baike, Color.parseColor("#8E5CA1"),
                    subTitleColor,
                    R.drawable.bg_game_2baike_normal,
                    R.drawable.bg_game_2baike_press);
        } else if (gameType == GameType.GuessRiddle) {//谜语
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_miyu, Color.parseColor("#8E5CA1"),
                    subTitleColor,
                    R.drawable.bg_game_2baike_normal,
                    R.drawable.bg_game_2baike_press);
        } else if (gameType == GameType.GuessXieHouYu) {//歇后语
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_xiehouyu, Color.parseColor("#9B7324"),
                    subTitleColor,
                    R.drawable.bg_game_1idiomjielong_normal,
                    R.drawable.bg_game_1idiomjielong_press);
        }


        else if (gameType == GameType.OgChaiZi) {//拆字
            // Shares the icon and backgrounds used for GuessXieHouYu.
            gameListModel = new GameListModel(gameType, gameName, subTitle,
                    R.drawable.ic_game_xiehouyu, Color.parseColor("#9B7324"),
                    subTitleColor,
                    R.drawable.bg_game_1idiomjielong_normal,
                    R.drawable.bg_game_1idiomjielong_press);
        }


        //设置用户能到达的关卡数和 总关卡数
        //数独：设置所有难度累加起来的通过关数
        if (gameType == GameType.OgShuDuAll) {
            // The row's progress is the sum of the aggregate Sudoku level and all four difficulty
            // levels.
            int userPass = GameLevelUtil.getUserLevel(GameType.OgShuDuAll)
                    + GameLevelUtil.getUserLevel(GameType.OgShuDuChuji)
                    + GameLevelUtil.getUserLevel(GameType.OgShuDuZhongji)
                    + GameLevelUtil.getUserLevel(GameType.OgShuDuGaoji)
                    + GameLevelUtil.getUserLevel(GameType.OgShuDuKunNan);
            gameListModel.setUserPassLevel(userPass);
            // Set to 0 here, even though getMaxShowLevel returns 6000 for OgShuDuAll.
            gameListModel.setTotalGameLevel(0);
        } else {
            gameListModel.setUserPassLevel(GameLevelUtil.getUserLevel(gameType));
            // The total is the currently shown count from the stepping rules, not the full
            // question total from getTotalLevels.
            gameListModel.setTotalGameLevel(GameLevelUtil.getMaxShowLevel(context, gameType));
        }

        return gameListModel;
    }


    //跳转到关卡页面
    public void openGame(Activity activity, GameListModel gameListModel) {
        Intent currentIntent = new Intent(activity, LevelActivity.class);
        switch (gameListModel.getType()) {
            case IdiomJieLong:
            case IdiomImgGuess:
            case QANaoLi:
            case IdiomQA:
            case QABaiKe:
            case OgXYGeng:
            case GuessRiddle:
            case GuessTwister:
            case GuessXieHouYu:
            case OgBMath:
            case OgMathJiSuan:
            case OgMathShuLie:
            case OgPrimMath:
            case OgTuTuiMath:
            case Og2048:
            case OgChaiZi:
                // LevelActivity must read the type under this same "key_gametype" extra.
                currentIntent.putExtra("key_gametype", gameListModel.getType().getKey());
                activity.startActivity(currentIntent);
                break;
            case OgShuDuAll:
                // The aggregate Sudoku entry opens the difficulty dialog instead of starting
                // LevelActivity, so the intent built above goes unused on this path.
                HardTypeDialogHelper.show(activity, null);
                break;
            // Types not listed, including the four individual Sudoku difficulties, do nothing when
            // tapped.
            default:
                break;
        }
    }


}
