/*
 * Adapts the detail screen's line splitting to an RxJava Observable. Each subscription calls the
 * activity's emitContentLines with that subscriber's emitter and the content string captured at
 * construction. The work runs on whichever thread the subscription happens on, once for every
 * subscriber.
 */
package com.brivovel.tiwang.circle.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * On subscribe, passes the emitter to emitContentLines, which emits the content line by line and
 * then ends the stream.
 */
class HtmlParseSubscribe implements ObservableOnSubscribe<String> {
    HtmlParseSubscribe(ArticleDetailActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    final ArticleDetailActivity activity;
    final String content;

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        activity.emitContentLines(emitter, content);
    }
}
