/*
 * Builds the older game list. queryGames walks a fixed set of four game types in order, skips the
 * ones GameListManager hides, and copies each one's name, icon and colour together with the
 * player's progress into a new GameItem.
 */
package com.brivovel.tiwang.repository.game;

import android.content.Context;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.game.level.GameListManager;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.helper.GameItem;
import com.brivovel.tiwang.players.view.helper.GameListModel;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of the older game list, built from the game list's own entries with the player's
 * progress; hidden games are left out.
 */
public class GameRepository {

    /**
     * The order of this array is the order of the result.
     */
    private static final GameType[] GAMES = {GameType.IdiomQA, GameType.IdiomImgGuess,
            GameType.GuessRiddle, GameType.GuessXieHouYu};

    private static GameRepository instance;

    /**
     * Created lazily once; synchronized so two threads cannot create two instances.
     */
    public static synchronized GameRepository getInstance() {
        if (instance == null) {
            instance = new GameRepository();
        }
        return instance;
    }

    /**
     * Builds a new list on each call; it is empty when all four games are hidden.
     */
    public List<GameItem> queryGames(Context context) {
        GameListManager manager = GameListManager.getInstance();
        List<GameItem> games = new ArrayList<>();
        for (GameType type : GAMES) {
            if (manager.isHidden(type)) {
                continue;
            }
            GameListModel model = manager.buildGameItem(type, context);
            GameItem item = new GameItem();
            // Ids count only the shown games, from 1 upward: with GuessRiddle hidden,
            // GuessXieHouYu gets id 3.
            item.id = games.size() + 1;
            item.type = type;
            item.name = model.getGameName();
            item.namePy = model.getGameNamePy();
            item.icon = model.getIcon();
            // Every game gets the same fallback icon.
            item.defaultIcon = R.drawable.ic_game_idiomqa;
            item.textColor = model.getTextColorName();
            // The unlocked level minus one, so a player on level 1 has passed 0 levels.
            item.passedCount = UserInfoHelper.getUserGameLevel(type) - 1;
            item.totalCount = GameLevelUtil.getMaxShowLevel(context, type);
            games.add(item);
        }
        return games;
    }
}
