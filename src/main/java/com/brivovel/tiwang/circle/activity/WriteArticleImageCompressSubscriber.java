/*
 * Runs on subscription to turn the images returned by the Matisse picker into scaled copies for
 * the editor. For each picked Uri it resolves a file path, skips the Uri if no path is found,
 * decodes a bitmap bounded by the activity's screen size, saves it through ImageFileUtil and emits
 * the saved path. The stream completes after the last image. Any exception ends it through
 * onError.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.brivovel.tiwang.circle.util.BitmapUtil;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.zhihu.matisse.Matisse;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the path of a scaled copy (80% of the screen) of each picked image; images whose file
 * cannot be found are skipped.
 */
class WriteArticleImageCompressSubscriber implements ObservableOnSubscribe<String> {
    WriteArticleImageCompressSubscriber(WriteArticleActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    final WriteArticleActivity activity;
    final Intent data;

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        try {
            List<Uri> uris = Matisse.obtainResult(data);
            for (Uri uri : uris) {
                String path = ImageFileUtil.getPathFromUri(activity.activity, uri);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Both bounds are 80% of the screen, truncated to int. A 1080 by 2340 screen gives
                // bounds of 864 by 1872.
                Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, (int) (activity.screenWidth * 0.8),
                        (int) (activity.screenHeight * 0.8));
                emitter.onNext(ImageFileUtil.saveBitmap(bitmap));
            }
            // Reached only if no image threw. A failure part way through goes to onError, and the
            // paths emitted before it have already been delivered to onNext.
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
