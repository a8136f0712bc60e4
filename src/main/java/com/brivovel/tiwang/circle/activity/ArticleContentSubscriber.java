package com.brivovel.tiwang.circle.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * On subscribe, passes the emitter to initArticleMd, which decides what is emitted and when the
 * stream ends.
 */
class ArticleContentSubscriber implements ObservableOnSubscribe<String> {
    ArticleContentSubscriber(ArticleDetailActivity this$0, String articleOid) {
        activity = this$0;
        this.articleOid = articleOid;
    }

    final ArticleDetailActivity activity;
    final String articleOid;

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        activity.initArticleMd(emitter, articleOid);
    }
}
