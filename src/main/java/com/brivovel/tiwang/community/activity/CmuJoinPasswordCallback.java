package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.community.dialog.PasswordInputDialogs;
import com.brivovel.tiwang.community.model.CommunityInfo;

/** 输入密码返回回调处理。 */
class CmuJoinPasswordCallback implements PasswordInputDialogs.DialogCallBack {
    final CmuSearchActivity activity;
    final CommunityInfo info;
    CmuJoinPasswordCallback(CmuSearchActivity activity, CommunityInfo info) {
        this.activity = activity;
        this.info = info;
    }
    @Override
    public void onPasswordEntered(String inputPassword) {
        // The server checks the typed password on join; a wrong one fails there.
        activity.joinCmu(info.getIdString(), inputPassword);
    }
}
