/*
 * Two callbacks: one receives an int status code, one a URL.
 */
package com.dc.angry.base.proxy;

public interface IWebViewListener {

    void loadFinish(int statusCode);

    void onClickLink(String url);
}
