/*
 * Supplies images for Html text shown in a PassTextContentView: it opens the source URL and reads
 * it on the calling thread, decodes a Drawable, and sets its bounds scaled against that view's
 * text size.
 */
package com.brivovel.tiwang.players.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.ntp.time.LogUtils;
import app.image2.ScreenUtils;

import java.io.InputStream;
import java.net.URL;

class PassTextImageGetter implements Html.ImageGetter {
    final PassTextContentView textContentView;

    PassTextImageGetter(PassTextContentView passTextContentView) {
        textContentView = passTextContentView;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        URL url;
        try {
            url = new URL(source);
            try (InputStream in = url.openStream()) {
                drawable = Drawable.createFromStream(in, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed URL or a failed read returns null; a stream that does not decode also
            // ends in null below.
            return null;
        }
        if (drawable == null) {
            return null;
        }

        int textSize = (int) textContentView.contentText.getTextSize();
        int width = ScreenUtils.dp2px(textContentView.context, drawable.getIntrinsicWidth());
        int height = ScreenUtils.dp2px(textContentView.context, drawable.getIntrinsicHeight());
        // degree is text size over the converted image height, floored at 1.3, so the scaling
        // branch always runs; with 40 px text and a 20 unit height at density 2, height is 40,
        // degree 1.0 is raised to 1.3, and bounds become 1.3 times the converted size.
        float degree = 1.0f * textSize / height;
        if (degree < 1.3f) {
            degree = 1.3f;
        }
        int newWidth = width;
        int newHeight = height;
        if (degree > 1.00f) {
            newWidth = (int) (width * degree);
            newHeight = (int) (height * degree);
        }
        LogUtils.debug("imgGetter width=" + width + "   height=" + height + " newWidth=" + newWidth + "  newHeight=" + newHeight + "  degree=" + degree);
        drawable.setBounds(0, 0, newWidth, newHeight);
        return drawable;
    }
}
