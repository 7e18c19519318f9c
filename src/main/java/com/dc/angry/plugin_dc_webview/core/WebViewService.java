package com.dc.angry.plugin_dc_webview.core;

import com.dc.angry.api.service.external.IWebViewService;

/**
 * The web-view plug-in's service. Nothing registers it; ConfigurableWebView reads its WebViewConfig.
 */
public class WebViewService implements IWebViewService {

    /**
     * How a ConfigurableWebView looks and acts: background alpha (0..1), whether it keeps clicked
     * links from loading in the view, the code its close button reports, and whether it shows one.
     */
    public static class WebViewConfig {
        private final float alpha;
        private final boolean overrideUrlLoading;
        private final int closeCode;
        private final boolean showCloseButton;

        public WebViewConfig(float alpha, boolean overrideUrlLoading, int closeCode, boolean showCloseButton) {
            this.alpha = alpha;
            this.overrideUrlLoading = overrideUrlLoading;
            this.closeCode = closeCode;
            this.showCloseButton = showCloseButton;
        }

        public float getAlpha() {
            return alpha;
        }

        public boolean isOverrideUrlLoading() {
            return overrideUrlLoading;
        }

        public int getCloseCode() {
            return closeCode;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }
    }
}
