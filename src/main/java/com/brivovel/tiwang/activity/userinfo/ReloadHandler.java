/*
 * Handler for the user info settings activity that plays the default background music when it
 * receives a message whose what is 100; any other message gets only the base handling.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.os.Handler;
import android.os.Message;

import app.music.player.BgMusicUtil;

class ReloadHandler extends Handler {
    final SheZhiUserInfoActivity activity;

    ReloadHandler(SheZhiUserInfoActivity activity) {this.activity = activity;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100) {
            BgMusicUtil.playDefaultBgMusic(activity.context);
        }
    }
}
