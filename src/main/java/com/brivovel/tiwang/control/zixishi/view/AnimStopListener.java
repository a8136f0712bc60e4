/*
 * Cleans up the sliding experience toast once its animation stops: the toast is hidden and moved
 * back to Y 0, so the next toast starts from the top.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.view.View;

import lib.anim.view.animator.AnimateListener;

class AnimStopListener implements AnimateListener.Stop {
    final ZXEarnExpDialogView view;

    AnimStopListener(ZXEarnExpDialogView view) {
        this.view = view;
    }

    @Override
    public void onStop() {
        view.animToast.setVisibility(View.GONE);
        view.animToast.clearAnimation();
        view.animToast.setY(0);
    }
}
