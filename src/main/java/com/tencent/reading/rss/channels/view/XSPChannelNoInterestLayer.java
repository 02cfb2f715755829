package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;

/**
 * 小视频频道的不感兴趣浮层：盖在一张卡片上，卡片滑出可见范围就收起。
 */
public class XSPChannelNoInterestLayer extends KuaiShouNoInterestLayer {

    private int shownPosition = -1;

    public XSPChannelNoInterestLayer(Context context) {
        super(context);
    }

    public XSPChannelNoInterestLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 盖在 position 位置的卡片上；卡片不是 ViewGroup 时不显示。
     */
    public void show(View card, int position, Item item) {
        if (!(card instanceof ViewGroup)) {
            return;
        }
        this.shownPosition = position;
        show((ViewGroup) card, position, item, "xsp");
    }

    /**
     * 列表停下后可见的是 first 到 last；浮层所在的卡片不在其中就收起。
     */
    public void resize(int first, int last) {
        if (this.shownPosition >= 0 && (this.shownPosition < first || this.shownPosition > last)) {
            hide();
        }
    }

    @Override
    public void hide() {
        this.shownPosition = -1;
        super.hide();
    }
}
