/*
 * Holds one grid item's position, a game number and a display mode, as a plain mutable record
 * whose fields can be read directly or through getters and setters.
 */
package com.brivovel.tiwang.jyds;

public class JydsItem {

    public static final int SHOW_TYPE_0 = 0;
    public static final int SHOW_TYPE_1 = 1;
    public static final int SHOW_TYPE_2 = 2;

    public int itemIndex;
    public int gameNumber;
    /**
     * Every new item starts in display mode SHOW_TYPE_0 until setShowType changes it; the three
     * constants are the only modes named here.
     */
    public int showType = SHOW_TYPE_0;

    public JydsItem(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getShowType() {
        return showType;
    }

    @Override
    public String toString() {
        return "JydsItem{" +
                "itemIndex=" + itemIndex +
                ", gameNumber=" + gameNumber +
                ", showType=" + showType +
                '}';
    }

    public void setGameNumber(int gameNumber) {
        this.gameNumber = gameNumber;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
