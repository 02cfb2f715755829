package com.tencent.reading.rss.channels.formatter;

import android.view.View;

import com.tencent.reading.rss.GirlHangProvider;
import com.tencent.reading.ui.view.RssGirlView;

/**
 * 列表顶部的刷新提示条：刷新后提示新内容条数，列表为空时不提示。
 */
public class GirlFormatter {

    private final GirlHangProvider provider;
    private final View listView;

    public GirlFormatter(GirlHangProvider provider, View listView) {
        this.provider = provider;
        this.listView = listView;
    }

    public RssGirlView getTipsView() {
        return provider != null ? provider.getGirlHang() : null;
    }

    public RssGirlView getGirlView() {
        return getTipsView();
    }

    public RssGirlView getTipView() {
        return getTipsView();
    }

    /**
     * @param itemCount 列表上现有的条数，为 0 时不显示
     */
    public void showTips(String tip, String content, View.OnClickListener listener, boolean isTop, boolean anim, int itemCount) {
        RssGirlView view = getTipsView();
        if (view == null || itemCount <= 0) {
            return;
        }
        view.show(tip, content, listener, isTop, anim);
        if (anim) {
            view.scheduleHide();
        }
    }

    public void show(String tip, String content, View.OnClickListener listener, boolean isTop, boolean anim, int itemCount) {
        showTips(tip, content, listener, isTop, anim, itemCount);
    }

    public boolean isVisible() {
        RssGirlView view = getTipsView();
        return view != null && view.getVisibility() == View.VISIBLE && !view.isDismissed();
    }

    public void applyTheme() {
        RssGirlView view = getTipsView();
        if (view != null) {
            view.refresh();
        }
    }

    public void reset() {
        RssGirlView view = getTipsView();
        if (view != null) {
            view.hide();
        }
    }

    public void release() {
        RssGirlView view = getTipsView();
        if (view != null) {
            view.cancelHide();
            view.hide();
        }
    }
}
