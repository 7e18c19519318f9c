/*
 * Wraps an Android WebView with fixed settings, page-load status reporting, routing of links to
 * other apps and an optional close button drawn over the page. The four-argument constructor
 * stores the config, listener and close callback before calling initWebView, which applies the
 * settings and installs the clients, so those fields must be set first. loadUrl records the last
 * http(s) address in currentUrl. The WebViewClient compares callback URLs against it through
 * isCurrentUrl and, when that page finishes, reports the resulting status code to the listener.
 * Every link the page navigates to goes to the listener, then to handleExternalUrl, which hands
 * non-web schemes to other activities.
 */
package com.dc.angry.plugin_dc_webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.proxy.IWebViewListener;
import com.dc.angry.plugin_dc_webview.core.WebViewService;
import com.dc.angry.utils.common.StringUtils;
import com.dc.angry.utils.log.Agl;

public class ConfigurableWebView extends WebView {

    public Context context;
    public IWebViewListener listener;
    /**
     * Last address passed to loadUrl that starts with "http"; null until then, and while null
     * isCurrentUrl accepts any non-empty URL.
     */
    public String currentUrl;
    public WebViewService.WebViewConfig webViewConfig;
    public ImageView closeButton;
    /**
     * Width and height of the close button in pixels, also used to place it against the right
     * edge.
     */
    public final int closeButtonSize = 100;
    public Action1<Integer> closeCallback = null;

    /**
     * Fields are assigned before initWebView because it reads webViewConfig for the background
     * alpha and for the close button's visibility, and the clients it installs read listener.
     */
    public ConfigurableWebView(Context context, WebViewService.WebViewConfig config, IWebViewListener listener, Action1<Integer> callback) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.webViewConfig = config;
        this.closeCallback = callback;
        initWebView();
    }

    /**
     * Inflation constructors leave webViewConfig, listener and closeCallback null, so the
     * background tint is skipped, the close button stays hidden and no load or link events are
     * reported.
     */
    public ConfigurableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public ConfigurableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings webSetting = this.getSettings();
        this.requestFocusFromTouch();
        this.setHorizontalFadingEdgeEnabled(true);
        this.setVerticalFadingEdgeEnabled(false);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if(webViewConfig != null) {
            // Draws a white background whose opacity comes from the config alpha: alpha 0.5 gives
            // (int)127.5 = 127, and alpha 1 gives 255.
            this.setBackgroundColor(Color.argb((int)(255 * webViewConfig.getAlpha()), 255, 255, 255));
        }

        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 隐藏原生的缩放控件
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        //设置是否支持缩放
        webSetting.setSupportZoom(true);
        //设置webview铺满屏幕
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDatabaseEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(false); // 禁止js访问本地文件
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setNeedInitialFocus(true);
        webSetting.setLoadsImagesAutomatically(true);
        // Remote debugging follows the app's debuggable flag; the setting is static, so it applies
        // to every WebView in the process.
        this.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Guarded because the androidx compat setter throws when the installed WebView lacks the
        // feature.
        if (WebViewFeature.isFeatureSupported("PAYMENT_REQUEST")) {
            WebSettingsCompat.setPaymentRequestEnabled(webSetting, true);
        }

        this.setWebViewClient(new WebViewClient() {
            // Status of the main page load, shared by the callbacks below: 200 by default, -400
            // after a main-frame network or HTTP error on the tracked page, and -401 after an SSL
            // error on it.
            public int statusCode = 200;

            @Override
            public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
                super.onFormResubmission(webView, dontResend, resend);
                resend.sendToTarget();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Reset at each page start so that an error from an earlier load is not reported
                // for the next one.
                statusCode = 200;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Reports only when the finished URL is the tracked page, so finishes of other
                // URLs are not passed to the listener.
                if (isCurrentUrl(url) && listener != null) {
                    listener.loadFinish(statusCode);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                super.onReceivedError(webView, webResourceRequest, error);
                String url = webView.getUrl();
                // Checks the view's current URL, not the failing request's, and ignores
                // subresource failures so a broken image does not mark the page as failed.
                if (webResourceRequest.isForMainFrame() && isCurrentUrl(url)) {
                    statusCode = -400;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, errorResponse);
                String url = webView.getUrl();
                if (webResourceRequest.isForMainFrame() && isCurrentUrl(url)) {
                    statusCode = -400;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                String url = webView.getUrl();
                // Unlike the checks above, this needs an exact match, so a trailing-slash variant
                // of currentUrl or an untracked page leaves the status unchanged.
                if (!TextUtils.isEmpty(url) && url.equals(currentUrl)) {
                    statusCode = -401;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Agl.d("dc_webview: %s", url);
                // Every navigation is reported as a click before routing, including ones later
                // handed to another app.
                if (listener != null) {
                    listener.onClickLink(url);
                }
                if (handleExternalUrl(webView, url)) {
                    return true;
                }
                // Returning true stops the WebView from loading the link itself; with no config,
                // http(s) links load normally.
                return webViewConfig != null && webViewConfig.isOverrideUrlLoading();
            }
        });


        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });

        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        // The close button is added as a child of the WebView and stays hidden until the posted
        // step below decides its visibility.
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.dc_icon_close);  // 设置关闭按钮图标
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        // Tapping sends the config's close code to closeCallback, then hides the button.
        closeButton.setOnClickListener(v -> {
                closeCallback.call(webViewConfig.getCloseCode());
                closeButton.setVisibility(GONE);
        });

        closeButton.setVisibility(GONE);

        closeButton.setLayoutParams(lp);

        this.addView(closeButton);
        // Positioning is posted so it runs after layout, when getWidth returns the real width; for
        // a width of 1080 the button sits at x = 1080 - 100 - 16 = 964, y = 50.
        this.post(() -> {
            if (closeButton != null) {
                closeButton.setX(getWidth() - closeButtonSize - 16);  // 右上角
                closeButton.setY(50);  // 顶部
                closeButton.setVisibility(webViewConfig != null && webViewConfig.isShowCloseButton() ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Only addresses starting with "http", which includes https, become currentUrl; other
        // schemes such as javascript: load without changing the tracked page.
        if (url.startsWith("http")) {
            currentUrl = url;
        }
        super.loadUrl(url);
    }


    /**
     * 处理外链调起app逻辑
     */
    public final boolean handleExternalUrl(WebView view, String url) {
        // Returns true when the link was handled here and the WebView should not load it, and
        // false for empty input and for http(s) links.
        if (StringUtils.isDCEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        if ("intent".equals(uri.getScheme())) { // 以intent形式启动第三方app
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves only the intent's action, data and
                // categories to pick the target, with BROWSABLE required.
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    // When no app resolves, the intent's browser_fallback_url extra, if present,
                    // is loaded in this WebView instead; the link counts as handled either way.
                    url = intent.getStringExtra("browser_fallback_url");
                    if (!TextUtils.isEmpty(url)) {
                        view.loadUrl(url);
                    }
                }
                return true;
            } catch (Exception e) {
                // If parsing or launching fails, execution falls through: the intent scheme is not
                // http(s), so the link is retried below as a plain ACTION_VIEW and still returns
                // true.
                Agl.e(e.getMessage());
            }
        }

        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) { // http https不作处理
            return false;
        } else { // 其他scheme全部以VIEW启动
            try {
                // Any other scheme counts as handled even when no activity accepts it; the failure
                // is only logged.
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                Agl.e(e.getMessage());
            }
            return true;
        }
    }

    public final boolean isCurrentUrl(String url) {
        // Empty input never matches; while nothing is tracked yet, any non-empty URL matches.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (TextUtils.isEmpty(currentUrl)) {
            return true;
        }
        // A trailing slash is tolerated one way only: with currentUrl "page", both "page" and
        // "page/" match, but with currentUrl "page/", "page" does not.
        return url.equals(currentUrl) || url.equals((currentUrl + "/"));
    }

}
