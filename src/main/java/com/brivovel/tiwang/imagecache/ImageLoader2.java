package com.brivovel.tiwang.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class ImageLoader2 {


    /**
     * Plain load with no extra options or listener.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.c(context).load(url).a(imageView);
    }


    /**
     * The wrapper methods all pass a radius of 0, except loadImageRounded.
     */
    public static void loadImageWithOptions(Context context, String url, ImageView imageView, boolean flag, boolean flag2) {
        loadImageWithRadius(context, url, imageView, flag, flag2, 0);
    }


    public static void loadImageWithFlag(Context context, String url, ImageView imageView, boolean flag) {
        loadImageWithRadius(context, url, imageView, false, flag, 0);
    }


    public static void loadImageRounded(Context context, String url, ImageView imageView, boolean flag, int roundPx) {
        loadImageWithRadius(context, url, imageView, false, flag, roundPx);
    }


    /**
     * The OkHttp loader is registered and a new client built on every call. flag is passed
     * inverted.
     */
    public static void loadImageWithRadius(Context context, String url, ImageView imageView, boolean flag, boolean flag2, int roundPx) {
        OkHttpClient client = ImageHttpClient.create();
        Glide.a(context).h().c(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        BaseRequestOptions options = (RequestOptions) new RequestOptions()
                .h().b(!flag)
                .a(flag2 ? q.c : q.b);

        // The rounding transform is added only when roundPx is positive. Otherwise the options are
        // used unchanged.
        BaseRequestOptions finalOptions = (roundPx > 0) ? (RequestOptions) options.b(new RoundedCornersTransformation(roundPx)) : options;




        Glide.c(context).load(url).a(finalOptions)
                .b(new GlideLoadListener(url))
                .a(imageView);
    }
}
