/*
 * On a long press in the image viewer, opens the save-image dialog for the pressed image view and
 * its uri, over the activity given at construction.
 */
package com.brivovel.tiwang.circle.view;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.brivovel.tiwang.imagesave.SaveImageDialog;

class PyqImageLongPressListener implements ImageWatcher.OnPictureLongPressListener {
    final PyqItemView pyqItem;
    final Activity activity;

    PyqImageLongPressListener(PyqItemView view, Activity activity) {
        pyqItem = view;
        this.activity = activity;
    }

    @Override
    public void onPictureLongPress(ImageView imageView, Uri uri, int position) {
        SaveImageDialog.showSaveDialog(activity, imageView, uri);
    }
}
