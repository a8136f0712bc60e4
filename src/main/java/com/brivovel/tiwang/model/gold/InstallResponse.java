/*
 * Reply to an install-app task. success and detail are public fields, award has only a getter, and
 * toString prints the award alone.
 */
package com.brivovel.tiwang.model.gold;

import java.io.Serializable;

/**
 * 安装应用任务的奖励金币。
 */
public class InstallResponse implements Serializable {

    public boolean success;
    public String detail;
    private int award;

    public int getAward() {
        return award;
    }

    @Override
    public String toString() {
        return "InstallResponse{" +
                "award=" + award +
                '}';
    }
}
