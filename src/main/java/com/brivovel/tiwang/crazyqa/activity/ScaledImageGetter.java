/*
 * Supplies images for HTML question text. It downloads each URL synchronously on the calling
 * thread, treats the image's intrinsic size as dp, and enlarges it by a factor of at least 1.5
 * before setting its bounds.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import java.io.InputStream;
import java.net.URL;

class ScaledImageGetter implements Html.ImageGetter {
    final CrazyQuestionDetailActivity activity;
    ScaledImageGetter(CrazyQuestionDetailActivity a){activity=a;}
    @Override
    public Drawable getDrawable(String url) {
        Drawable drawable = null;
        URL imageUrl;
        try {
            imageUrl = new URL(url);
            try (InputStream in = imageUrl.openStream()) {
                drawable = Drawable.createFromStream(in, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // createFromStream can also give null for data it cannot decode, and that case returns
        // null too.
        if (drawable == null) {
            return null;
        }

        final int targetFontSizePx = (int) activity.questionText.getTextSize();

        LogUtils.debug("imgGetter tvQuestion width=" + activity.questionText.getMeasuredWidth()
                + " tvAnswerAW=" + activity.answerA.getMeasuredWidth() + " height=" + activity.answerA.getMeasuredHeight()
                + " textSizePx=" + targetFontSizePx);

        // The intrinsic width and height are treated as dp values and converted to pixels for this
        // screen.
        int width = ScreenUtils.dp2px(activity.appContext, drawable.getIntrinsicWidth());
        int height = ScreenUtils.dp2px(activity.appContext, drawable.getIntrinsicHeight());
        int newWidth = width;
        int newHeight = height;
        // The factor is the font size in pixels divided by the pixel height, raised to at least
        // 1.5. For example, a 40 by 20 image at density 3 becomes 120 by 60 px; a 42 px font gives
        // 0.7, which is raised to 1.5, so the bounds become 180 by 90 px.
        float degree = targetFontSizePx / (float) height;
        if (degree < 1.5f) {
            degree = 1.5f;
        }

        if (degree > 1) {
            newWidth = (int) (width * degree);
            newHeight = (int) (height * degree);
        }

        LogUtils.debug("imgGetter width=" + width + "   height=" + height
                + " newWidth=" + newWidth + "  newHeight=" + newHeight + "  degree=" + degree);

        // The span is drawn within these bounds, so they must be set before the drawable is
        // returned.
        drawable.setBounds(0, 0, newWidth, newHeight);

        return drawable;
    }
};
