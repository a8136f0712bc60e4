/*
 * Reply to a share task. success and detail are public fields, award has only a getter, and
 * toString prints the award alone.
 */
package com.brivovel.tiwang.model.gold;

import java.io.Serializable;

/**
 * 分享任务的奖励金币。
 */
public class ShareResponse implements Serializable {

    public boolean success;
    public String detail;
    private int award;

    public int getAward() {
        return award;
    }

    @Override
    public String toString() {
        return "ShareResponse{" +
                "award=" + award +
                '}';
    }
}
