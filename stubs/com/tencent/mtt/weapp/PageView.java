// Stand-in for the mini program engine SDK (com.tencent.mtt.weapp), which no public registry
// serves: the view showing one applet page.
package com.tencent.mtt.weapp;

public class PageView {

    private final Page page;

    public PageView(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
