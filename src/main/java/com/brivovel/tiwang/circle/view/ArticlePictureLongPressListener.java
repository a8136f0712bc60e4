/*
 * Responds to a long press on a picture in the image viewer by opening the save-image dialog for
 * that picture over the given activity.
 */
package com.brivovel.tiwang.circle.view;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.brivovel.tiwang.imagesave.SaveImageDialog;

class ArticlePictureLongPressListener implements ImageWatcher.OnPictureLongPressListener {
    final ArticleItemView itemView;
    final Activity        activity;

    ArticlePictureLongPressListener(ArticleItemView itemView, Activity activity) {
        this.itemView = itemView;
        this.activity = activity;
    }

    @Override
    public void onPictureLongPress(ImageView imageView, Uri uri, int position) {
        // The pressed image view and its URI identify the picture to save, and the supplied
        // activity hosts the dialog.
        SaveImageDialog.showSaveDialog(activity, imageView, uri);

    }
}
