/*
 * Deletes one picked image when its delete button is tapped. It calls removeImageAt on the
 * adapter's activity, using the position fixed when the listener was built.
 */
package com.brivovel.tiwang.community.activity;

import android.view.View;

class ImageDeleteListener implements View.OnClickListener {
    final CmuArticleWriteActivity.ImageListAdapter adapter;
    final int position;

    ImageDeleteListener(CmuArticleWriteActivity.ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.removeImageAt(this.position);
    }
}
