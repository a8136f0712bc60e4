package com.brivovel.tiwang.imagesave;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import app.dialog.DialogHandle;
import app.ntp.time.ToastUtils;
import app.update.callback.DialogActionListener;

import com.bumptech.glide.Glide;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

/**
 * Confirm handler for the save-image dialog. It gets a bitmap, then asks for storage permission
 * before saving.
 */
class SaveImageListener implements DialogActionListener {
    final Activity activity;
    final ImageView imageView;
    final Uri uri;

    @Override
    public void onPositive(DialogHandle dialog) {
        // The drawing cache is enabled here and disabled by whichever path finishes the flow.
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = imageView.getDrawingCache();
        // If the view gives no cached bitmap, the image is loaded again from the uri. Glide's
        // blocking get refuses the main thread, so the load runs on a thread of its own and the
        // flow goes on in saveBitmap back on the main thread.
        if (bitmap == null) {
            new Thread(() -> {
                Bitmap loaded = null;
                try {
                    loaded = ((BitmapDrawable) Glide.with(activity).asDrawable().load(uri)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get()).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap result = loaded;
                activity.runOnUiThread(() -> saveBitmap(result));
            }).start();
            return;
        }
        saveBitmap(bitmap);
    }

    private void saveBitmap(Bitmap bitmap) {
        // Still no bitmap: the cache is undone here and no permission is requested.
        if (bitmap == null) {
            ToastUtils.showLongToast(activity, "保存失败：图片获取失败");
            imageView.setDrawingCacheEnabled(false);
            return;
        }
        PermissionReqUtil.requestSaveImage(activity, new SaveImageCallback(this, bitmap));
    }

    /**
     * Nothing is enabled before confirm, so cancel has nothing to undo.
     */
    @Override
    public void onNegative(DialogHandle dialog) {

    }

    SaveImageListener(ImageView imageView, Activity activity, Uri uri) {
        this.imageView = imageView;
        this.activity = activity;
        this.uri = uri;
    }
}
