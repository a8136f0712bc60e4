/*
 * Builds an OkHttpClient with OkHttp's default settings. Each call returns a new client.
 */
package com.brivovel.tiwang.imagecache;

import okhttp3.OkHttpClient;

public class ImageHttpClient {
    // 使用系统默认的证书与主机名校验
    public static OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }
   }
