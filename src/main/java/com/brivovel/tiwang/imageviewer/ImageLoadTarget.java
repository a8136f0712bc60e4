/*
 * Adapter between a Glide target and an ImageWatcher.LoadCallback. Each Glide lifecycle event is
 * forwarded unchanged to the matching callback method, so the watcher receives the placeholder on
 * start, the loaded drawable on success and the error drawable on failure.
 */
package com.brivovel.tiwang.imageviewer;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

class ImageLoadTarget extends SimpleTarget<Drawable> {
    final GlideImageLoader loader;
    final ImageWatcher.LoadCallback callback;

    ImageLoadTarget(GlideImageLoader imageLoader,ImageWatcher.LoadCallback loadCallback) {
        this.loader = imageLoader;
        this.callback = loadCallback;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        callback.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The transition argument is dropped, so the drawable is handed over as it is, with no
        // Glide transition applied.
        callback.onResourceReady(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        callback.onLoadFailed(errorDrawable);
    }
}
