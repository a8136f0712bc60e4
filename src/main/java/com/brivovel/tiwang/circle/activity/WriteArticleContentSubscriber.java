/*
 * Adapts the write screen's content splitting to an RxJava Observable. Each subscription passes
 * its own emitter and the html captured at construction to the activity's emitContentLines, which
 * emits the pieces and ends the stream, once for every subscriber.
 */
package com.brivovel.tiwang.circle.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * On subscribe, emits the article content piece by piece through emitContentLines.
 */
class WriteArticleContentSubscriber implements ObservableOnSubscribe<String> {
    WriteArticleContentSubscriber(WriteArticleActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    final WriteArticleActivity activity;
    final String html;

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        activity.emitContentLines(emitter, html);
    }
}
