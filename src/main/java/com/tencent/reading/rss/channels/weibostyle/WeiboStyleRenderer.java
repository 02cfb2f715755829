package com.tencent.reading.rss.channels.weibostyle;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;

/**
 * Draws a wrapped list row in weibo style: the first row of a group is parted from the one above
 * by the level-one divider, the later rows of the group by the level-two divider.
 */
public class WeiboStyleRenderer {

    public void render(ViewGroup rootView, View bottomDivider, Item item, int index) {
        if (rootView == null || item == null) {
            return;
        }
        if (bottomDivider instanceof WeiboStyleDivider) {
            ((WeiboStyleDivider) bottomDivider).setDividerLevel(index == 0 ? 1 : 2);
        } else if (bottomDivider != null) {
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }
}
