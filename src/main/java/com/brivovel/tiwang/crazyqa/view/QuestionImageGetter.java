/*
 * Supplies drawables for img tags while question HTML is rendered. Each source URL is downloaded
 * and decoded. Its bounds are then set from its dp-converted size and the question text size, so
 * small images are enlarged to match the text. The CrazyQaView's question and answer views are
 * read only for sizing and logging.
 */
package com.brivovel.tiwang.crazyqa.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Html.ImageGetter for the quiz view. It loads each image source URL and sizes the image against
 * the question text size.
 */
class QuestionImageGetter implements Html.ImageGetter {

    final CrazyQaView crazyQaView;

    QuestionImageGetter(CrazyQaView crazyQaView) {
        this.crazyQaView = crazyQaView;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            // The stream is opened on the calling thread. Any exception, such as a malformed URL
            // or a network error, returns null, so no image is drawn for that tag.
            try (InputStream classLoader = new URL(source).openStream()) {
                drawable = Drawable.createFromStream(classLoader, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Drawable.createFromStream gives null when the data cannot be decoded, and a null from
        // getDrawable leaves the tag without an image.
        if (drawable == null) {
            return null;
        }

        int tvQuestionHeight = (int) crazyQaView.questionView.getTextSize();

        LogUtils.debug("imgGetter tvQuestion width=" + crazyQaView.questionView.getMeasuredWidth() + " tvAnswerAW=" + crazyQaView.answerViewA.getMeasuredWidth() + " height=" + crazyQaView.answerViewA.getMeasuredHeight() + " textSizePx=" + tvQuestionHeight);

        // Intrinsic pixel sizes go through dp2px as if they were dp, so on a density-2 screen a 20
        // px image counts as 40.
        int iWidth = ScreenUtils.dp2px(crazyQaView.activity, drawable.getIntrinsicWidth());
        int iHeight = ScreenUtils.dp2px(crazyQaView.activity, drawable.getIntrinsicHeight());
        int nWidth = iWidth;
        int nHeight = iHeight;
        // scale factor from the text size, never below 1.5
        float degree = tvQuestionHeight / (float) iHeight;
        if (degree < 1.5) {
            degree = 1.5f;
        }
        // After the clamp, degree is at least 1.5, so this branch always runs.
        if (degree > 1) {
            nWidth = (int) (iWidth * degree);
            nHeight = (int) (iHeight * degree);
        }
        LogUtils.debug("imgGetter width=" + iWidth + "   height=" + iHeight + " newWidth=" + nWidth + "  newHeight=" + nHeight + "  degree=" + degree);
        //设置图片绝对大小的
        drawable.setBounds(0, 0, nWidth, nHeight);
        return drawable;
    }
}
