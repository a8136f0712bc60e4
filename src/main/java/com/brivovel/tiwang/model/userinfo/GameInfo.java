/*
 * Records a game key with a level and a reserved string, and is serialisable for passing between
 * components. Both shorter constructors set reserved to an empty string, so getReserved returns
 * null only if null is passed to the three-argument form or to setReserved.
 */
package com.brivovel.tiwang.model.userinfo;

import java.io.Serializable;

public class GameInfo implements Serializable {
    private String gameKey;
    private int level;
    private String reserved;

    public GameInfo() {
        gameKey=gameKey;
        level=level;
        // Defaults reserved to an empty string; after this constructor gameKey is null and level
        // is 0.
        reserved = "";
    }

    public String getGameKey() {
        return gameKey;
    }

    public int getLevel() {
        return level;
    }

    public String getReserved() {
        return reserved;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        return "GameInfo{" +
                "gameKey='" + gameKey + '\'' +
                ", level=" + level +
                ", reserved='" + reserved + '\'' +
                '}';
    }

    public GameInfo(String gameKey, int level) {
        this.gameKey = gameKey;
        this.level = level;
        this.reserved = "";
    }

    /**
     * Stores reserved exactly as passed, including null, unlike the two shorter constructors.
     */
    public GameInfo(String gameKey, int level, String reserved) {
        this.gameKey = gameKey;
        this.level = level;
        this.reserved = reserved;
    }
}
