/*
 * A Weibo-style news detail adapter: it turns on Weibo style at construction, applies that style
 * to each item after the base bind, and sets styleType to 144 in onPrepareBind.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;

/**
 * 微博风格的具体新闻Adapter
 */
public class WeiboStyleDetailAdapter extends BaseWeiboDetailAdapter {

    public WeiboStyleDetailAdapter(Context context) {
        super(context);
        setWeiboStyle(true);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        applyWeiboStyle(item);
    }

    @Override
    protected void onPrepareBind() {
        styleType = 144;
    }
}
