/*
 * Long-press handler for the image viewer. It opens the save-image dialog for the pressed
 * picture's view and URI, using the detail activity's activity field as context; the position
 * argument is unused.
 */
package com.brivovel.tiwang.circle.activity;

import android.net.Uri;
import android.widget.ImageView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.brivovel.tiwang.imagesave.SaveImageDialog;

class PictureLongPressListener implements ImageWatcher.OnPictureLongPressListener {
    PictureLongPressListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onPictureLongPress(ImageView view, Uri uri, int pos) {
        SaveImageDialog.showSaveDialog(activity.activity, view, uri);
    }
}
