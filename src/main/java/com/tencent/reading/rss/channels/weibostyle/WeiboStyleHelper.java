package com.tencent.reading.rss.channels.weibostyle;

/**
 * 页面密度变化时刷新微博样式的尺寸，由 {@link WeiboStyleManager} 重新读取。
 */
public class WeiboStyleHelper {

    private static final WeiboStyleHelper INSTANCE = new WeiboStyleHelper();

    public static WeiboStyleHelper getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        WeiboStyleManager.getInstance().reset();
    }
}
