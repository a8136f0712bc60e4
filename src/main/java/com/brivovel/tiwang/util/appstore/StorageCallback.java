/*
 * Receives the result of StoragePermissionTask's request. Both outcomes dismiss the tip dialog. A
 * denial opens a permission dialog through PermissionReqUtil.showPermissionDialog, and a grant
 * shows a short message. Nothing is reported back to a caller.
 */
package com.brivovel.tiwang.util.appstore;

import android.app.Dialog;

import java.util.List;

class StorageCallback implements com.hjq.permissions.OnPermissionCallback {
    final StoragePermissionTask owner;
    final Dialog dialog;

    StorageCallback(StoragePermissionTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        dialog.dismiss();
        // The never flag goes along with two messages so showPermissionDialog can pick the one
        // matching a plain or permanent denial.
        PermissionReqUtil.showPermissionDialog(owner.activity, never, permissions,
                "\u6743\u9650\u7533\u8bf7\u88ab\u62d2\u7edd\uff0c\u7a0b\u5e8f\u8bbf\u95ee\u7f13\u5b58\u7a7a\u95f4\uff0c\u53ef\u80fd\u4f1a\u5f15\u8d77\u90e8\u5206\u529f\u80fd\u4f7f\u7528\u5f02\u5e38",
                "\u6743\u9650\u7533\u8bf7\u88ab\u6c38\u4e45\u62d2\u7edd\uff0c\u65e0\u6cd5\u5f39\u51fa\u6743\u9650\u540c\u610f\u5f39\u6846\uff0c\u8bf7\u5728\u624b\u673a\u8bbe\u7f6e\u91cc\u624b\u52a8\u5141\u8bb8\u6743\u9650\uff0c\u70b9\u51fb'\u67e5\u770b\u6388\u6743'\u4e3a\u60a8\u8df3\u8f6c\u5230\u7cfb\u7edf\u8bbe\u7f6e\u9875\u9762");
    }

    @Override
    public void onGranted(List<String> permissions, boolean never) {
        // Here the message is shown before the dismiss, the reverse of onDenied.
        PermissionReqUtil.showMessage(owner.activity, "\u7533\u8bf7\u6210\u529f");
        dialog.dismiss();
    }
}
