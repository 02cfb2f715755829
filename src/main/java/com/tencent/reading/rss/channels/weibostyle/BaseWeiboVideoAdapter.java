package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;

/**
 * Weibo video row that can be drawn in weibo style. Subclasses set styleType in onPrepareBind;
 * it is the row's section index.
 */
public abstract class BaseWeiboVideoAdapter extends WeiboVideoBinder {

    protected int styleType = -1;

    protected boolean weiboStyle;

    public BaseWeiboVideoAdapter(Context context) {
        super(context);
    }

    public void setWeiboStyle(boolean weiboStyle) {
        this.weiboStyle = weiboStyle;
    }

    /**
     * Draws the row's dividers in weibo style; does nothing while the style is off.
     */
    protected void applyWeiboStyle(Item item) {
        if (weiboStyle && itemView instanceof ViewGroup) {
            new WeiboStyleRenderer().render((ViewGroup) itemView, bottomDivider, item, position);
        }
    }

    @Override
    public int getSectionIndex() {
        return styleType;
    }
}
