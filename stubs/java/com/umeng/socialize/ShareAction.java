// Stand-in for Umeng share (com.umeng.umsdk:share-core): a panel of the platforms; the chosen one sends the content through the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMImage image;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        if (list != null && list.length > 0) {
            this.displayList = list;
        }
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the panel; closing it without a choice reports nothing, as the real panel does. */
    public void open() {
        final SHARE_MEDIA[] platforms = displayList;
        CharSequence[] names = new CharSequence[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> share(platforms[which]))
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            if (web != null) {
                send.setType("text/plain");
                if (!TextUtils.isEmpty(web.getTitle())) {
                    send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                }
                StringBuilder text = new StringBuilder();
                if (!TextUtils.isEmpty(web.getDescription())) {
                    text.append(web.getDescription()).append('\n');
                }
                text.append(web.toUrl());
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
            } else {
                Bitmap bitmap = image == null ? null : image.asBitmap();
                if (bitmap == null) {
                    throw new IllegalStateException("nothing to share");
                }
                String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
                if (saved == null) {
                    throw new IllegalStateException("the image could not be stored for sharing");
                }
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
            }
            activity.startActivity(Intent.createChooser(send, platform.toString()));
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        // onResult fires as soon as the system chooser starts, whether or not anything is sent,
        // and onCancel is never called here; the real Umeng panel sends through the chosen
        // platform's own app or SDK and reports success, failure or cancel after that platform
        // answers.
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
