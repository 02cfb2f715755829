// Stand-in for the mini program engine SDK (com.tencent.mtt.weapp), which no public registry
// serves: one applet page.
package com.tencent.mtt.weapp;

public class Page {

    private final PageInfo pageInfo;

    public Page(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
