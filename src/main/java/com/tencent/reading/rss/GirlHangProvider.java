package com.tencent.reading.rss;

import com.tencent.reading.ui.view.RssGirlView;

/**
 * 提供列表顶部的提示条（“为你推荐了 N 条”）。
 */
public interface GirlHangProvider {

    RssGirlView getGirlHang();
}
