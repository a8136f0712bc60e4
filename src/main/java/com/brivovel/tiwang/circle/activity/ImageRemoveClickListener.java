/*
 * Click listener for one image slot that asks WritePyqActivity to remove the image at its
 * position. The index is fixed when the listener is created, so it always refers to that position
 * even if the images change later.
 */
package com.brivovel.tiwang.circle.activity;

import android.view.View;

class ImageRemoveClickListener implements View.OnClickListener{

    final WritePyqActivity activity;

    final int position;

    ImageRemoveClickListener(WritePyqActivity activity, int position) {

        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        this.activity.removeImage(position);
    }
}
