/*
 * An HttpLoggingInterceptor logger that writes each message to the debug log under HttpHelper.TAG.
 */
package com.brivovel.tiwang.net;

import okhttp3.logging.HttpLoggingInterceptor;

import app.ntp.time.LogUtils;

class RequestLogger implements HttpLoggingInterceptor.Logger {

    final String prefix;

    RequestLogger(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void log(String message) {
        // A null prefix is logged as an empty string.
        LogUtils.debug(HttpHelper.TAG + (prefix==null?"":prefix) + "Request message=" + message);
    }
}
