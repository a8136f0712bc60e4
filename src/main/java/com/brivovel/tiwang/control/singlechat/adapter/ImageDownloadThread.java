/*
 * Loads an image through Glide on its own thread and stores the result in the chat image cache
 * under the adapter's remote user id. ImageTarget starts it after a remote image has been shown.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.brivovel.tiwang.logic.chat.util.ImageCacheUtil;

class ImageDownloadThread extends Thread {
    final ImageTarget owner;
    final String url;

    ImageDownloadThread(ImageTarget target, String url2) {
        super();
        owner = target;
        url = url2;
    }

    @Override
    public void run() {
        try {
            // Integer.MIN_VALUE requests the original size
            FutureTarget<Drawable> futureTarget = Glide.with(owner.context).asDrawable().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // get() blocks until Glide finishes, which is why this runs off the calling thread; a
            // failed or interrupted load throws, and the save is skipped.
            Drawable drawable = futureTarget.get();
            ImageCacheUtil.saveImage(drawable, owner.adapter.remoteUserId, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
