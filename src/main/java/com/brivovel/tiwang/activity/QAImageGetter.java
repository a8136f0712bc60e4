/*
 * Html.ImageGetter for QADetailActivity that downloads each image URL on the calling thread and
 * sizes it for inline display. Any exception, or a stream that decodes to no drawable, yields
 * null. Otherwise the intrinsic size is converted from dp to px and scaled by a factor of at least
 * 1.3, taken from an 18dp width over the image height.
 */
package com.brivovel.tiwang.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.ntp.time.LogUtils;
import app.image2.ScreenUtils;

import java.io.InputStream;
import java.net.URL;

class QAImageGetter implements Html.ImageGetter {

    final QADetailActivity activity;

    QAImageGetter(QADetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable drawable = null;

        /* 获取网络图片 */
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
        if (drawable == null) {
            return null;
        }
        int width = ScreenUtils.dp2px(activity.activity, 18.0f);
        // 调整大小
        int bmpWidth = ScreenUtils.dp2px(activity.appContext, drawable.getIntrinsicWidth());
        int bmpHeight = ScreenUtils.dp2px(activity.appContext, drawable.getIntrinsicHeight());

        // Example at 2 px per dp: 18dp gives 36, a 20x20 image gives 40x40, 36/40 = 0.9 is raised
        // to 1.3, and the bounds become 52x52. Because of this floor the branch below always
        // scales.
        float degree = (float) width / bmpHeight;
        if (degree < 1.3f) {
            degree = 1.3f;
        }

        int newWidth = bmpWidth;
        int newHeight = bmpHeight;
        if (degree > 1) {
            newWidth = (int) (bmpWidth * degree);
            newHeight = (int) (bmpHeight * degree);
        }

        LogUtils.debug("imgGetter width=" + bmpWidth + "   height=" + bmpHeight + " newWidth=" + newWidth + "  newHeight=" + newHeight + "  degree=" + degree);

        drawable.setBounds(0, 0, newWidth, newHeight);

        return drawable;
    }
}
