/*
 * Holds one experience task: its key, name, base and VIP-extra goal counts, per-completion
 * experience and VIP-extra experience, daily flag and completed count. getTargetNum derives the
 * goal from baseNum, vipAddNum and UserInfoHelper.isWriteBlocked(). For the two test keys,
 * SuiJiCache or ZhengBaCache computes the goal from this task instead. matchesType compares
 * taskKey with an ExpTaskType key.
 */
package com.brivovel.tiwang.modelocal.level;

import android.text.TextUtils;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.testnum.SuiJiCache;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;

/**
 * 任务信息 已完成数量 和 下一等级任务目标数量
 */
public class ExpTask {
    // 任务 key
    private String taskKey;
    private String taskName;
    // 基础目标 任务量
    private int baseNum;
    // 已完成任务量
    private int doneNum;
    // vip増加 任务量
    private int vipAddNum;
    // 单项任务经验
    private int expOnce;
    // vip增加 任务经验值
    private int vipAddExp;
    // 是否为日常任务
    private boolean daily;
    private String descript;

    /**
     * Arguments come in the order key, name, baseNum, vipAddNum, expOnce, vipAddExp, isDaily,
     * done, which differs from the field order, so positional calls must follow this list;
     * descript is left null until setDescript.
     */
    public ExpTask(String key, String name, int baseNum, int vipAddNum, int expOnce, int vipAddExp,
                   boolean isDaily, int done) {
        this.taskKey = key;
        this.taskName = name;
        this.baseNum = baseNum;
        this.vipAddNum = vipAddNum;
        this.expOnce = expOnce;
        this.vipAddExp = vipAddExp;
        this.daily = isDaily;
        this.doneNum = done;
    }

    public boolean matchesType(ExpTaskType type) {
        // Guards against an empty key or a null type before comparing, unlike getTargetNum, which
        // calls equals on taskKey directly and would throw on a null key.
        return !TextUtils.isEmpty(taskKey) && (type != null) && taskKey.equals(type.getKey());
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    // 每一次任务完成 添加的 经验值
    public int getExpOnce() {
        return expOnce;
    }

    public String getTaskKey() {
        return taskKey;
    }

    /**
     * 任务的目标完成数量
     */
    public int getTargetNum() {
        // Example: baseNum 3 and vipAddNum 2 give 5 when isWriteBlocked() is true, else 3.
        int num = baseNum;
        if (UserInfoHelper.isWriteBlocked()) {
            num += vipAddNum;
        }
        // For the test_suiji key ("QASuiJi") or the test_tiwang key, the cache result replaces the
        // computed sum entirely, so baseNum and vipAddNum count there only as far as those cache
        // methods read them from this task.
        if (taskKey.equals(ExpTaskType.test_suiji.getKey())) {
            num = SuiJiCache.getMaxTestNum(this);
        } else if (taskKey.equals(ExpTaskType.test_tiwang.getKey())) {
            num = ZhengBaCache.computeMaxTestNum(this);
        }
        return num;
    }

    public int getVipAddExp() {
        return vipAddExp;
    }

    public int getVipAddNum() {
        return vipAddNum;
    }

    public boolean isDaily() {
        return daily;
    }

    @Override
    public String toString() {
        return "ExpTask{" +
                ", taskKey='" + taskKey + '\'' +
                ", taskName='" + taskName + '\'' +
                ", baseNum=" + baseNum +
                ", doneNum=" + doneNum +
                ", vipAddNum=" + vipAddNum +
                ", expOnce=" + expOnce +
                ", vipAddExp=" + vipAddExp +
                ", isDaily=" + daily +
                ", descript=" + descript +
                '}';
    }

    public int getBaseNum() {
        return baseNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public void setVipAddExp(int vipAddExp) {
        this.vipAddExp = vipAddExp;
    }

    public void setVipAddNum(int vipAddNum) {
        this.vipAddNum = vipAddNum;
    }

    public void setBaseNum(int baseNum) {
        this.baseNum = baseNum;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setExpOnce(int expOnce) {
        this.expOnce = expOnce;
    }

    public void setDaily(boolean daily) {
        this.daily = daily;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getDescript() {
        return descript;
    }
}
