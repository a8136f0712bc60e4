/*
 * Runs a once-a-second countdown through the activity's timer handler. When 180 seconds have built
 * up, it hides the countdown text and submits an experience task, and ExpTaskCallback receives the
 * result.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.user.LevelExpUtil;

class CountdownHandler extends Handler {
    final CrazyQaActivity activity;
    CountdownHandler(CrazyQaActivity a){activity=a;}
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // ticks once a second until 180 seconds have passed, then submits the experience task
        if (msg.what == 101) {
            // The counter is static on CrazyQaActivity, so every instance in the process shares it
            // and it is not reset per screen.
            CrazyQaActivity.elapsedSeconds++;
            int left = (180 - CrazyQaActivity.elapsedSeconds);
            if (left > 0) {
                // Pending 101 messages are cleared before the next one is posted, so only one tick
                // is queued and extra posts cannot speed up the count.
                activity.timerHandler.removeMessages(101);
                activity.timerHandler.sendEmptyMessageDelayed(101, 1000);
                activity.expLeftTimeText.setText(left + "秒后可获得经验值+50");
                activity.expLeftTimeText.setVisibility(View.VISIBLE);
            } else {
                activity.expLeftTimeText.setVisibility(View.GONE);
                activity.timerHandler.removeMessages(101);
                ExpTask task = LevelExpUtil.buildExpTask(ExpTaskType.test_crazy);
                LevelExpUtil.addTaskNumExp(ExpTaskType.test_crazy, task.getExpOnce(), new ExpTaskCallback(this,task));
            }
        }
    }

}
