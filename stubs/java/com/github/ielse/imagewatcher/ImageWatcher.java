// Stand-in for ImageWatcher (com.github.iielse:ImageWatcher): a full-screen viewer that shows one picture of a list.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    private final ImageView imageView;
    private Loader loader;
    private OnPictureLongPressListener longPressListener;
    private final List<Uri> uris = new ArrayList<>();
    private int position;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> dismiss());
        imageView.setOnLongClickListener(v -> {
            if (longPressListener != null && position < uris.size()) {
                longPressListener.onPictureLongPress(imageView, uris.get(position), position);
                return true;
            }
            return false;
        });
        setVisibility(View.GONE);
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    /** Shows the picture at initPos; an empty list or a position outside it shows nothing. */
    public void show(List<Uri> urlList, int initPos) {
        if (urlList == null || initPos < 0 || initPos >= urlList.size()) {
            return;
        }
        uris.clear();
        uris.addAll(urlList);
        // The position never changes after this: this stub offers no swipe to the other pictures
        // of the list, unlike the real ImageWatcher, which pages through them.
        position = initPos;
        imageView.setImageDrawable(null);
        setVisibility(View.VISIBLE);
        bringToFront();
        if (loader == null) {
            imageView.setImageURI(uris.get(position));
            return;
        }
        final Uri uri = uris.get(position);
        loader.load(getContext(), uri, new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                if (isShowing() && uri.equals(uris.get(position))) {
                    imageView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (isShowing() && placeholder != null) {
                    imageView.setImageDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (isShowing()) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** Hides the viewer; true if it was showing. */
    public boolean dismiss() {
        if (!isShowing()) {
            return false;
        }
        setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        return true;
    }
}
