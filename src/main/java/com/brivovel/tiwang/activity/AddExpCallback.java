/*
 * Receives the result of an experience submission for the answer report screen and writes it into
 * that activity's fields and views. A failed submission zeroes the shown gain, shows the error
 * code and gives back the used test attempt for the two test task types.
 */
package com.brivovel.tiwang.activity;

import android.view.View;

import com.brivovel.tiwang.testnum.SuiJiCache;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;

class AddExpCallback implements LevelExpUtil.IAddExpCallBack {

    private final AnsReportActivity activity;

    AddExpCallback(AnsReportActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTaskLimitReached() {
        activity.showToast("今日该玩法有效次数已完成");
    }

    @Override
    public void onExpAdded(boolean success, int expAdd, String errCode) {
        // This is stored before the branch, so even a failed call leaves expAdd here.
        // AnsReportHandler only offers the double button when this value is above zero.
        activity.rewardExp = expAdd;
        if (success) {
            activity.showAddExpResult();
        } else {
            activity.tvAddExp.setText("0");
            activity.tvError.setText("经验提交失败，错误码：" + errCode);
            activity.tvError.setVisibility(View.VISIBLE);
            //重置可测试次数
            if (activity.expTaskType == ExpTaskType.test_suiji) {
                // Adding -1 hands the attempt back; other task types keep their count unchanged.
                SuiJiCache.addUsedTestNum(-1);
                activity.tvLeftCount.setText("剩余次数：" + SuiJiCache.getLeftTestNum());
            } else if (activity.expTaskType == ExpTaskType.test_tiwang) {
                ZhengBaCache.addUsedTestNum(-1);
                activity.tvLeftCount.setText("剩余次数：" + ZhengBaCache.getRemainingTestNum());
            }
        }
    }
}
