/*
 * Groups a user's relations into five lists, one per GuanXiType, and maps each type to its list so
 * callers can work by type instead of by getter. isUserNoRelaShips builds on that mapping to tell
 * whether the user has any relation at all.
 */
package com.brivovel.tiwang.control.relation.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个用户的各类关系。
 */
public class GuanXiInfos implements Serializable {

    private List<GuanXiUserInfo> shifuList;
    private List<GuanXiUserInfo> tudiList;
    private List<GuanXiUserInfo> guimiList;
    private List<GuanXiUserInfo> xiongdiList;
    private List<GuanXiUserInfo> zhiyouList;

    public List<GuanXiUserInfo> getShifuList() {
        return shifuList;
    }

    public List<GuanXiUserInfo> getTudiList() {
        return tudiList;
    }

    public List<GuanXiUserInfo> getGuimiList() {
        return guimiList;
    }

    public List<GuanXiUserInfo> getXiongdiList() {
        return xiongdiList;
    }

    public List<GuanXiUserInfo> getZhiyouList() {
        return zhiyouList;
    }

    /**
     * ZHI_YOU is served by the default branch. A null type throws NullPointerException when the
     * switch reads the enum.
     */
    public List<GuanXiUserInfo> getUserListByType(GuanXiType type) {
        switch (type) {
            case SHI_FU:
                return shifuList;
            case TU_DI:
                return tudiList;
            case GUI_MI:
                return guimiList;
            case XIONG_DI:
                return xiongdiList;
            default:
                return zhiyouList;
        }
    }

    /**
     * Walks every GuanXiType through getUserListByType. A null list and an empty list both count
     * as no relation, so true comes back only when all five are null or empty.
     */
    public boolean isUserNoRelaShips() {
        for (GuanXiType type : GuanXiType.values()) {
            List<GuanXiUserInfo> list = getUserListByType(type);
            if (list != null && !list.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "GuanXiInfos{" +
                "shifuList=" + shifuList +
                ", tudiList=" + tudiList +
                ", guimiList=" + guimiList +
                ", xiongdiList=" + xiongdiList +
                ", zhiyouList=" + zhiyouList +
                '}';
    }
}
