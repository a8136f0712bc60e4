/*
 * Plain holder that is filled field by field through its public fields, with getters for most of
 * them. id and textColor have no getter and are read directly.
 */
package com.brivovel.tiwang.players.view.helper;

import com.brivovel.tiwang.modelocal.enums.GameType;

/**
 * One game of the older game list: its name, pinyin line, icon, text colour and the player's
 * progress (levels passed of all levels).
 */
public class GameItem {
    public int id;
    public GameType type;
    public String name;
    public String namePy;
    public int icon;
    public int defaultIcon;
    public int textColor;
    /**
     * passedCount and totalCount are counts of levels; GameRepository sets passedCount to the
     * unlocked level minus one.
     */
    public int passedCount;
    public int totalCount;

    public GameType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNamePy() {
        return namePy;
    }

    public int getIcon() {
        return icon;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public int getPassedCount() {
        return passedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String toString() {
        // namePy, the icons and textColor are left out of this text.
        return "GameItem{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", passedCount=" + passedCount +
                ", totalCount=" + totalCount +
                '}';
    }
}
