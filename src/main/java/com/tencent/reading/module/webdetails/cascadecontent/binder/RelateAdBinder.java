/*
 * Binds an ad row in the related list. It builds or reuses a RelateNewsAdLayout and passes the
 * item to it. It also adds exposure reporting through a lazily created ExposureTracker, which the
 * base bindData attaches to the list and starts. The report callback reads the binder's item and
 * position at the moment it fires, so it reflects the latest bind. It also sends the search word,
 * ad item and search query given at construction.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.rapidview.container.ExposureListener;
import com.tencent.reading.rapidview.container.ExposureStrategy;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateAdBinder extends BaseRelateBinder {
    /**
     * Ad item sent in the exposure report along with the bound row item.
     */
    private final Item adItem;
    private final SearchStatsParams searchParams;
    private final String searchWord;

    public RelateAdBinder(Context context, int i, String str, Item item, SearchStatsParams searchStatsParams) {
        super(context, i);
        this.searchWord = str;
        this.adItem = item;
        this.searchParams = searchStatsParams;
    }

    @Override
    public void setView(View view) {
        // A recycled view that is not a RelateNewsAdLayout is ignored, and the previous itemView
        // is kept. Unlike the base setView, this one does not record screenWidth, so the field
        // stays 0. As a result, onScreenWidthChanged re-applies the image layout on every bind
        // whenever the reported width is nonzero.
        if (view == null) {
            this.itemView = new RelateNewsAdLayout(this.context, getViewType());
        } else if (view instanceof RelateNewsAdLayout) {
            this.itemView = view;
        }
        findViews();
    }

    @Override
    protected void findViews() {
        this.contentView = (RelativeLayout) this.itemView.findViewById(R.id.info_root);
        this.blockView = this.itemView.findViewById(R.id.block);
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public void bindData(Item item, SimpleNewsDetail simpleNewsDetail, int i, int i2, View.OnClickListener onClickListener, List<Item> list) {
        View view = this.itemView;
        if (view == null) {
            return;
        }
        // The base binding runs first, so the tracker is attached and started before the layout
        // gets the data. The item must be a non-null RelateNewsItem for the cast and the isRssHead
        // call.
        super.bindData(item, simpleNewsDetail, i, i2, onClickListener, list);
        ((RelateNewsAdLayout) view).setData((RelateNewsItem) item, item.isRssHead());
        updateBackground(item, i, list);
    }

    @Override
    protected void onScreenWidthChanged() {
        if (this.screenWidth != DisplayUtils.getScreenWidth() && this.itemView != null && (this.itemView instanceof RelateNewsAdLayout)) {
            ((RelateNewsAdLayout) this.itemView).updateImageLayout();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected ExposureTracker getScrollHelper() {
        // Created once per binder and reused on later binds. Each bindScrollable call sets the
        // list view on it again and starts it.
        if (this.scrollHelper == null) {
            this.scrollHelper = new ExposureTracker(new ExposureListener() {
                @Override
                public boolean canExpose() {
                    // No extra condition holds back an exposure; the tracker's own strategy
                    // decides.
                    return true;
                }

                @Override
                public View getTargetView() {
                    return RelateAdBinder.this.itemView;
                }

                @Override
                public void onScrolled(int i, float f) {
                }

                @Override
                public void reportExposure() {
                    SearchStatsParams searchStatsParams = RelateAdBinder.this.searchParams;
                    String str = null;
                    // Without search params, the report gets a null query instead of failing.
                    if (searchStatsParams != null) {
                        str = RelateAdBinder.this.searchParams.getQuery();
                    }
                    AdEventReporter.reportExposure(RelateAdBinder.this.item, RelateAdBinder.this.adItem, str, RelateAdBinder.this.position, RelateAdBinder.this.searchWord, 1);
                }
            }, new ExposureStrategy());
        }
        return this.scrollHelper;
    }
}
