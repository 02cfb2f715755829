/*
 * Video channel cell binder that keeps VideoChannelBinder's behaviour. It stores the context again
 * and sets section index 70 before binding, and its other overrides only call the parent.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;

public class RssCellBinder extends VideoChannelBinder {
    public RssCellBinder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 70;
    }

    @Override
    public void bindItemWithPositions(Item item, int intentPos, int realPos, int hwPos) {
        super.bindItemWithPositions(item, intentPos, realPos, hwPos);
    }


}
