// Stand-in for the mini program engine SDK (com.tencent.mtt.weapp), which no public registry
// serves: what hosts an applet's pages.
package com.tencent.mtt.weapp;

public interface PageHost {

    /** The page view now shown. */
    PageView getPageView();
}
