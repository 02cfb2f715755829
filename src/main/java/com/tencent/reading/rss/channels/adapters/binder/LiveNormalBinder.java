/*
 * Binds a live-broadcast item in the big image or video row layout. Each bind first derives a view
 * strategy from the item's live status and keeps its state holder, which subclasses use for status
 * and score text. The cover comes from shouldShowGodComment, and an empty URL shows the
 * placeholder resource instead.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rose.data.RoseConstants;
import com.tencent.reading.rss.channels.live.ItemActionBar;
import com.tencent.reading.rss.channels.live.ItemStateHolder;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.readingplus.R;

public class LiveNormalBinder extends RssBigImageVideoBinder {
    /**
     * Replaced on every bind from the current item's live status.
     */
    public ItemActionBar liveStatusProvider;
    public ItemStateHolder<Boolean, String> liveStatusFormatter;

    @Override
    protected void updateVideoFlag(Item item) {
        // The play icon shows only when the image LiveNormalBinder accepts the article type and
        // live video id.
        this.playIcon.setVisibility(com.tencent.reading.rss.channels.adapters.binder.image.LiveNormalBinder.shouldShowVideoIcon(item.getArticletype(), item.getZhibo_vid()) ? 0 : 8);
    }

    @Override
    public void bindImage(Item item) {
        if (this.singleImageView != null && this.singleImageView.imageView != null) {
            // Subclasses override this method to choose the cover URL; an empty result selects the
            // placeholder.
            String imgUrl = shouldShowGodComment(item);
            if (TextUtils.isEmpty(imgUrl)) {
                this.singleImageView.imageView.loadResource(Integer.valueOf(RoseConstants.getDefaultPlaceholderRes())).clearTarget();
            } else {
                this.singleImageView.setImage(imgUrl);
            }
        }
    }

    protected String shouldShowGodComment(Item item) {
        return RssItemUtils.getCoverImageUrl(item);
    }

    public LiveNormalBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_live_tl_normal;
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 47;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public void bindItem(Item item, int pos) {
        // Runs before the base bind, so the status holder is ready during base binding and in
        // subclass work after it. The item must carry live info.
        resolveLiveStatus(item);
        super.bindItem(item, pos);
    }

    protected void resolveLiveStatus(Item item) {
        this.liveStatusProvider = RssItemUtils.createViewStrategy(item.getLive_info().getLive_status());
        this.liveStatusFormatter = this.liveStatusProvider.getStateHolder();
    }
}
