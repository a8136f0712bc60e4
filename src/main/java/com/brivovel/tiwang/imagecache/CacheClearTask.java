/*
 * Clears Glide's disk cache when run. ImageCacheManager hands it to a new thread when a clear is
 * asked for on the main thread.
 */
package com.brivovel.tiwang.imagecache;

import android.content.Context;

import com.bumptech.glide.Glide;

class CacheClearTask implements Runnable {
    final Context context;
    final ImageCacheManager owner;

    CacheClearTask(ImageCacheManager imageCacheManager, Context context) {
        this.owner = imageCacheManager;
        this.context = context;
    }

    @Override
    public void run() {
        Glide.get(context).clearDiskCache();
    }
}
