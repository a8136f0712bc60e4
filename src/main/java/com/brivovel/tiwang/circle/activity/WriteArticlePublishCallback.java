/*
 * Handles the server's answer to publishing an article. Each path first hides the loading
 * indicator. A true result marks the activity refreshed, empties the title and the rich-text
 * editor, clears the image cache, shows a message chosen by edit mode and leaves through
 * saveAndExit. A false result or a failed request only shows a toast.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.util.ImageFileUtil;

import java.util.List;

/**
 * Publish result: on success the editor (and, for a new article, the draft) is emptied and the
 * screen closes with the refresh flag set.
 */
class WriteArticlePublishCallback implements ResponseCallback<Boolean> {
    WriteArticlePublishCallback(WriteArticleActivity activity, List<ImgNewNameResult> images) {
        this.activity = activity;
        this.images = images;
    }

    final WriteArticleActivity activity;
    final List<ImgNewNameResult> images;

    @Override
    public void onSuccess(Boolean result) {
        activity.dismissLoading();
        if (result) {
            activity.isRefreshed = true;
            activity.titleEdit.setText("");
            activity.contentEditor.clearAllLayout();
            ImageFileUtil.clearCache();
            activity.toast(activity.isEditMode() ? "文章修改成功" : "文章提交成功，审核通过后显示");
            activity.saveAndExit();
        } else {
            activity.toast("提交失败,请检查网络");
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.dismissLoading();
        // The failure toast is built from the server's code and message together, and uses the
        // activity's activity field as its context.
        ToastUtils.showLongToast(activity.activity, "提交失败，错误码：" + code + " " + msg);
    }
}
