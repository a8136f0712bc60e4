/*
 * Applies the status radio buttons to the community held by CmuMessageActivity, using 1 for open,
 * 2 for password and 3 for closed.
 */
package com.brivovel.tiwang.community.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.RadioGroup;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.dialog.CmuInfoEditDialogs;

class StatusRadioListener implements RadioGroup.OnCheckedChangeListener {
    final CmuMessageActivity activity;

    StatusRadioListener(CmuMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing password mode while no password is set calls no updateCommunity here. It sets
        // status 2 locally and opens the edit dialog with type 3 so a password can be entered.
        if (checkedId == R.id.radio_password && TextUtils.isEmpty(this.activity.community.getPassword())) {
            this.activity.community.setStatus(2);
            this.activity.toast("您更改为密码模式，需要设置一个密码哟");
            // The dismiss listener is attached to the dialog returned by showCmuInfoEditDialog, so
            // it runs however that dialog closes.
            CmuInfoEditDialogs.showCmuInfoEditDialog(this.activity.activity, this.activity.community, 3, this.activity.dialogCallback)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // no password was entered: fall back to open mode
                            if (TextUtils.isEmpty(StatusRadioListener.this.activity.community.getPassword())) {
                                StatusRadioListener.this.activity.community.setStatus(1);
                                StatusRadioListener.this.activity.toast("您没有设置密码，自动给您修改为开放模式");
                                StatusRadioListener.this.activity.updateStatusViews();
                            }
                        }
                    });
        } else {
            // communityInfo is the same object as activity.community, so the setStatus calls below
            // change the value compared on the following check.
            CommunityInfo communityInfo = activity.community;
            if (checkedId == R.id.radio_open) {
                communityInfo.setStatus(1);
            } else if (checkedId == R.id.radio_close) {
                communityInfo.setStatus(3);
            } else if (checkedId == R.id.radio_password) {
                communityInfo.setStatus(2);
            }
            // activity.status holds the earlier status, and only a real change is sent. For
            // example, with status 1, checking radio_open again sends nothing, while radio_close
            // gives 3, which differs from 1, so updateCommunity runs.
            if (activity.community.getStatus() != activity.status) {
                activity.updateCommunity(communityInfo);
            }
            LogUtils.debug("onCheckedChanged****checkdId=" + checkedId + "  preStatus=" + activity.status + "  nowStatus=" + communityInfo.getStatus());
        }
    }
}
