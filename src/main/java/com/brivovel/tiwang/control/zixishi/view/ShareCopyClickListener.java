/*
 * Builds share text for the dialog's current seat with ZiXiUtil.buildShareText, copies it to the
 * clipboard through PhoneInfo.copyText and shows a toast. Unlike the moments path, no share
 * interval or gold check applies here.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

import app.util.device.PhoneInfo;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.zixi.ZiXiUtil;

class ShareCopyClickListener implements View.OnClickListener {
    final SeatInfoDialogHelper.SeatInfoDialog dialog;

    ShareCopyClickListener(SeatInfoDialogHelper.SeatInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String shareText = ZiXiUtil.buildShareText(dialog.seat);
        PhoneInfo.copyText(dialog.activity, shareText);
        String toast = "已复制分享文本，可以去粘贴分享给朋友们哟";
        ToastUtils.showLongToast(dialog.activity, toast);
    }
}
