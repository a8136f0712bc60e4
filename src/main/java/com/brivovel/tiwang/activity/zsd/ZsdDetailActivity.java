/*
 * Shows one article page: it reads a title and an asset URL from the launching Intent, turns the
 * asset into text through AesTextDecoder, writes that text to a file under the app's files
 * directory and loads the file in a WebView. configureWebView runs before loadUrl so the settings,
 * clients and back-key listener are in place. The ad in adContainer is shown on each resume and
 * cleaned on each pause, so it follows the visible lifetime of the screen.
 */
package com.brivovel.tiwang.activity.zsd;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.crypto.AesTextDecoder;

import java.io.File;

public class ZsdDetailActivity extends MyParentActivity {

    /**
     * Intent extra keys read by checkPrivacyPermissions; ZsdListActivity fills them with an
     * article's title and link.
     */
    public static final String EXTRA_TITLE = "zsd_detail_title";
    public static final String EXTRA_URL = "zsd_detail_url";

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.web_content)
    WebView webView;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;

    private String title;
    private String url;

    /**
     * Created with this activity so the listener can reach webView; it is attached to the WebView
     * in configureWebView.
     */
    private View.OnKeyListener keyListener = new WebBackKeyListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_zsd_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        checkPrivacyPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    private void initViews() {
    }

    /**
     * Does the whole load. An empty or missing URL extra finishes the activity before any view is
     * touched; otherwise the title is shown and the asset is converted and loaded. Any failure
     * while opening, converting or writing is caught and reported to the user with a toast instead
     * of crashing.
     */
    private void checkPrivacyPermissions() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        titleView.setText(title);
        configureWebView();
        try {
            // Strip the asset URL prefix to get the plain asset path
            if (url.startsWith("file:///android_asset/")) {
                url = url.substring(22, url.length());
            }
            String fn = url.substring(url.lastIndexOf("/") + 1, url.length());
            // Decode the asset and write it to a temp file that the WebView loads
            String content = AesTextDecoder.decryptToString(appContext.getAssets().open(url));
            // All articles share one zsdtemp folder and are keyed only by file name, so two assets
            // with the same name in different folders reuse the same temp file.
            final String zsdTempDir = appContext.getFilesDir().getAbsolutePath() + "/zsdtemp/";
            if (!new File(zsdTempDir).exists()) {
                new File(zsdTempDir).mkdirs();
            }
            File file = new File(zsdTempDir + fn);
            // Deleted first so the write starts from an empty file rather than from older content.
            if (file.exists()) {
                file.delete();
            }
            FileUtils.writeText(content, file);
            webView.loadUrl("file://" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据解析异常，请联系客服");
        }
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setAppCacheEnabled(true);
        // setMixedContentMode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new MyWebViewClient());  //设置H5的各种事件
        webView.setWebChromeClient(new MyWebChromeClient()); //设置h5消息内容
        webView.setOnKeyListener(keyListener);
    }

    class MyWebViewClient extends WebViewClient {


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.debug(tag, "-------------onPageFinished------------------");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.debug(tag, "-------------onReceivedError------------------");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page follows is loaded in this same WebView, and returning true tells
            // the WebView the host handled it, so links stay in the app and the back listener can
            // walk back through them.
            webView.loadUrl(url);
            return true;
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
