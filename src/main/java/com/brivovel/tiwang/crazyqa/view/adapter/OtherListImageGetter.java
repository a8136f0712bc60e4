/*
 * Loads each image for Html.fromHtml by opening its source as a URL stream and decoding it into a
 * Drawable, then sets its bounds using the adapter's activity. A failure to open or decode the
 * image returns null, so no image is drawn.
 */
package com.brivovel.tiwang.crazyqa.view.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Sizes images like QuestionImageGetter, but against the fixed dimension d17 instead of a view's
 * text size. It reads adapter.activity, so setData must come first.
 */
class OtherListImageGetter implements Html.ImageGetter {

    final OtherListAdapter adapter;

    OtherListImageGetter(OtherListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            // The stream is read on the calling thread, and try-with-resources closes it whether
            // or not decoding succeeds.
            try (InputStream classLoader = new URL(source).openStream()) {
                drawable = Drawable.createFromStream(classLoader, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (drawable == null) {
            return null;
        }

        int tvQuestionHeight = (int) adapter.activity.getResources().getDimension(R.dimen.d17);

        int iWidth = ScreenUtils.dp2px(adapter.activity, drawable.getIntrinsicWidth());
        int iHeight = ScreenUtils.dp2px(adapter.activity, drawable.getIntrinsicHeight());
        int nWidth = iWidth;
        int nHeight = iHeight;
        // scale factor from the text size, never below 1.5
        float degree = tvQuestionHeight / (float) iHeight;
        // For example, if d17 is 40 px and the image is 20 px high after dp2px, degree is 2 and a
        // 30 px width becomes 60 px. A 100 px high image gives 0.4, which is raised to 1.5, so its
        // height becomes 150 px.
        if (degree < 1.5) {
            degree = 1.5f;
        }
        // After the clamp above, degree is at least 1.5, so this branch always runs and images are
        // never shrunk.
        if (degree > 1) {
            nWidth = (int) (iWidth * degree);
            nHeight = (int) (iHeight * degree);
        }
        LogUtils.debug("imgGetter width=" + iWidth + "   height=" + iHeight + " newWidth=" + nWidth + "  newHeight=" + nHeight + "  degree=" + degree);
        drawable.setBounds(0, 0, nWidth, nHeight);
        return drawable;
    }
}
