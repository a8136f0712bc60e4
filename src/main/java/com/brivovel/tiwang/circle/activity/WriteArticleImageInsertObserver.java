/*
 * Consumes the stream of saved image paths produced after picking and inserts each one into the
 * editor. The subscription is stored on the activity's saveDisposable so that the activity holds a
 * handle to it. Either terminal event closes insertProgress and shows a toast.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Inserts each compressed image at the cursor of the editor; the progress dialog closes at the end.
 */
class WriteArticleImageInsertObserver implements Observer<String> {
    WriteArticleImageInsertObserver(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onSubscribe(Disposable d) {
        activity.saveDisposable = d;
    }

    @Override
    public void onNext(String imagePath) {
        // Each path is inserted as it arrives, so the images appear in the order the stream emits
        // them.
        activity.contentEditor.insertImage(imagePath);
    }

    @Override
    public void onError(Throwable e) {
        // Only one of onError and onComplete ends a stream, so the dialog is closed exactly once
        // on either path.
        activity.insertProgress.dismiss();
        ToastUtils.showShortToast(activity.activity, "图片插入失败:" + e.getMessage());
    }

    @Override
    public void onComplete() {
        activity.insertProgress.dismiss();
        ToastUtils.showShortToast(activity.activity, "图片插入成功");
    }
}
