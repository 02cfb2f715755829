/*
 * Supplies one shared "subscribe" label descriptor: the first getFocusInfo call builds it through
 * createFocusInfo, and later calls return that same object whatever item they pass.
 * createFocusInfo builds a fresh object on each call with the subscribe title from resources and a
 * fixed color; its item argument is not read.
 */
package com.tencent.reading.rss.channels.support;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class FocusExpressionManager {
    private static volatile FocusExpressionManager instance;
    /**
     * Resolved once at class initialization, so the application instance must exist before this
     * class is first used.
     */
    private static final String subscribeTitle = Application.getInstance().getResources().getString(R.string.subscribe);
    private RssExpressionInfo cachedInfo;

    private FocusExpressionManager() {}

    // 工厂方法
    public static FocusExpressionManager getInstance() {
        if (instance == null) {
            synchronized (FocusExpressionManager.class) {
                if (instance == null) {
                    instance = new FocusExpressionManager();
                }
            }
        }
        return instance;
    }

    // 获取订阅信息，若未初始化则创建
    public synchronized RssExpressionInfo getFocusInfo(Item item) {
        // Built on the first call and cached; synchronized so concurrent first callers still share
        // one object.
        if (cachedInfo == null) {
            cachedInfo = createFocusInfo(item);
        }
        return cachedInfo;
    }

    // 创建订阅信息
    public RssExpressionInfo createFocusInfo(Item item) {
        RssExpressionInfo info = new RssExpressionInfo();
        info.setType(RssExpressionInfo.FOCUS_TYPE);
        info.style = RssExpressionInfo.FOCUS_TYPE;
        info.setTitle(subscribeTitle);
        info.setColor("#ff9933"); // 设置颜色
        return info;
    }
}
