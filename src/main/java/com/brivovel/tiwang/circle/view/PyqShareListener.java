/*
 * Receives the share SDK's start, result, error and cancel events for the PyqItemView it holds;
 * every callback body is empty.
 */
package com.brivovel.tiwang.circle.view;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class PyqShareListener implements UMShareListener {
    final PyqItemView pyqItem;

    PyqShareListener(PyqItemView view) {
        pyqItem = view;
    }

    @Override
    public void onStart(SHARE_MEDIA media) {

    }

    @Override
    public void onResult(SHARE_MEDIA media) {

    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA media) {

    }
}
