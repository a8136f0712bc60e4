/*
 * When the dialog is dismissed, sends MusService the same p_state 93 broadcast that finishGame
 * sends, then starts the default background music through BgMusicUtil.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.music.player.BgMusicUtil;

import com.lanrivel.pub.service.MusService;

class JiYiDaShiDismissListener implements DialogInterface.OnDismissListener {
    final Activity activity;

    JiYiDaShiDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intent intent = new Intent(MusService.receiverAction);
        intent.putExtra("p_state", 93);
        activity.sendBroadcast(intent);

        BgMusicUtil.playDefaultBgMusic(activity);
    }
}
