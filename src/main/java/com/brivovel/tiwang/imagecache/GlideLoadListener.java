/*
 * Glide request listener that logs each image load together with its url. A failure prints the
 * stack trace and an error line, and a success logs which data source served the image. Both
 * callbacks return false, so Glide still does its usual handling of the target.
 */
package com.brivovel.tiwang.imagecache;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import app.ntp.time.LogUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GlideLoadListener implements RequestListener<Drawable> {
    final String url;

    GlideLoadListener(String url) {
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        glideException.printStackTrace();
        LogUtil.error("GlideUtil onLoadFailed  b=" + isFirstResource + "  url=" + this.url);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        LogUtil.debug("GlideUtil onResourceReady  dataSource=" + dataSource + "  url=" + this.url);
        return false;
    }
}
