/*
 * Handles taps on the avatar grid of HaoPinUsersDialog. An entry with no sender is ignored. An
 * entry flagged as hidden goes to the paid unlock prompt while AdManager.isShowADView() is true,
 * and every other entry opens the sender's author page.
 */
package com.brivovel.tiwang.circle.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.circle.model.MessageInfo;

class HaoPinItemClickListener implements AdapterView.OnItemClickListener {
    final HaoPinUsersDialog.ThemeColorsDialog dialog;

    HaoPinItemClickListener(HaoPinUsersDialog.ThemeColorsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes dialog.messages directly; this is the same list reference that
        // loadUsers last handed to the adapter.
        MessageInfo message = dialog.messages.get(position);
        if (message.getFromUserInfo() == null) {
            return;
        }
        String userId = message.getFromUserInfo().getUserId();

        boolean isShowAlterContent = message.isHideUserInfo();
        if (isShowAlterContent && AdManager.isShowADView()) {
            dialog.payToViewInfo(message);
        } else {
            AuthorCenterActivity.launch(dialog.activity, userId);
        }
    }
}
