/*
 * Blocks the SDK's calling thread until a token request finishes or times out.
 */
package com.brivovel.tiwang.mimc;

/**
 * SDK 登录时在它自己的线程上取 token：向服务器请求一次，等到回调结束（最多 10 秒）后交回缓存的 token
 */
class MimcTokenFetcherImpl implements com.xiaomi.mimc.MIMCTokenFetcher {

    private static final long WAIT_MS = 10 * 1000;

    @Override
    public String fetchToken() throws Exception {
        // If a request is already running, this call waits for it instead of starting another.
        if (!MimcSendHandleUtil.tokenFetching) {
            MimcSendHandleUtil.requestMiToken();
        }
        long end = System.currentTimeMillis() + WAIT_MS;
        // Polls every 50 ms. After 10 s the cached token is returned even if the request has not
        // finished.
        while (MimcSendHandleUtil.tokenFetching && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return MimcSendHandleUtil.cachedToken;
    }
}
