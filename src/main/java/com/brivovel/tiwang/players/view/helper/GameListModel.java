/*
 * Holds the display data for one game-list entry: its GameType, gameName and gameNamePy strings,
 * an icon resource, two text colours, and normal and pressed background resources, all passed to
 * the constructor. The constructor does not set totalGameLevel or userPassLevel, so both stay 0
 * until their setters are called. Fields are public and also have getters and setters.
 * GameGrideAdapter reads textColorName and textColorNamePy directly and the rest through getters.
 */
package com.brivovel.tiwang.players.view.helper;

import com.brivovel.tiwang.modelocal.enums.GameType;

public class GameListModel {
    public GameType type;
    public String gameName;
    public String gameNamePy;
    public int    icon; //游戏名称字样图标
    public int    totalGameLevel; //总关卡
    public int    userPassLevel;  //用户通过
    public  int    textColorName;
    public  int    textColorNamePy;
    public int    bgNormal;
    public int    bgPress;
    /**
     * The parameter iconStr is an int resource id and is stored in icon. The other arguments are
     * stored in the same order as the fields, except that the two level counts are left out.
     */
    public GameListModel(GameType itemType, String name, String namePy, int iconStr, int textColorName,
                         int textColorNamePy, int bgNormal,int bgPress){

        this.type=itemType;
        this.gameName=name;
        this.gameNamePy=namePy;
        this.icon=iconStr;
        this.textColorName=textColorName;
        this.textColorNamePy=textColorNamePy;
        this.bgNormal=bgNormal;
        this.bgPress=bgPress;
    }


    public void setType(GameType type) {
        this.type = type;
    }

    public void setGameNamePy(String gameNamePy) {
        this.gameNamePy = gameNamePy;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameNamePy() {
        return gameNamePy;
    }

    public GameType getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public void setUserPassLevel(int userPassLevel) {
        this.userPassLevel = userPassLevel;
    }

    public int getTextColorNamePy() {
        return textColorNamePy;
    }

    public int getTotalGameLevel() {
        return totalGameLevel;
    }

    public int getUserPassLevel() {
        return userPassLevel;
    }

    @Override
    public String toString() {
        // Prints every field, including the two level counts; the type appears as itemType and the
        // icon as ivIcon.
        return "GameListModel{" +
                "itemType=" + type +
                ", gameName='" + gameName + '\'' +
                ", gameNamePy='" + gameNamePy + '\'' +
                ", ivIcon=" + icon +
                ", totalGameLevel=" + totalGameLevel +
                ", userPassLevel=" + userPassLevel +
                ", textColorName=" + textColorName +
                ", textColorNamePy=" + textColorNamePy +
                ", bgNormal=" + bgNormal +
                ", bgPress=" + bgPress +
                '}';
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getBgPress() {
        return bgPress;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTextColorName(int textColorName) {
        this.textColorName = textColorName;
    }

    public void setTextColorNamePy(int textColorNamePy) {
        this.textColorNamePy = textColorNamePy;
    }

    /**
     * The only place totalGameLevel is assigned, since the constructor leaves it at 0.
     */
    public void setTotalGameLevel(int totalGameLevel) {
        this.totalGameLevel = totalGameLevel;
    }

    public int getTextColorName() {
        return textColorName;
    }

    public int getBgNormal() {
        return bgNormal;
    }

    public void setBgPress(int bgPress) {
        this.bgPress = bgPress;
    }

    public void setBgNormal(int bgNormal) {
        this.bgNormal = bgNormal;
    }
}
