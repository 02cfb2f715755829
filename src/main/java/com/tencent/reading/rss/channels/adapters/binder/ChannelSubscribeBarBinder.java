/*
 * Binds an item through the wrapped weibo binder, then adjusts two of that binder's bars. The top
 * subscribe bar gets a listener whose avatar, subscribe and name callbacks all do nothing, and its
 * subscribe button is hidden. The close and dislike buttons on the function bar depend on the
 * channel adapter: when it allows deletion, taps are forwarded to the adapter's delete listener.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.WeiboListAdapter;
import com.tencent.reading.rss.channels.view.ChannelFunctionBar;
import com.tencent.reading.rss.channels.view.ListSubscribeBar;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class ChannelSubscribeBarBinder extends DelegatingItemBinder<BaseWeiboBinder> {
    public ChannelSubscribeBarBinder(BaseWeiboBinder box) {
        super(box);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        if (this.delegate.topSubscribeBar != null) {
            this.delegate.topSubscribeBar.getOnClickListener();
            // Installing empty callbacks means avatar, name and subscribe taps on this bar have no
            // effect in this list.
            this.delegate.topSubscribeBar.setOnClickListeners(new ListSubscribeBar.SubscribeBarClickListener() {
                @Override
                public void onAvatarClick(View v) {
                }

                @Override
                public void onSubscribeClick(View v) {
                }

                @Override
                public void onNameClick(View v) {
                }
            });
            this.delegate.topSubscribeBar.setIfShowSubscribeBtn(false);
        }
        // Only functionBar4 of the delegate is configured here; a null bar skips the whole
        // deletion setup.
        ChannelFunctionBar functionBar = this.delegate.functionBar4;
        if (functionBar != null) {
            // Where deletion is not allowed the dislike button is hidden and no close listener
            // is set.
            if (!((WeiboListAdapter) getChannelAdapter()).isAllowDelete()) {
                functionBar.setIfShowDislikeBtn(false);
                return;
            }
            // The close button shows the icon_delete glyph, and its tap goes to the adapter's
            // delete listener.
            functionBar.setCloseBtnCode(Application.getInstance().getResources().getString(R.string.icon_delete));
            functionBar.setCloseClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ((WeiboListAdapter) ChannelSubscribeBarBinder.this.getChannelAdapter()).getDeleteListener().onDeleteClick(v);
                }
            });
            // Reached only on the deletion-allowed path, so the dislike button is shown again
            // after an earlier bind hid it.
            functionBar.setIfShowDislikeBtn(true);
        }
    }
}
