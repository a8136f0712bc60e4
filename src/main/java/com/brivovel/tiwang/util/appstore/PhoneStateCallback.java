package com.brivovel.tiwang.util.appstore;

import android.app.Dialog;

import java.util.List;

/**
 * Result callback of the phone state permission request.
 *
 * <p>Shows a message for the result and dismisses the tip dialog.</p>
 */
class PhoneStateCallback implements com.hjq.permissions.OnPermissionCallback {
    final PhoneStatePermissionTask owner;
    final Dialog dialog;

    PhoneStateCallback(PhoneStatePermissionTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Both paths dismiss the dialog passed in by PhoneStatePermissionTask, here after the
        // message rather than before.
        PermissionReqUtil.showMessage(owner.activity,
                "\u60a8\u62d2\u7edd\u4e86\u7535\u8bdd\u6743\u9650\uff0c\u8d26\u53f7\u53ef\u80fd\u4f1a\u5bfc\u81f4\u8d26\u53f7\u521d\u59cb\u5316\u5f02\u5e38");
        dialog.dismiss();
    }

    @Override
    public void onGranted(List<String> permissions, boolean never) {
        PermissionReqUtil.showMessage(owner.activity, "\u7533\u8bf7\u6210\u529f");
        dialog.dismiss();
    }
}
