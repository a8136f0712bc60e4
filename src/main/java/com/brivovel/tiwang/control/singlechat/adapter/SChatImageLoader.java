/*
 * Bridges ImageWatcher to the chat adapter: every image load the viewer asks for is passed
 * unchanged, with its callback, to the adapter's loadImageForWatcher.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.content.Context;
import android.net.Uri;

import com.github.ielse.imagewatcher.ImageWatcher;

class SChatImageLoader implements ImageWatcher.Loader {
    final SChatListAdapter adapter;

    SChatImageLoader(SChatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void load(Context context, Uri uri, ImageWatcher.LoadCallback loadCallback) {
        adapter.loadImageForWatcher(context,uri,loadCallback);
    }
}
