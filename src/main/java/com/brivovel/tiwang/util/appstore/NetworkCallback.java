/*
 * Receives the result of NetworkPermissionTask's ACCESS_NETWORK_STATE request. Either outcome
 * first dismisses the tip dialog, then shows a message on the owner task's activity through
 * PermissionReqUtil.showMessage.
 */
package com.brivovel.tiwang.util.appstore;

import android.app.Dialog;

import java.util.List;

/**
 * Permission callback class for network state permission.
 *
 * <p>Dismisses the dialog and shows status messages
 * on denied or granted permissions.</p>
 */
class NetworkCallback implements com.hjq.permissions.OnPermissionCallback {
    final NetworkPermissionTask owner;
    final Dialog dialog;

    NetworkCallback(NetworkPermissionTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        dialog.dismiss();
        // Only a message is shown. Nothing is passed back to a caller, and the never flag is
        // ignored.
        PermissionReqUtil.showMessage(owner.activity,
                "\u60a8\u53d6\u6d88\u4e86\u8fdb\u884c\u7f51\u7edc\u7533\u8bf7\u64cd\u4f5c\uff0c\u7a0b\u5e8f\u53ef\u80fd\u56e0\u65e0\u6cd5\u6b63\u5e38\u5b9e\u73b0\u7f51\u7edc\u8bf7\u6c42\u5bfc\u81f4\u65e0\u6cd5\u4f7f\u7528\u3002");
    }

    @Override
    public void onGranted(List<String> permissions, boolean never) {
        dialog.dismiss();
        // The granted list and flag are unused, so a partial grant gets the same message.
        PermissionReqUtil.showMessage(owner.activity, "\u7533\u8bf7\u6210\u529f");
    }
}
