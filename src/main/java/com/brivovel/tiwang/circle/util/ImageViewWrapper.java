package com.brivovel.tiwang.circle.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows a rich-text picture at the full width of its view, with the height that keeps the
 * picture's proportions.
 */
public class ImageViewWrapper extends BitmapImageViewTarget {

    public ImageViewWrapper(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        ImageView imageView = getView();
        if (resource != null && resource.getWidth() > 0 && imageView.getWidth() > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.height = imageView.getWidth() * resource.getHeight() / resource.getWidth();
                imageView.setLayoutParams(params);
            }
        }
        super.setResource(resource);
    }
}
