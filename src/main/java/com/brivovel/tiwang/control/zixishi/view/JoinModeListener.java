/*
 * Maps the checked mode radio to the dialog's mode code and updates its tip text. The free radio
 * gives 1, the forced radio gives 2, and any other id, including focus, gives 0.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.widget.RadioGroup;

import com.brivovel.tiwang.R;

class JoinModeListener implements RadioGroup.OnCheckedChangeListener {
    final JoinDialogHelper.JoinDialog dialog;

    JoinModeListener(JoinDialogHelper.JoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reset first so that any id not matched below falls back to 0.
        dialog.mode = 0;
        if (checkedId == R.id.rb_type1) {
            dialog.mode = 1;
            dialog.tipsText.setText("‘自由模式’只能使用学习相关功能");
        }
        else if (checkedId == R.id.rb_type3) {
            dialog.mode = 2;
            dialog.tipsText.setText("‘强制模式’自习中将开启手机禁闭模式");
        }
        else {
            dialog.tipsText.setText("‘专注模式’自习中不可退出此页面");
        }
    }
}
