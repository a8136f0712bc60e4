/*
 * Glide listener for chat images that writes the result into the ImageView itself. On success it
 * also caches the drawable under the adapter's remote user id and the request URL.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.logic.chat.util.ImageCacheUtil;

class ImageLoadListener implements RequestListener<Drawable> {
    final ImageView imageView;
    final String url;
    final SChatListAdapter adapter;

    ImageLoadListener(SChatListAdapter parent, ImageView imageView, String url) {
        adapter = parent;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        imageView.setImageResource(R.drawable.img_load_error);
        // Returning true marks the failure as handled, so Glide does not apply its own error
        // drawable over img_load_error.
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        imageView.setImageDrawable(resource);
        ImageCacheUtil.saveImage(resource, adapter.remoteUserId, url);
        // Returning true stops Glide from setting the resource on its target, which is why
        // setImageDrawable is called above.
        return true;
    }
}
