/*
 * Tests ConfigurableWebView with a listener and a close callback that both record into one event
 * list. The first test serves a one-link page from MockWebServer and loads it. It then hands the
 * page's link to the view's WebViewClient and expects the market URL to be opened with a VIEW
 * intent, followed by a close with code 9. The second test calls the client by hand with a failing
 * sub-frame request and expects the page to still finish with 200. It then shows a view built
 * without a config.
 */
package com.dc.angry.plugin_dc_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.dc.angry.base.proxy.IWebViewListener;
import com.dc.angry.plugin_dc_webview.core.WebViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A page served on 127.0.0.1. Robolectric has no browser engine: its WebView reports the load as
 * successful, and the test fetches the page the view was told to load and clicks its link, as the engine does.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurableWebViewTest {

    @Test
    public void loadsPageHandsClickedLinkOnOpensAppLinkByIntentAndClosesWithCode() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later with getPort.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<a href=\"market://details?id=x\">app</a>"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // The 9 passed here must come back as the code in the "close 9" event.
        ConfigurableWebView web = new ConfigurableWebView(activity, new WebViewService.WebViewConfig(1f, false, 9, true),
                new IWebViewListener() {
                    @Override
                    public void loadFinish(int statusCode) {
                        events.add("finish " + statusCode);
                    }

                    @Override
                    public void onClickLink(String url) {
                        events.add("link " + url);
                    }
                }, code -> events.add("close " + code));
        activity.setContentView(web);
        ShadowWebView engine = shadowOf(web);
        // Makes Robolectric's WebView fire the page-started and page-finished callbacks for the
        // next load, which is where "finish 200" comes from.
        engine.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("http://127.0.0.1:" + server.getPort() + "/page");
        shadowOf(Looper.getMainLooper()).idle();

        // Fetches the URL the view was last told to load, so the link comes from what the server
        // actually served.
        String page = new OkHttpClient().newCall(new Request.Builder().url(engine.getLastLoadedUrl()).build())
                .execute().body().string();
        // Keeps only the href value of the one-line body, here the market link.
        String link = page.replaceAll(".*href=\"([^\"]+)\".*", "$1");
        // True means the client handled the URL itself instead of loading it; the activity must
        // then have started a VIEW of that exact URL.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + link, opened.getAction() + " " + opened.getData());

        assertEquals(View.VISIBLE, web.closeButton.getVisibility());
        web.closeButton.performClick();
        // Order matters: the load finishes, then the link is reported, then the close arrives with
        // the config's code.
        assertEquals(List.of("finish 200", "link " + link, "close 9"), events);
        assertEquals(View.GONE, web.closeButton.getVisibility());
        server.shutdown();
    }

    @Test
    public void failedImageLeavesThePageLoadedAndAViewFromALayoutStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> finished = new ArrayList<>();
        ConfigurableWebView web = new ConfigurableWebView(activity, new WebViewService.WebViewConfig(1f, false, 9, false),
                new IWebViewListener() {
                    @Override
                    public void loadFinish(int statusCode) {
                        finished.add(statusCode);
                    }

                    @Override
                    public void onClickLink(String url) {
                    }
                }, code -> { });
        web.loadUrl("http://127.0.0.1/page");
        WebViewClient client = web.getWebViewClient();
        // The proxy answers false to isForMainFrame and null to every other method, so the request
        // looks like a sub-resource such as an image.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        client.onPageStarted(web, web.getUrl(), null);
        client.onReceivedError(web, image, null);
        client.onPageFinished(web, web.getUrl());
        // An error on a request that is not for the main frame must leave the finish report at
        // 200.
        assertEquals(List.of(200), finished);

        // as a layout inflates it: no config
        activity.setContentView(new ConfigurableWebView(activity, null));
        // Running queued main-thread work lets any start-up work posted by the view without a
        // config happen inside the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
