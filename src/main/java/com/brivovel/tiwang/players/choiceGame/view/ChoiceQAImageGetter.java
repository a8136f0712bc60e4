/*
 * Supplies images for Html.fromHtml in ChoiceQAView. It downloads each source URL synchronously
 * while the HTML is parsed, decodes it into a Drawable, and sizes it relative to the question text
 * so inline pictures match the font.
 */
package com.brivovel.tiwang.players.choiceGame.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import java.io.InputStream;
import java.net.URL;

class ChoiceQAImageGetter implements Html.ImageGetter {

    final ChoiceQAView view;

    ChoiceQAImageGetter(ChoiceQAView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String s) {
        Drawable drawable;
        try {
            // Any failure, such as a malformed URL or a read error, logs the stack trace and
            // returns null, leaving Html.fromHtml to handle the missing image.
            URL url = new URL(s);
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

        final int textSizePx = (int) view.questionText.getTextSize();

        LogUtils.debug("imgGetter tvQuestion width=" + view.questionText.getMeasuredWidth()
                + " tvAnswerAW=" + view.answerATextView.getMeasuredWidth() + " height="
                + view.answerATextView.getMeasuredHeight() + " textSizePx=" + textSizePx);
        // 按文字大小缩放图片，至少放大1.3倍
        int intWidth = ScreenUtils.dp2px(view.context, drawable.getIntrinsicWidth());
        int intHeight = ScreenUtils.dp2px(view.context, drawable.getIntrinsicHeight());
        int newWidth = intWidth;
        int newHeight = intHeight;
        // Example: a text size of 48 px and an intrinsic height of 20 (60 px after dp2px at
        // density 3) give 0.8, which is raised to 1.3. The image becomes 78 px tall and its width
        // scales by the same factor, so every image grows by at least 1.3.
        float degree =  textSizePx / (float) intHeight;
        if (degree < 1.3f) {
            degree = 1.3f;
        }
        if (degree > 1.0f) {
            newWidth = (int) (intWidth * degree);
            newHeight = (int) (intHeight * degree);
        }
        LogUtils.debug("imgGetter width=" + intWidth + "   height=" + intHeight + " newWidth="
                + newWidth + "  newHeight=" + newHeight + "  degree=" + degree);
        drawable.setBounds(0, 0, newWidth, newHeight);

        return drawable;
    }
}
