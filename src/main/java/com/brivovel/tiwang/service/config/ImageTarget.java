/*
 * Glide target for remote rich-text images. RichTextImageLoader creates it after the first
 * download finishes, and onResourceReady then starts a second Glide request for the same URL and
 * puts that result in the view.
 */
package com.brivovel.tiwang.service.config;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.util.ImageViewWrapper;

// Target that wraps an ImageView for glide-backed RichText image loading.
class ImageTarget extends SimpleTarget<Bitmap> {
    /**
     * Used only for its application, which supplies the context for the Glide requests.
     */
    final RichTextImageLoader owner;
    final int height;
    final ImageView view;
    final String url;

    ImageTarget(RichTextImageLoader owner, int height, ImageView view, String url) {
        this.owner = owner;
        this.height = height;
        this.view = view;
        this.url = url;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // A positive height fixes the view's size and centre-crops the image into it. Zero or a
        // negative height leaves the layout alone.
        if (this.height > 0) {
            // -1 is MATCH_PARENT, so the image spans the parent's width at the given pixel height.
            // The 10-pixel bottom margin spaces images stacked in the rich text.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, this.height);
            params.bottomMargin = 10;
            this.view.setLayoutParams(params);
            Glide.with(this.owner.application.getApplicationContext()).asBitmap().load(this.url).centerCrop().placeholder(R.drawable.img_load_error).error(R.drawable.img_load_error).into(this.view);
        } else {
            // No layout params or crop are applied; the bitmap goes through ImageViewWrapper
            // instead of straight into the view.
            Glide.with(this.owner.application.getApplicationContext()).asBitmap().load(this.url).placeholder(R.drawable.img_load_error).error(R.drawable.img_load_error).into(new ImageViewWrapper(this.view));
        }
    }
}
