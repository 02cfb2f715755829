/*
 * Picks a treatment per item binder kind. A BaseWeiboBinder is wrapped in ConcernBinder, and a
 * MediaRecommendBinder is returned itself after hiding its un-interest view. Any other
 * BaseChannelListItemBinder is wrapped in MediaInfoBinder, and non-item results pass through.
 */
package com.tencent.reading.rss.channels.adapters.binder.provider;

import android.view.View;

import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseWeiboBinder;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.ConcernBinder;
import com.tencent.reading.rss.channels.adapters.binder.MediaInfoBinder;
import com.tencent.reading.rss.channels.adapters.binder.MediaRecommendBinder;

public class MediaDecorateProvider extends DecoratingProvider<BinderFactory> {
    private String providerName = "MediaChannelDecorateListBinderProvider";

    public MediaDecorateProvider(BinderFactory provider) {
        super(provider);
    }

    @Override
    protected BinderContract decorate(BinderContract binder, int type) {
        if (binder instanceof BaseChannelListItemBinder) {
            // Checked before MediaRecommendBinder, so this order decides which treatment a binder
            // matching both checks gets.
            if (binder instanceof BaseWeiboBinder) {
                return new ConcernBinder((BaseWeiboBinder) binder);
            } else {
                if (binder instanceof MediaRecommendBinder) {
                    MediaRecommendBinder mrb = (MediaRecommendBinder) binder;
                    // INVISIBLE hides the view but keeps its layout space. When cardView is null,
                    // the binder is returned untouched.
                    if (mrb.cardView != null)
                        mrb.cardView.getUnInterestView().setVisibility(View.INVISIBLE);
                    return mrb;
                }
                return new MediaInfoBinder((BaseChannelListItemBinder) binder);
            }
        }
        return binder;
    }
}
