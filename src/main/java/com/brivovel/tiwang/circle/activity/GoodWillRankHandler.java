/*
 * Handler that acts only on messages whose what is 8194 and ignores all others. For such a message
 * it loads the activity's rankList into the rank adapter, shows a toast if that list is null or
 * empty, and dismisses the loading indicator. The no-argument Handler constructor ties it to the
 * looper of the thread that creates it.
 */
package com.brivovel.tiwang.circle.activity;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.ToastUtils;

class GoodWillRankHandler extends Handler {

    final GoodWillRankActivity activity;

    GoodWillRankHandler(GoodWillRankActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 8194) {

            this.activity.rankAdapter.setRanks(this.activity.rankList);
            if (this.activity.rankList == null || this.activity.rankList.size() == 0) {

                ToastUtils.showShortToast(this.activity.activity, "当前周期目前没有用户获取到好心值");
            }
            this.activity.dismissLoading();
        }
    }
}
