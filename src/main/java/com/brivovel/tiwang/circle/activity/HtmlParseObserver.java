/*
 * Consumes a stream of HTML fragments and appends each one to the detail page's rich-text view in
 * arrival order. A fragment holding an img tag with a src is added as an image, and any other
 * fragment as text. The subscription's Disposable is stored on the activity. The loading dialog is
 * closed when the stream completes or fails.
 */
package com.brivovel.tiwang.circle.activity;

import android.util.Log;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.article.util.HtmlUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class HtmlParseObserver implements Observer<String> {
    HtmlParseObserver(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onSubscribe(Disposable d) {
        activity.disposable = d;
    }

    @Override
    public void onNext(String txtType) {
        // Each fragment is placed at getLastIndex, so the display order follows emission order. A
        // null view skips the fragment, and exceptions are caught here, so one bad fragment does
        // not end the stream.
        try {
            if (activity.contentRichText != null) {
                if (txtType.contains("<img") && txtType.contains("src=")) {//HTML图片
                    String imagePath = HtmlUtils.getImageSrc(txtType);//从HTML中解析出图片
                    activity.contentRichText.addImageViewAtIndex(activity.contentRichText.getLastIndex(), imagePath);
                } else {//文本
                    activity.contentRichText.addTextViewAtIndex(activity.contentRichText.getLastIndex(), txtType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        ToastUtils.showShortToast(activity.activity, "解析错误：图片不存在或已损坏");
        Log.e(activity.tag,"onError: "+e.getMessage());
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
