/*
 * Opens and connects a GET HttpURLConnection with one timeout for both connect and read, logging
 * the reported content length.
 */
package com.brivovel.tiwang.net;

import java.net.HttpURLConnection;
import java.net.URL;

import app.ntp.time.LogUtils;

public class UrlConnectionUtil {

	private static final String TAG = "HttpUrlConnectUtil";

	/**
	 * timeOut is in milliseconds, and getContentLength gives -1 when the length is unknown.
	 * Failures are only logged: a malformed URL returns null, while a failed connect still returns
	 * the unconnected object.
	 */
	public static HttpURLConnection openConnection(String url, int timeOut) {
        HttpURLConnection conn = null;
        try {
            URL parsedUrl = new URL(url);
            conn = (HttpURLConnection) parsedUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
            conn.connect();

            long contentLength = conn.getContentLength();
            LogUtils.debug(TAG + " getContentLength " + contentLength+" "+url);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG + " getContentLength " + url+" e="+e);

        }

        return conn;
    }

}
