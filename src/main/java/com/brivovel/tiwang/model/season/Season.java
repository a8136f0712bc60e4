/*
 * One season's data. The start and end times stay as strings and are never parsed here.
 */
package com.brivovel.tiwang.model.season;

import java.io.Serializable;

/**
 * 赛季。
 */
public class Season implements Serializable {

    private int id;
    private String name;
    private String rule;
    private String startTime;
    private String endTime;
    private int awardNumber;
    /** Set by the server while the season is running. */
    private boolean inSeason;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRule() {
        return rule;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getAwardNumber() {
        return awardNumber;
    }

    public boolean isInSeason() {
        return inSeason;
    }

    @Override
    public String toString() {
        // inSeason is left out of toString, so logs do not show whether the season is running.
        return "Season{" +
                "id=" + id +
                ", name=" + name +
                ", rule=" + rule +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", awardNumber=" + awardNumber +
                '}';
    }
}
