/*
 * Completes the open-an-app task for GoldActivity. When onResult fires it credits the app's start
 * gold with a reason ending in appTag, toasts the amount, logs an analytics event, records the
 * start in TaskPrefs and posts the share to the server. ShareAppCallback then uses that reply to
 * reload the task data. onResultDetailed does nothing.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.TaskCallback;
import com.umeng.analytics.MobclickAgent;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.gold.AppModel;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.taskprefs.TaskPrefs;

class StartAppCallback implements TaskCallback {
    final GoldActivity activity;
    final AppModel appModel;
    final String appTag;

    StartAppCallback(GoldActivity activity, AppModel appModel, String appTag) {
        this.activity = activity;
        this.appModel = appModel;
        this.appTag = appTag;
    }

    @Override
    public void onResult(Object data, String message) {
        UserInfoHelper.addGoldWithReason(this.appModel.getStartAppGold(), "赚金(打开)" + this.appTag);
        this.activity.toast("获得任务奖励：" + this.appModel.getStartAppGold() + " 学币");
        MobclickAgent.onEvent(this.activity.activity, "gold_app_start");
        TaskPrefs.recordAppStart(this.appTag);
        ServerUtil.postShareApp(this.activity.activity, this.appModel.getPackageName(), "ZOO", new ShareAppCallback(this));
    }

    @Override
    public void onResultDetailed(Object data, boolean success, String code, String message) {
    }
}
