/*
 * Handles taps on the group list shown by QQGroupListDialog.EditDialog. A full group only gets a
 * long toast. Otherwise AppUtils.joinQQGroup is tried with the group's key, and a second long
 * toast appears if that call returns false.
 */
package com.brivovel.tiwang.chat.view;

import android.view.View;
import android.widget.AdapterView;

import app.ntp.time.ToastUtils;
import app.util.device.AppUtils;

import com.brivovel.tiwang.model.setmodel.QQGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Supplies both the groups list and the context used for toasts; the listener keeps no state
     * of its own.
     */
    final QQGroupListDialog.EditDialog dialog;

    GroupItemClickListener(QQGroupListDialog.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the dialog's list, which the adapter also shows after loadGroups, so position
        // indexes the tapped group.
        QQGroup group = dialog.groups.get(position);


        // Full groups never reach the join attempt.
        if (group.isFull()) {
            ToastUtils.showLongToast(
                    dialog.context, "\u8be5\u7fa4\u5df2\u6ee1\uff0c\u8bf7\u52a0\u5165\u5176\u5b83\u7fa4\u804a\n" + "\u82e5\u6240\u6709\u7fa4\u90fd\u6ee1\u5458\u8bf7\u524d\u5f80\u5e94\u7528\u5e02\u573a\u66f4\u65b0\u8f6f\u4ef6");
        } else {
            if (!AppUtils.joinQQGroup(dialog.context, group.getGroupKey())) {
                ToastUtils.showLongToast(
                        dialog.context, "QQ\u542f\u52a8\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5QQ\u3002\u5982\u5df2\u7ecf\u5b89\u88c5\uff0c\u8bf7\u624b\u52a8\u6253\u5f00QQ\u8054\u7cfb\u5ba2\u670d\u3002");
            }
        }
    }
}
