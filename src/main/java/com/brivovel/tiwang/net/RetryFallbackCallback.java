/*
 * A CheckAction that passes onReady to a retry action when one was supplied, and otherwise reports
 * failure.
 */
package com.brivovel.tiwang.net;

import app.update.callback.ResponseCallback;

class RetryFallbackCallback implements CheckAction {

    final CheckAction retryCallback;
    final ResponseCallback resultCallback;

    RetryFallbackCallback(CheckAction retryCallback, ResponseCallback resultCallback) {
        this.retryCallback = retryCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onReady() {
        if (retryCallback != null) {
            retryCallback.onReady();
        } else {
            // With no retry action, the ResponseCallback receives code 1002 and the message
            // ErrorCodes returns for it.
            HttpHelper.callBackFail(resultCallback, "1002", ErrorCodes.getMessage("1002"));
        }
    }
}
