/*
 * Shows a document page in a WebView and is opened through static helpers that put a source mode
 * and a target into intent extras. In mode 2 the extra holds a URL, which initView extends with a
 * language query and then loads. In mode 1 the extra holds a numeric ID, and the text zoom is
 * enlarged. setWebViewSettings runs before either branch, so its settings are in place for the
 * first page, and onDestroy tears the WebView down.
 */
package com.alrinex.jfim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.alrinex.jfim.R;

public class UserDocInfoActivity extends BaseLightActivity {

    WebView webView;
    ProgressBar progressBar;

    /**
     * ARG_FROM picks the mode: 1 reads the ARG_ID extra, and any other value reads ARG_URL.
     */
    private static String ARG_ID = "ARG_ID";
    private static String ARG_URL = "ARG_URL";
    private static String ARG_FROM = "ARG_FROM";

    private static final String TAG = "UserDocInfoActivity";

    /**
     * 打开用户协议
     *
     * @param sid 用户协议ID
     */
    public static void setAction(Context mContext, int sid) {

        // Mode 1 launch; the caller's Context starts the activity directly, so no task flag is
        // added here.
        Intent intent = new Intent(mContext, UserDocInfoActivity.class);
        intent.putExtra(ARG_FROM, 1);
        intent.putExtra(ARG_ID, sid);
        mContext.startActivity(intent);
    }

    /**
     * 打开用户协议
     *
     * @param mUrl 用户协议URL
     */
    public static void setAction(Context mContext, String mUrl) {

        // Mode 2 launch with a caller-chosen URL; initView appends the language parameter later.
        Intent intent = new Intent(mContext, UserDocInfoActivity.class);
        intent.putExtra(ARG_FROM, 2);
        intent.putExtra(ARG_URL, mUrl);
        mContext.startActivity(intent);
    }

    /**
     * Fixed-URL mode 2 launches; like setAction(String), these still get the language query
     * appended in initView.
     */
    public static void toUserAgreement(Context mContext){
        Intent intent = new Intent(mContext, UserDocInfoActivity.class);
        intent.putExtra(ARG_FROM, 2);
        intent.putExtra(ARG_URL, "https://app.docs-host.example/app-android-spt/agreement");
        mContext.startActivity(intent);
    }
    public static void toPrivacyPolicy(Context mContext){
        Intent intent = new Intent(mContext, UserDocInfoActivity.class);
        intent.putExtra(ARG_FROM, 2);
        intent.putExtra(ARG_URL, "https://app.docs-host.example/app-android-spt/policy");
        mContext.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_doc_info);
        initView();
    }

    public void initView() {
        webView = findViewById(R.id.wb_train);
        progressBar = findViewById(R.id.progress_bar);

        // Falls back to 1 when the extra is missing, so an intent without ARG_FROM is treated as
        // ID mode, and its ID then falls back to 0.
        int from = getIntent().getIntExtra(ARG_FROM, 1);
        setWebViewSettings(from);
        if (from == 1) {
            int sid = getIntent().getIntExtra(ARG_ID, 0);
            setWebView(sid);
        } else {
            String url = getIntent().getStringExtra(ARG_URL);
            String currentLanguage = TUIThemeManager.getInstance().getCurrentLanguage();
            Log.e(TAG, "initView: " + currentLanguage);
            if (!TextUtils.isEmpty(currentLanguage)) {
                // For example, language en turns a URL ending in /policy into /policy?language=en;
                // an empty language leaves the URL unchanged.
                url = url + "?language=" + currentLanguage;
            }
            setWebView(url);
        }
    }

    private void setWebViewSettings(int from) {
        Log.e(TAG, "setWebViewSettings: ");
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The later call wins, so LOAD_CACHE_ELSE_NETWORK is the cache mode that takes effect.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (from == 1) {
            // Text is scaled to 300 percent only in ID mode; URL mode keeps the default zoom.
            settings.setTextZoom(300);
        }
    }

    private void setWebView(int sid) {
        Log.e(TAG, "setWebView:000000 ");
    }

    private void setWebView(String url) {
        Log.e(TAG, "setWebView:000000 " + url);
        if (webView != null) {
            webView.loadUrl(url);
            // Returning true after calling loadUrl itself keeps every link inside this WebView
            // instead of handing it to another app; a null URL is simply ignored.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The bar hides at 100 and shows again when a later navigation reports lower
                    // progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            });
        } else {
            Log.e(TAG, "setWebView: 22222222");
        }
    }

    @Override
    protected void onDestroy() {
        // The null check makes the teardown run only once; the WebView is cleared and destroyed
        // before super.onDestroy.
        if (null != webView) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
