/*
 * Accumulates one stroke's outline as a flat list of x, y pairs stored as shorts, plus indices
 * into that list that mark sync points. CZCartoonInfo fills both while parsing and later pairs
 * points from the two ends using those indices.
 */
package com.brivovel.tiwang.players.ogchaizi.model.chaizigame;

import java.util.ArrayList;
import java.util.List;

public class CZCharStroke {
    private List<Short> pointList = new ArrayList<Short>();
    private List<Integer> syncIndexList = new ArrayList<Integer>();

    /**
     * Casting to short keeps only the low 16 bits, so values outside -32768 to 32767 wrap.
     */
    public void addPoint(int x, int y) {
        pointList.add((short)x);
        pointList.add((short)y);
    }

    /**
     * 添加同步点索引
     * @param index 同步点在笔画点列表中的位置
     */
    public void addSyncIndex(int index) {
        syncIndexList.add(index);
    }

    public void clear() {
        pointList.clear();
        syncIndexList.clear();
    }

    public List<Short> getPointList() {
        return pointList;
    }

    public List<Integer> getSyncIndexList() {
        return syncIndexList;
    }

    public String toString() {
        String result = "";

        result += "ptList size = "  + pointList.size() + "\r\n";
        result += "" + pointList.toString() + "\r\n";
        result += "syncList size = "  + syncIndexList.size() + "\r\n";
        result += "" + syncIndexList.toString() + "\r\n";

        return result;
    }
}
