/*
 * Listener the rich-text editor calls when the user removes an image. It only writes a debug line
 * with the activity's tag and the removed path, and changes no state on the activity.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.LogUtils;

import com.sendtion.xrichtext.RichTextEditor;

/**
 * An image removed from the editor only needs logging; the content is rebuilt from the editor on
 * publish.
 */
class WriteArticleImageDeleteListener implements RichTextEditor.OnRtImageDeleteListener {
    WriteArticleImageDeleteListener(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onRtImageDelete(String imagePath) {
        LogUtils.debug(activity.tag + " onRtImageDelete imagePath=" + imagePath);
    }
}
