/*
 * Records how long a privacy content dialog stayed open once it is dismissed and turns that time
 * into a coarse range label. It reads SecretContentDialog.showStartTime and updates the stored
 * longest time and the show count in shared preferences. When the host activity is LaunchActivity
 * it queues the label and count for later reporting; any other host sends them as analytics events
 * right away.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.activity.LaunchActivity;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

class ContentDialogDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;

    ContentDialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        long spaceTime = (System.currentTimeMillis() - SecretContentDialog.showStartTime) / 1000L;
        int spaceSecond;
        // Elapsed time is capped at one hour. The cap also keeps the int cast in range when
        // showStartTime is far in the past.
        if (spaceTime > 60 * 60) {
            spaceSecond = 60 * 60;
        } else {
            spaceSecond = (int) spaceTime;
        }
        int oldMaxShowSecond = SharedPrefUtil.getSharedInt("key_privacydia_max_show_time", 0);
        // The total show count goes up on every dismiss, before the branch below, so both paths
        // see the new total.
        int newNum = SharedPrefUtil.addSharedInt("key_privacydia_show_count", 1);
        if (spaceSecond > oldMaxShowSecond) {
            SharedPrefUtil.saveSharedValue("key_privacydia_max_show_time", spaceSecond);
        }
        // Ranges run in 5 s steps under 30 s, 10 s steps under 600 s and 30 s steps under 1200 s,
        // and 1200 s or more becomes "1200". For example, 17 gives "15——20", 47 gives "40——50" and
        // 700 gives "690——720".
        String spaceUmeng = "1200";
        if (spaceSecond < 30) {
            int s0 = spaceSecond / 5 * 5;
            spaceUmeng = s0 + "——" + (s0 + 5);
        } else if (spaceSecond < 60 * 10) {
            int s0 = spaceSecond / 10 * 10;
            spaceUmeng = s0 + "——" + (s0 + 10);
        } else if (spaceSecond < 60 * 20) {
            int s0 = spaceSecond / 30 * 30;
            spaceUmeng = s0 + "——" + (s0 + 30);
        }
        LogUtil.error("PrivacyContentDialog onDismiss spaceSecond=" + spaceSecond + " oldSpaceSecond=" + oldMaxShowSecond + "  spaceUmeng=" + spaceUmeng + " newNum=" + newNum + "  " + activity.getClass() + "  " + (activity.getClass() == LaunchActivity.class));
        if (activity.getClass() == LaunchActivity.class) {
            // 记录尚未上报的统计数据
            if (spaceSecond > oldMaxShowSecond) {
                // This compares against the maximum read before the update above, so the queued
                // label changes only on a new record.
                SharedPrefUtil.saveSharedValue("key_unpost_privacydia_max_showtime", spaceUmeng);
            }
            // The unposted count grows only for dismissals over the launch screen;
            // key_privacydia_show_count grows for all of them.
            SharedPrefUtil.addSharedInt("key_unpost_privacydia_show_count", 1);
        } else {
            UmengEventTracker.logMsgUse("cs_ysdia_time", spaceUmeng, false);
            UmengEventTracker.logMsgUse("cs_ysdia_num", "" + newNum, false);
        }
    }
}
