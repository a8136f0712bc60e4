package com.brivovel.tiwang.net;

import base.common.app.callback.ResultCallback;

class RetryFallbackCallback implements CheckAction {

    final CheckAction retryCallback;
    final ResultCallback resultCallback;

    RetryFallbackCallback(CheckAction retryCallback, ResultCallback resultCallback) {
        this.retryCallback = retryCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onReady() {
        // Without a retry action, the caller gets code 1002.
        if (retryCallback != null) {
            retryCallback.onReady();
        } else {
            HttpHelper.callBackFail(resultCallback, "1002", UrlConfig.getMessage("1002"));
        }
    }
}
