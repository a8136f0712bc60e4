/*
 * Gate on each task button. If too much experience is still cached and unsubmitted, it shows the
 * amount and stops; otherwise it passes the task to the activity's runTask.
 */
package com.brivovel.tiwang.activity.level;

import android.view.View;

import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

class ExpTaskClickListener implements View.OnClickListener {
    final AddExpLevelActivity.ExpListAdapter adapter;
    final ExpTask task;

    ExpTaskClickListener(AddExpLevelActivity.ExpListAdapter adapter, ExpTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        int userReadyAddExp = UserInfoService.getCachedAddExp();
        // The cached amount is compared with AppInitializer.delayMillis as a limit. For example, a
        // cached 120 against a limit of 100 shows "您现有【120】" and skips runTask. A cached 80 lets
        // the task run.
        boolean havaHasReadyExp = userReadyAddExp >= AppInitializer.delayMillis;
        if (havaHasReadyExp) {
            // too much unsubmitted experience: wait until it is submitted
            StringBuilder toastMessage = new StringBuilder();
            toastMessage.append("您现有【").append(userReadyAddExp).append("】");
            toastMessage.append("经验未提交成功，");
            toastMessage.append("为避免经验丢失请等待提交成功后再来获取经验，");
            DialogHelper.showAlertMessage(adapter.getOwnerActivity().activity, toastMessage.toString());
            return;
        }

        // Reached only when the cached amount is below the limit.
        adapter.getOwnerActivity().runTask(task);

    }

}
