/*
 * Plain data holder for a request between two user ids and its time; the constructor leaves
 * onLineType at 0.
 */
package com.brivovel.tiwang.control.mimc.model.mycontent;

public class OnLineModle {
    public String reqUserId;
    public String reposUserId;
    public long reqTime;
    public int onLineType;

    public OnLineModle(String reqUserId, String reposUserId, long reqTime) {
        this.reqUserId = reqUserId;
        this.reposUserId = reposUserId;
        this.reqTime = reqTime;
    }
}
