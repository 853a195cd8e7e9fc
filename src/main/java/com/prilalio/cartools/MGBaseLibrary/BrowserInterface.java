/*
 * Callbacks the browser activity implements for progress, title, loading and going back.
 */
package com.prilalio.cartools.MGBaseLibrary;

public interface BrowserInterface {
    void setWebProgress(int newProgress);

    void setTitleAndUrl(String title, String url);

    void loadUrl(String url);

    boolean webCanGoBack();
}
