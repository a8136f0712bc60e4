/*
 * Loads images for ImageWatcher through Glide. Each load request gets a new ImageLoadTarget, which
 * passes Glide's start, ready and failed events on to the watcher's callback.
 */
package com.brivovel.tiwang.imageviewer;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcher;

public class GlideImageLoader implements ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, ImageWatcher.LoadCallback lc) {
        ImageLoadTarget target = new ImageLoadTarget(this, lc);

        Glide.with(context).load(uri).into(target);
    }
}
