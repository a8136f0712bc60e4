/*
 * Runs the home screen's delayed startup chain from handler messages. Message 2002 starts the user
 * info service and schedules the message login and the background music start. Music only starts
 * when it is enabled, and playback is queued after its service is started. Message 2010 separately
 * asks for network state permission.
 */
package com.brivovel.tiwang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.music.player.BgMusicUtil;

import com.lanrivel.pub.service.MusService;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

class HomeHandler extends Handler {

    private final HomeActivity activity;

    HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2002:
                try {
                    Intent intent = new Intent(MyApplication.getAppContext(), UserInfoService.class);
                    activity.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Timeline from a 2002 at t=0: login (2004) at 1 s, music service (2001) at 2 s
                // and, if that starts, default music (2003) at 3.5 s. Both messages are queued
                // even when the service start above throws.
                activity.handler.sendEmptyMessageDelayed(2001, 2000);

                activity.handler.sendEmptyMessageDelayed(2004, 1000);
                break;
            case 2001:

                if (BgMusicUtil.isBgMusicEnabled(activity.activity)) {
                    try {
                        Intent musicIntent = new Intent(MyApplication.getAppContext(), MusService.class);
                        activity.startService(musicIntent);
                        // Playback is only queued when the service start did not throw.
                        activity.handler.sendEmptyMessageDelayed(2003, 1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2003:
                BgMusicUtil.playDefaultBgMusic(activity.activity);
                break;
            case 2004:
                MimcSendHandleUtil.login();
                break;
            case 2010:
                PermissionReqUtil.requestNetworkState(activity.activity);
                break;
        }
    }
}
