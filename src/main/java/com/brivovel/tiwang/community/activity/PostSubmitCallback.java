/*
 * Handles the server's answer to a new article post from CmuArticleWriteActivity.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.util.ImageFileUtil;

class PostSubmitCallback implements ResponseCallback<Boolean> {
    final CmuArticleWriteActivity activity;

    PostSubmitCallback(CmuArticleWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean data) {
        // refreshNeeded is set for any success response, even when data is false; onFailed leaves
        // it unchanged.
        this.activity.refreshNeeded = true;
        this.activity.dismissLoading();
        if (data) {
            this.activity.edtContent.setText("");
            this.activity.imageModels.clear();
            // The image list is reset to one ImageModel created with true and two nulls before the
            // adapter is told to redraw.
            this.activity.imageModels.add(this.activity.new ImageModel(true, null, null));
            this.activity.imageAdapter.notifyDataSetChanged();
            this.activity.toast("文章提交成功");
            // The image file cache is cleared only after a successful post, so both failure paths
            // leave it in place.
            ImageFileUtil.clearCache();
            this.activity.finishWithResult();
        } else {
            this.activity.toast("提交失败,请检查网络");
            this.activity.resetSubmit();
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.dismissLoading();
        this.activity.toast("提交失败,请检查网络");
        this.activity.resetSubmit();
    }
}
