/*
 * Builds the image viewer's list from the editor's current contents each time an image is tapped.
 * It walks buildEditData in order, keeps only the entries that have an image path, and converts
 * each path to a Uri through ImageUtil. It then opens the activity's imageWatcher at the tapped
 * image's position.
 */
package com.brivovel.tiwang.circle.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.image.ImageUtil;

import com.sendtion.xrichtext.RichTextEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping an image in the editor shows all of the editor's images in the viewer, starting at the
 * tapped one.
 */
class WriteArticleImageClickListener implements RichTextEditor.OnRtImageClickListener {
    WriteArticleImageClickListener(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onRtImageClick(View view, String imagePath) {
        List<Uri> uris = new ArrayList<>();
        int index = 0;
        for (RichTextEditor.EditData editData : activity.contentEditor.buildEditData()) {
            // Text entries have an empty imagePath and are skipped, so the index counts images
            // only.
            if (!TextUtils.isEmpty(editData.imagePath)) {
                if (editData.imagePath.equals(imagePath)) {
                    // The index is read before the add, so it is the tapped image's position in
                    // uris. For images A, B and C with B tapped, it is 1. If the path appears
                    // twice, the later match wins; if nothing matches, the viewer opens at 0.
                    index = uris.size();
                }
                uris.add(ImageUtil.parseImageUri(editData.imagePath));
            }
        }
        activity.imageWatcher.show(uris, index);
    }
}
