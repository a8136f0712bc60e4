/*
 * Opens the save-image dialog for the long-pressed picture in the image viewer, against the
 * Activity given at construction; CmuArticleItemView registers one of these on the shared
 * ImageWatcherHelper when it builds its layout.
 */
package com.brivovel.tiwang.community.view.article;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.brivovel.tiwang.imagesave.SaveImageDialog;

class ArticleImageLongPressListener implements ImageWatcher.OnPictureLongPressListener {

    final CmuArticleItemView itemView;
    final Activity activity;

    ArticleImageLongPressListener(CmuArticleItemView itemView, Activity activity) {
        this.itemView = itemView;
        this.activity = activity;
    }

    @Override
    public void onPictureLongPress(ImageView imageView, Uri mUri, int position) {
        SaveImageDialog.showSaveDialog(activity, imageView, mUri);
    }
}
