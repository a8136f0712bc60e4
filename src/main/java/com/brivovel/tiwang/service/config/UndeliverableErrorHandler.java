package com.brivovel.tiwang.service.config;

import app.ntp.time.LogUtils;
import io.reactivex.functions.Consumer;

// Logs errors that have no registered RxJava error consumer.
class UndeliverableErrorHandler implements Consumer<Throwable> {
    /**
     * Installed as RxJava's global handler; it only logs and never rethrows.
     */
    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        LogUtils.error("Undeliverable exception " + throwable);
    }
}
