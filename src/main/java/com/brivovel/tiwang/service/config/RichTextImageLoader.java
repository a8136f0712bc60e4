package com.brivovel.tiwang.service.config;

import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sendtion.xrichtext.IImageLoader;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.util.ImageViewWrapper;

// RichText image loader: loads http(s) images through an ImageTarget, local ones straight into the view.
class RichTextImageLoader implements IImageLoader {
    /**
     * Supplies the context for every Glide request, here and in ImageTarget.
     */
    final MyApplication application;

    RichTextImageLoader(MyApplication application) {
        this.application = application;
    }

    @Override
    public void loadImage(String url, ImageView view, int height) {
        Log.e("---", "imageHeight: " + height);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Sizing, crop and placeholders are applied by ImageTarget after this first load
            // completes.
            Glide.with(this.application.getApplicationContext()).asBitmap().load(url).dontAnimate().into(new ImageTarget(this, height, view, url));
        } else if (height > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
            params.bottomMargin = 10;
            view.setLayoutParams(params);
            Glide.with(this.application.getApplicationContext()).asBitmap().load(url).centerCrop().placeholder(R.drawable.img_load_error).error(R.drawable.img_load_error).into(view);
        } else {
            // With zero or a negative height, the view's layout is left unchanged.
            Glide.with(this.application.getApplicationContext()).asBitmap().load(url).placeholder(R.drawable.img_load_error).error(R.drawable.img_load_error).into(new ImageViewWrapper(view));
        }
    }
}
