/*
 * Opens the save-image dialog on the article detail screen when a picture in the image viewer is
 * long-pressed.
 */
package com.brivovel.tiwang.community.activity;

import android.net.Uri;
import android.widget.ImageView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.brivovel.tiwang.imagesave.SaveImageDialog;

class ArticlePictureLongPressListener implements ImageWatcher.OnPictureLongPressListener {
    final CmuArticleDetailActivity activity;

    ArticlePictureLongPressListener(CmuArticleDetailActivity article) {
        this.activity = article;
    }

    @Override
    public void onPictureLongPress(ImageView imageView, Uri uri, int i) {
        // Only the pressed view and its Uri are passed on; the index i is not used.
        SaveImageDialog.showSaveDialog(activity.activity, imageView, uri);
    }

}
