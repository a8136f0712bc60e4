/*
 * Supplies images for HTML text on the record detail screen: each source is opened as a URL stream
 * and decoded into a Drawable, then scaled up and given bounds so it renders larger than its
 * converted size.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import app.ntp.time.LogUtils;
import app.image2.ScreenUtils;

import java.io.InputStream;
import java.net.URL;

class RecordImageGetter implements Html.ImageGetter{
        final ZBRecordDetailActivity activity;
    RecordImageGetter(ZBRecordDetailActivity activity){
        this.activity = activity;
    }

        @Override
        public Drawable getDrawable(String source) {
        Drawable d = null;
        try {
            try (InputStream in = new URL(source).openStream()) {
                d = Drawable.createFromStream(in, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if(d == null){
            return null;
        }

        // 以 18dp 为基准计算缩放比例，最小 1.3 倍
        int maxl = ScreenUtils.dp2px(activity.activity, 18);

        int w = ScreenUtils.dp2px(activity.appContext, d.getIntrinsicWidth());
        int h = ScreenUtils.dp2px(activity.appContext, d.getIntrinsicHeight());
        // degree is the 18dp size divided by the converted height, floored at 1.3; for example
        // with maxl 36 and h 40 it is 0.9, raised to 1.3, so the bounds become 1.3 times w and h.
        float degree = ((float) maxl) / h;
        if (degree < 1.3f) {
            degree = 1.3f;
        }
        int newW = w;
        int newH = h;
        if (degree > 1) {
            newW = (int) (w * degree);
            newH = (int) (h * degree);
        }

        LogUtils.debug("imgGetter width="+ w + "   height=" + h + " newWidth="+ newW + "  newHeight=" + newH + "  degree=" + degree);

        d.setBounds(0, 0, newW, newH);
        return d;
        }

    }
