/*
 * Forwards a tap on the cancel button to the view's exit confirmation, which asks before the
 * session stops.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ZXEarnExpDialogView view;

    ExitClickListener(ZXEarnExpDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.confirmExit();
    }
}
