/*
 * On confirmation, publishes the given text through ServerUtil.writePyq with the GONG_KAI view
 * type. It first turns on the seat dialog's loading indicator and hands the result to a
 * ShareResultCallback built around this callback.
 */
package com.brivovel.tiwang.control.zixishi.view;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.server.server.ServerUtil;

class PyqSendCallback implements DialogActionListener {
    final SeatInfoDialogHelper.SeatInfoDialog dialog;
    final String content;

    PyqSendCallback(SeatInfoDialogHelper.SeatInfoDialog dialog, String content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onPositive(DialogHandle handle) {
        final String firstShowType = ViewType.GONG_KAI.getTypeKey();
        // Loading is turned on before the request is sent; nothing in this class turns it off.
        dialog.callback.onLoadingChanged(true);

        ServerUtil.writePyq(content, firstShowType, true, null, new ShareResultCallback(this));
    }

    /**
     * Declining sends nothing.
     */
    @Override
    public void onNegative(DialogHandle handle) {

    }
}
