package com.brivovel.tiwang.util.appstore;

import android.app.Dialog;

import java.util.List;

/**
 * Permission callback object for requesting coarse/fine location permissions.
 *
 * <p>Dismisses the tip dialog and shows a message for the denied or granted result.</p>
 */
class LocationCallback implements com.hjq.permissions.OnPermissionCallback {
    final LocationPermissionTask owner;
    final Dialog dialog;

    LocationCallback(LocationPermissionTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Both paths dismiss the tip dialog before showing their message. The never flag is
        // ignored here.
        dialog.dismiss();
        PermissionReqUtil.showMessage(owner.activity,
                "\u60a8\u62d2\u7edd\u4e86\u5b9a\u4f4d\u6743\u9650\uff0c\u6211\u4eec\u65e0\u6cd5\u4e3a\u60a8\u5206\u914d\u6700\u4f73\u670d\u52a1\u5668\uff0c\u53ef\u80fd\u4f1a\u5f71\u54cd\u6570\u636e\u52a0\u8f7d");
    }

    @Override
    public void onGranted(List<String> permissions, boolean never) {
        dialog.dismiss();
        PermissionReqUtil.showMessage(owner.activity, "\u7533\u8bf7\u6210\u529f");
    }
}
