/*
 * Consumes the content pieces of an article being edited and rebuilds the editor from them in
 * order. The subscription is stored on the activity's loadDisposable. Both terminal events close
 * loadProgress through one helper, and an error also shows a toast.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.article.util.HtmlUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Rebuilds the editor from the content pieces: an img piece becomes an image, anything else text.
 */
class WriteArticleImageParseObserver implements Observer<String> {
    WriteArticleImageParseObserver(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onSubscribe(Disposable d) {
        activity.loadDisposable = d;
    }

    @Override
    public void onNext(String text) {
        // A piece counts as an image only when it contains both "<img" and "src="; its source is
        // then taken out by HtmlUtils.getImageSrc. Both branches append at getLastIndex, so the
        // editor keeps the order of the stream.
        if (text.contains("<img") && text.contains("src=")) {
            activity.contentEditor.addImageViewAtIndex(activity.contentEditor.getLastIndex(), HtmlUtils.getImageSrc(text));
        } else {
            activity.contentEditor.addEditTextAtIndex(activity.contentEditor.getLastIndex(), text);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        ToastUtils.showShortToast(activity.activity, "解析错误：图片不存在或已损坏");
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    /**
     * loadProgress can be null here, so it is checked before being dismissed.
     */
    private void dismiss() {
        if (activity.loadProgress != null) {
            activity.loadProgress.dismiss();
        }
    }
}
