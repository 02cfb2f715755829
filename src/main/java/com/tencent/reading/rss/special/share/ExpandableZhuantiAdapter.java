/*
 * Adapter for a special report in an ExpandableListView that does not auto-expand groups.
 * setReport resets the item list and remembered positions, picks a child adapter, makes sure a
 * share config exists, then lets VideoRecommendAdapter.loadItems feed items back through addItem.
 * Call setSelectedIndex before setReport for the index to reach the child adapter and loader.
 */
package com.tencent.reading.rss.special.share;

import android.content.Context;
import android.widget.ExpandableListView;

import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleItemBinder;
import com.tencent.reading.rss.special.SpecialChildAdapter;
import com.tencent.reading.rss.special.SpecialReportBaseAdapter;
import com.tencent.reading.rss.special3.ShareConfigFactory;

import java.util.ArrayList;
import java.util.HashSet;

public class ExpandableZhuantiAdapter extends SpecialReportBaseAdapter {
    /**
     * Flat positions remembered while limitedExpand is on; each setReport clears it, and
     * onBindItem never grows it past three entries.
     */
    private HashSet<Integer> expandedPositions;
    /**
     * True only when the report's focusZhuanti is 0; onBindItem checks it.
     */
    private boolean limitedExpand;
    /**
     * Stays -1 until setSelectedIndex is called, and is passed to both the child adapter and the
     * loader.
     */
    private int selectedIndex = -1;

    public ExpandableZhuantiAdapter(Context context, ExpandableListView lv, SpecialReport report, String channelId,
            Item hotColdItem) {
        super(context, lv, report, channelId, hotColdItem);
        setAutoExpand(false);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void setReport(SpecialReport report) {
        this.specialReport = report;

        // Built from selectedIndex as it is at this moment, so a later setSelectedIndex does not
        // change this report's child adapter.
        this.childAdapter = createChildAdapter(specialReport, selectedIndex);
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }
        this.itemList.clear();

        limitedExpand = this.specialReport.focusZhuanti == 0;
        if (expandedPositions == null) {
            expandedPositions = new HashSet<>(3);
        } else {
            expandedPositions.clear();
        }

        ensureShareConfig();

        // Each callback adds entries 0 to newPageSize-1 of the loaded news list and flags only the
        // last one, e.g. newPageSize 4 flags index 3.
        VideoRecommendAdapter.loadItems(this.specialReport, new VideoRecommendAdapter.Companion() {
            @Override
            public void onItemsLoaded(IdsAndItems data, int newPageSize, boolean fromCache) {
                for (int i = 0; i < newPageSize; i++) {
                    ExpandableZhuantiAdapter.this.addItem(data, data.getNewslist()[i], i, i == newPageSize - 1, fromCache);
                }
            }
        }, selectedIndex, this.childAdapter);
    }

    @Override
    protected SpecialChildAdapter createChildAdapter(SpecialReport report, int chlid) {
        // Reports that should have an expand group get a VideoRecommendAdapter; all others get a
        // FlatChildAdapter.
        return report.shouldHaveExpandGroup() ? new VideoRecommendAdapter(report, chlid) : new FlatChildAdapter(report, chlid);
    }

    /**
     * Creates the share config only once; later setReport calls keep the existing one.
     */
    private void ensureShareConfig() {
        if (shareConfig != null) {
            return;
        }
        initShare(this.context, new ShareConfigFactory().create());
    }

    @Override
    protected void onBindItem(BinderContract view, int group, int child, int flatPosition) {
        super.onBindItem(view, group, child, flatPosition);

        if (view instanceof WeiboStyleItemBinder) {
            ((WeiboStyleItemBinder) view).adjustForSpecialReport();
        }

        // only the first three bound positions keep their state; later ones are refreshed
        if (limitedExpand) {
            if (expandedPositions.size() < 3) {
                // Adding a position already in the set does not grow it, so the three slots go to
                // the first three distinct positions bound.
                expandedPositions.add(flatPosition);
            }
            if (view instanceof Refreshable) {
                if (!expandedPositions.contains(flatPosition)) {
                    ((Refreshable) view).refresh();
                }
            }
        }
    }
}
