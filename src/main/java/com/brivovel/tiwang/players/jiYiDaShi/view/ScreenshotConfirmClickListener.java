/*
 * Click handler that only asks the dialog to show a confirmation prompt before any screenshot is
 * saved.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import android.view.View;

class ScreenshotConfirmClickListener implements View.OnClickListener {
    final JiYiDaShiDialog.GameDialog gameDialog;

    ScreenshotConfirmClickListener(JiYiDaShiDialog.GameDialog dialog) {
        this.gameDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.gameDialog.showSaveImageDialog("您确定要截图保存到您的相册文件吗？");
    }
}
