package com.tencent.reading.webview.utils;

/**
 * Html of the article page.
 */
public class NewsContHelper {

    /**
     * An empty article page with the detail page's stylesheet and script. Loading it once at start
     * warms the WebView and its cache before the first article opens. Relative paths resolve
     * against the base url the caller gives (the app assets).
     */
    public static final String templateForPreload = "<!DOCTYPE html><html><head>"
            + "<meta charset=\"UTF-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/tnr_detail.css\">"
            + "</head><body><div id=\"content\"></div>"
            + "<script type=\"text/javascript\" src=\"js/tnr_detail.js\"></script>"
            + "</body></html>";
}
