// Stand-in for the mini program engine SDK (com.tencent.mtt.weapp), which no public registry
// serves: what is known of an applet page.
package com.tencent.mtt.weapp;

public class PageInfo {

    private final String pagePath;

    public PageInfo(String pagePath) {
        this.pagePath = pagePath;
    }

    /** The page's path inside the applet package. */
    public String getPagePath() {
        return pagePath;
    }
}
