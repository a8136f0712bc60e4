/*
 * Static helpers that load a url into an ImageView through Glide. Every variant except loadImage
 * goes through loadImageWithRadius. That method routes Glide's url fetching through OkHttp, builds
 * request options for memory cache, disk cache and corner radius, and attaches a GlideLoadListener
 * for logging. The convenience overloads fix some flags. For example, loadImageWithFlag and
 * loadImageRounded always pass useMemoryCache false, so those loads skip Glide's memory cache.
 */
package com.brivovel.tiwang.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class ImageLoader2 {


    /**
     * Plain Glide load with default options and no logging listener.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }


    public static void loadImageWithOptions(Context context, String url, ImageView imageView, boolean useMemoryCache, boolean useDiskCache) {
        // A radius of 0 means no rounded-corner transform is added.
        loadImageWithRadius(context, url, imageView, useMemoryCache, useDiskCache, 0);
    }


    public static void loadImageWithFlag(Context context, String url, ImageView imageView, boolean useDiskCache) {
        // Memory cache is always bypassed here, and only the disk cache choice is left to the
        // caller.
        loadImageWithRadius(context, url, imageView, false, useDiskCache, 0);
    }


    public static void loadImageRounded(Context context, String url, ImageView imageView, boolean useDiskCache, int roundPx) {
        loadImageWithRadius(context, url, imageView, false, useDiskCache, roundPx);
    }


    /**
     * The OkHttp loader is registered and a new client built on every call. useMemoryCache is
     * passed inverted.
     */
    public static void loadImageWithRadius(Context context, String url, ImageView imageView, boolean useMemoryCache, boolean useDiskCache, int roundPx) {
        OkHttpClient client = ImageHttpClient.create();
        // Replacing the GlideUrl loader changes the shared Glide registry, so it affects every
        // later Glide load in the process, not just this one.
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        BaseRequestOptions options = (RequestOptions) new RequestOptions()
                .dontAnimate().skipMemoryCache(!useMemoryCache)
                .diskCacheStrategy(useDiskCache ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE);

        // Only a positive roundPx adds the rounded-corner transform. For zero or a negative value
        // the options stay unchanged.
        BaseRequestOptions finalOptions = (roundPx > 0) ? (RequestOptions) options.transform(new RoundedCornersTransformation(roundPx)) : options;




        Glide.with(context).load(url).apply(finalOptions)
                .listener(new GlideLoadListener(url))
                .into(imageView);
    }
}
