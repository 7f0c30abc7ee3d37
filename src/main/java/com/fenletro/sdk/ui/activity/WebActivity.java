/*
 * Web screen that loads the "param_url" extra into a WebView with JavaScript turned on. The page
 * gets a JavaScript interface chosen by the "jsBaseType" extra, exposed under the "jsBaseName"
 * name. initView picks the interface and WebViewClient through initJsInterface, then sets up and
 * loads the page; it finishes at once when the URL or mode is missing. A refresh dialog shows
 * until the first progress update, back steps through the page history before leaving, and
 * onDestroy closes the interface and destroys the WebView.
 */
package com.fenletro.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fenletro.sdk.ui.widget.RoundView;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.javascript.BaseJavaScriptInterface;
import com.fenletro.sdk.utils.javascript.NewsJavaScriptInterface;
import com.fenletro.sdk.utils.javascript.PayJavaScriptInterface;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private Button backButton;
    private WebViewClient webViewClient;
    private String jsBaseName;
    private BaseJavaScriptInterface jsInterface;

    // type: 1 支付, 2 资讯
    public void initJsInterface(int type) {
        // Sets jsInterface and webViewClient as a pair; any type other than 1 or 2 leaves both
        // unchanged, which is null on the first call.
        switch (type) {
            case 1:
                jsInterface = new PayJavaScriptInterface(WebActivity.this);
                webViewClient = new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Payment-scheme URLs are reported as handled whether or not the app could
                        // be opened, so the WebView never tries to load them itself.
                        boolean intercepted = true;
                        if (url.startsWith("weixin://wap/pay?")) {
                            final String weixinPackage = "com.tencent.mm";
                            if (FileUtil.checkPackage(WebActivity.this, weixinPackage)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                WebActivity.this.startActivity(intent);
                            }

                        } else if (url.startsWith("alipays://platformapi")) {
                            final String alipayPackage = "com.eg.android.AlipayGphone";
                            if (FileUtil.checkPackage(WebActivity.this, alipayPackage)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                WebActivity.this.startActivity(intent);
                            }
                        } else {
                            // Every other URL gets the default answer of WebViewClient.
                            intercepted = super.shouldOverrideUrlLoading(view, url);
                        }

                        return intercepted;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                };
                break;
            case 2:
                jsInterface = new NewsJavaScriptInterface(this);
                webViewClient = new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                };
                break;
            default:
                break;
        }
    }

    @Override
    public void readIntentExtras(Bundle data) {

    }

    @Override
    public int getLayoutId() {
        return getResId("layout", "lewan_web_activity");
    }

    @Override
    public void initView(View viewRoot) {
        // Shown before loading starts; the WebChromeClient hides it at the first progress
        // callback.
        showRefreshDialog();
        RoundView roundView = RoundView.getInstance(this);
        if (roundView != null) {
            roundView.hideViewByVisible();
        }

        final Intent intent = getIntent();
        final String url = intent.getStringExtra("param_url");
        final int mode = intent.getIntExtra("param_mode", -1);
        jsBaseName = intent.getStringExtra("jsBaseName");

        int jsType = intent.getIntExtra("jsBaseType", 0);
        initJsInterface(jsType);
        // Both extras are required: an empty URL or a missing "param_mode" (read as -1) ends the
        // screen before any view is set up.
        if (!TextUtils.isEmpty(url) && -1 != mode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            webView = (WebView) viewRoot.findViewById(getResId("id", "webview"));
            backButton = (Button) viewRoot.findViewById(getResId("id", "goback"));
            // 设置Web视图
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    hideRefreshDialog();
                }
            });
            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Records the load start time in milliseconds in this activity's own Intent, where
            // later getIntent() calls can read it.
            intent.putExtra("loadUrlTime", System.currentTimeMillis());
            // The page reaches jsInterface as a global object named by jsBaseName.
            webView.addJavascriptInterface(jsInterface, jsBaseName);

            settings.setAllowContentAccess(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            // Page data can live in DOM storage and databases, while app cache, saved passwords
            // and form data stay off; wide viewport with overview mode fits the page to the screen
            // width.
            settings.setAppCacheEnabled(false);
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            // 打开链接
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void bindViewListener() {
        // the button is not looked up when initView finished early
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public void startFlow(Context context) {

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // A WebView that has loaded nothing has a null URL, so back then just leaves; a page with
        // no history also leaves through the default back handling.
        if (webView.getUrl() != null) {
            if (!webView.canGoBack()) {
                super.onBackPressed();
            }
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webViewClient != null) {
            webViewClient = null;
        }
        if (jsInterface != null) {
            // The interface is closed before the WebView is destroyed, and both happen before
            // super.onDestroy.
            jsInterface.close();
            jsInterface = null;
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with the activity_close animation and no enter animation for the screen below.
        overridePendingTransition(0, getResId("anim", "activity_close"));
    }
}
