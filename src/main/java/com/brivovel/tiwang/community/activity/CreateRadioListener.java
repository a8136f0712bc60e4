/*
 * Maps the access-mode radio buttons to CmuCreateActivity.accessMode: radio_open gives 1,
 * radio_close gives 3, and any other id gives 2. After each change the activity updates the code
 * field's visibility.
 */
package com.brivovel.tiwang.community.activity;

import android.widget.RadioGroup;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;

class CreateRadioListener implements RadioGroup.OnCheckedChangeListener {
    final CmuCreateActivity activity;

    CreateRadioListener(CmuCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtils.debug("onCheckedChanged****checkdId=" + checkedId);
        if (checkedId == R.id.radio_open) {
            this.activity.accessMode = 1;
        } else if (checkedId == R.id.radio_close) {
            this.activity.accessMode = 3;
        } else {
            // A cleared group reports -1, which also lands here and selects 2.
            this.activity.accessMode = 2;
        }
        this.activity.updateCodeVisibility();
    }
}
