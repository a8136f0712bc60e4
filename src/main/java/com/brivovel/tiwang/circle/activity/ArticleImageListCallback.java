/*
 * Confirmation listener for an image upload. The positive action passes the image list captured at
 * construction to uploadImages, and the negative action does nothing.
 */
package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import java.util.List;

class ArticleImageListCallback implements DialogActionListener {
    ArticleImageListCallback(WriteArticleActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    final WriteArticleActivity activity;
    final List images;

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        activity.uploadImages(images);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {

    }
}
