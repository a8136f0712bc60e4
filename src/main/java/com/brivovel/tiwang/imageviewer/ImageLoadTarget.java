package com.brivovel.tiwang.imageviewer;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.a.p;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

class ImageLoadTarget extends p<Drawable> {
    final GlideImageLoader loader;
    final ImageWatcher.LoadCallback callback;

    ImageLoadTarget(GlideImageLoader imageLoader,ImageWatcher.LoadCallback loadCallback) {
        this.loader = imageLoader;
        this.callback = loadCallback;
    }

    @Override
    public void b(@Nullable Drawable placeholder) {
        callback.b(placeholder);
    }

    @Override
    public void a(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        callback.c(resource);
    }

    @Override
    public void a(@Nullable Drawable errorDrawable) {
        callback.a(errorDrawable);
    }
}
