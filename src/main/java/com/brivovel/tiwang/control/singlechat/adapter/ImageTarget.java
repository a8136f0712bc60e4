/*
 * Glide target that relays load start, success and failure to an ImageWatcher load callback. After
 * a successful load of an http or https URI, it also starts an ImageDownloadThread that loads the
 * same URL again and saves it into the chat image cache.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ntp.time.LogUtil;

import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

class ImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {
    final Uri uri;
    final ImageWatcher.LoadCallback callback;
    final SChatListAdapter adapter;
    final Context context;

    ImageTarget(SChatListAdapter parent, ImageWatcher.LoadCallback callback, Uri uri, Context context) {
        super();
        adapter = parent;
        this.callback = callback;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable drawable) {
        callback.onLoadStarted(drawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        callback.onResourceReady(resource);

        String path = uri.toString();
        LogUtil.error(SChatListAdapter.logTag + " onResourceReady *********** path=" + uri);
        // startsWith("http") matches both http and https, while local file or content URIs are
        // shown but not cached.
        if (path.startsWith("http")) {
            // The thread reads this target's context and adapter, so both must stay usable while
            // the download runs.
            new ImageDownloadThread(this, path).start();
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        callback.onLoadFailed(drawable);
    }
}
