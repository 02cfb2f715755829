/*
 * Reuses the big-image video binder with its own layout and section index 5, and hides the margin
 * view after the parent has bound the item.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.RssBigImageVideoBinder;
import com.tencent.readingplus.R;

public class VideoInPhotoBinder extends RssBigImageVideoBinder {
    public VideoInPhotoBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 5;
    }

    @Override
    public void bindItem(Item item, int i) {
        super.bindItem(item, i);
        // This runs after the parent's bind, so the margin view stays hidden whatever visibility
        // the parent gave it.
        this.marginView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_video_in_photo_channel;
    }
}
