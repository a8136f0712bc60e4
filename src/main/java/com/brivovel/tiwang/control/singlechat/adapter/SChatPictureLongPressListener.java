/*
 * Handles a long press on a picture shown in the chat's ImageWatcher by opening the save dialog
 * for that image view and its URI, using the activity passed in when the adapter builds this
 * listener.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.brivovel.tiwang.imagesave.SaveImageDialog;

class SChatPictureLongPressListener implements ImageWatcher.OnPictureLongPressListener {
    final SChatListAdapter adapter;
    final Activity activity;

    SChatPictureLongPressListener(SChatListAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onPictureLongPress(final ImageView imageView, final Uri uri, int pos) {
        SaveImageDialog.showSaveDialog(activity,imageView,uri);
    }
}
