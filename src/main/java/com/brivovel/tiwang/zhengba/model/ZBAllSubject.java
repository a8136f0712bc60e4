/*
 * Holds a title and three separate lists of ZBSubject, named xiaoxue, chuzhong and gaozhong, each
 * with its own getter and setter. Any list left unset stays null, so callers must check it before
 * iterating.
 */
package com.brivovel.tiwang.zhengba.model;

import java.util.List;

public class ZBAllSubject {
    private String title;

    /**
     * The setters store the list references they are given, so a ZBSubject placed in more than one
     * of these lists is the same shared object in each.
     */
    private List<ZBSubject> xiaoxue;
    private List<ZBSubject> chuzhong;
    private List<ZBSubject> gaozhong;
    public String getTitle() {
        return title;
    }

    public List<ZBSubject> getXiaoxue() {
        return xiaoxue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setXiaoxue(List<ZBSubject> xiaoxue) {
        this.xiaoxue = xiaoxue;
    }

    public List<ZBSubject> getChuzhong() {
        return chuzhong;
    }

    public void setChuzhong(List<ZBSubject> chuzhong) {
        this.chuzhong = chuzhong;
    }

    public List<ZBSubject> getGaozhong() {
        return gaozhong;
    }

    public void setGaozhong(List<ZBSubject> gaozhong) {
        this.gaozhong = gaozhong;
    }

    @Override
    public String toString() {
        return "ZBAllSubject{" +
                "title='" + title + '\'' +
                ", xiaoxue=" + xiaoxue +
                ", chuzhong=" + chuzhong +
                ", gaozhong=" + gaozhong +
                '}';
    }
}
