/*
 * Supplies images for question and answer HTML by reading each source URL as a stream. It then
 * sizes the drawable relative to the question text size. Any failure to open or decode the image
 * yields null, and no image is drawn.
 */
package com.brivovel.tiwang.zhengba.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import java.io.InputStream;
import java.net.URL;

class QuestionImageGetter implements Html.ImageGetter {
    final ZhengBaQAView view;

    QuestionImageGetter(ZhengBaQAView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;

        try {
            URL url = new URL(source);
            // Try-with-resources closes the stream even if decoding throws.
            try (InputStream in = url.openStream()) {
                drawable = Drawable.createFromStream(in, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (drawable == null) {
            return null;
        }
        //计算图片宽度和高度

        int textSizePx = (int) view.questionView.getTextSize();

        LogUtils.debug("imgGetter tvQuestion width=" + view.questionView.getMeasuredWidth() + " tvAnswerAW=" + view.answerAView.getMeasuredWidth() + " height=" + view.answerAView.getMeasuredHeight() + " textSizePx=" + textSizePx);

        int width = ScreenUtils.dp2px(view.context, drawable.getIntrinsicWidth());
        int height = ScreenUtils.dp2px(view.context, drawable.getIntrinsicHeight());
        // The scale is text size over image height in pixels. For example, 40 px text and a 20 px
        // tall image give 2.0, so the image is drawn at 40 px tall.
        float degree = textSizePx / (float) height;

        // 缩放比例最小为1.3
        if (degree < 1.3f) {
            // For example, 40 px text and a 100 px tall image give 0.4, which is raised here, so
            // the image is drawn 130 px tall.
            degree = 1.3f;
        }
        int newWidth = width;
        int newHeight = height;
        if (degree > 1) {
            newWidth = (int) (width * degree);
            newHeight = (int) (height * degree);
        }
        LogUtils.debug("imgGetter width=" + width + "   height=" + height + " newWidth=" + newWidth + "  newHeight=" + newHeight + "  degree=" + degree);
        drawable.setBounds(0, 0, newWidth, newHeight);
        return drawable;
    }
}
