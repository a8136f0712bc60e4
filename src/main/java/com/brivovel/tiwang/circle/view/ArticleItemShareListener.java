/*
 * Receives the share SDK's start, result, error and cancel events for the ArticleItemView it
 * holds; every callback body is empty, so a share's outcome changes nothing on the item.
 */
package com.brivovel.tiwang.circle.view;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ArticleItemShareListener implements UMShareListener {
    final ArticleItemView itemView;

    ArticleItemShareListener(ArticleItemView view) {
        this.itemView = view;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
