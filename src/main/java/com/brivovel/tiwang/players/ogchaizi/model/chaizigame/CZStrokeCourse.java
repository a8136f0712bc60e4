/*
 * Output of CZCartoonInfo.getCharData for one stroke, which numbers the strokes from 1, with a
 * selection flag for callers.
 */
package com.brivovel.tiwang.players.ogchaizi.model.chaizigame;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * 单个笔画的正向与反向点序列
 */
public class CZStrokeCourse {
    public boolean isSelected = false;
    public ArrayList<Point> posList;
    public ArrayList<Point> negList;
    public int strokeIndex = 1;
}
