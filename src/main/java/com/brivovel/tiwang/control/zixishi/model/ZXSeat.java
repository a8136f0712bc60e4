/*
 * Serializable seat in a study room. It holds the building and room, the study timing, an
 * introduction, whether the current user sits there, and the seated user's info.
 */
package com.brivovel.tiwang.control.zixishi.model;

import java.io.Serializable;

/**
 * 自习室的一个座位；buildingType 是 ZXBuildingType 的常量名，mySelf 表示坐在这里的是当前用户。
 */
public class ZXSeat implements Serializable {
    private int id;
    /**
     * buildingType and roomNum are public as well as having accessors, so callers can change them
     * without the setters.
     */
    public String buildingType;
    public int roomNum;
    private String buildDescrip;
    /**
     * focusType, endTime, buildDescrip and mySelf have getters but no setters here.
     */
    private int focusType;
    private int studyTime;
    /**
     * startTime, endTime and studyTime are passed through as they come; their units are not fixed
     * by this class.
     */
    private long startTime;
    private long endTime;
    private String introduce;
    private boolean mySelf;
    /**
     * May be null; the id-code listeners check it before reading the user id.
     */
    private ZXUserInfo userInfo;

    public int getId() {
        return id;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getBuildDescrip() {
        return buildDescrip;
    }

    public int getFocusType() {
        return focusType;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public boolean isMySelf() {
        return mySelf;
    }

    public ZXUserInfo getUserInfo() {
        return userInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setUserInfo(ZXUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Leaves out buildDescrip and introduce.
     */
    @Override
    public String toString() {
        return "ZXSeat{" +
                "id=" + id +
                ", buildingType='" + buildingType + '\'' +
                ", roomNum=" + roomNum +
                ", focusType=" + focusType +
                ", studyTime=" + studyTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", mySelf=" + mySelf +
                ", userInfo=" + userInfo +
                '}';
    }
}
