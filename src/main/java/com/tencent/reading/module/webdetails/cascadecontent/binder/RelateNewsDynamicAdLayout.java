/*
 * Container for a dynamically rendered ad card. setData stores the item and search context.
 * refreshAd builds variables from them and asks the inner DynamicAdLayout to bind, hiding the
 * whole card when binding fails. A flag set during the refresh makes the next onAttachedToWindow
 * give the inner layout its nearest ancestor ExposureListView as the scroll host.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.rapidview.binding.ItemVarBuilder;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.readingplus.R;

import java.util.Map;

public class RelateNewsDynamicAdLayout extends FrameLayout {
    private DynamicAdLayout dynamicAdLayout;
    protected Context context;
    protected View divider;
    protected RelateNewsItem newsItem;
    private int position;
    protected View rootView;
    private String searchWord;
    private SearchStatsParams searchParams = null;
    private Item adItem = null;
    protected final String simpleName = getClass().getSimpleName();
    /**
     * Set by each refresh and cleared by the next attach, so the host lookup runs once per
     * refresh.
     */
    private volatile boolean needsScrollHost = false;

    public RelateNewsDynamicAdLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.rootView = inflate(this.context, R.layout.news_list_item_rss_related_dynamic_ad, this);
        this.dynamicAdLayout = (DynamicAdLayout) findViewById(R.id.info_root);
        this.divider = findViewById(R.id.rss_divider);
    }

    public void setData(RelateNewsItem relateNewsItem, boolean z, String str, int i, Item item, SearchStatsParams searchStatsParams) {
        this.newsItem = relateNewsItem;
        this.adItem = item;
        this.searchParams = searchStatsParams;
        this.searchWord = str;
        this.position = i;
        if (this.newsItem == null) {
            // A null item hides the entire card instead of keeping old content.
            setVisibility(View.GONE);
            return;
        }
        View view = this.divider;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        refreshAd();
    }

    private void refreshAd() {
        Map<String, Var> createSearchVars = ItemVarBuilder.createSearchVars(this.adItem, this.searchWord, this.position, this.searchParams);
        // Raised here so that the next attach to a window resolves the scroll host.
        this.needsScrollHost = true;
        this.dynamicAdLayout.setIsOuterCard(true);
        boolean z = false;
        if (this.newsItem != null) {
            z = this.dynamicAdLayout.bindItem(this.newsItem, createSearchVars);
        }
        // 0 and 8 are View.VISIBLE and View.GONE. Both the inner card and this container disappear
        // when bindItem reports failure or there is no item.
        this.dynamicAdLayout.setVisibility(z ? 0 : 8);
        setVisibility(z ? 0 : 8);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.needsScrollHost) {
            this.needsScrollHost = false;
            // Runs only once the view is in the hierarchy, because the ancestor walk needs
            // parents. If no ExposureListView is found, the host is set to null.
            this.dynamicAdLayout.setScrollableHost(getFirstOuterScrollable());
        }
    }

    private ExposureListView getFirstOuterScrollable() {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        // rootView is what inflate returned, which is this container, so the walk starts here. It
        // climbs parents until it reaches an ExposureListView or a parent that is not a View, such
        // as the window root.
        while (view != null && !(view instanceof ExposureListView)) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        }
        return view != null ? (ExposureListView) view : null;
    }
}
