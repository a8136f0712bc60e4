/*
 * Key listener that makes the Back key step back through the WebView's history while there is
 * history to go back to.
 */
package com.brivovel.tiwang.activity.zsd;

import android.view.KeyEvent;
import android.view.View;

// Webview goBack
class WebBackKeyListener implements View.OnKeyListener {

    final ZsdDetailActivity activity;

    WebBackKeyListener(ZsdDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The key is consumed only when there is history; otherwise false is returned so
                // the activity handles Back as it normally would.
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                    return true;
                }
            }
        }
        return false;
    }
}
