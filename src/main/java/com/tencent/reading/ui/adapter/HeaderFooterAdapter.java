/*
 * Lays out list rows as header views, then data items, then footer views, so every position method
 * first checks which band a position falls in. Data rows are built and bound through the
 * ItemCreator, while header and footer views are returned as stored. Example: with 2 headers, 3
 * data items and 1 footer the count is 6. Positions 2 to 4 map to dataList indexes 0 to 2, and
 * position 5 maps to footer index 0.
 */
package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持Header和Footer的Adapter
 */
public class HeaderFooterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    protected ArrayList<View> headerViews = new ArrayList();
    protected ArrayList<View> footerViews = new ArrayList();
    protected Context context;
    protected List dataList;
    protected ItemCreator itemCreator;

    public interface ItemCreator {
        View createView(int i, ViewGroup viewGroup, LayoutInflater layoutInflater);

        void bindView(int i, Object obj, View view);
    }

    public HeaderFooterAdapter(Context context, List dataList, ItemCreator itemCreator) {
        this.context = context;
        this.dataList = dataList;
        this.itemCreator = itemCreator;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        // A null observer is ignored here instead of being passed to the base class's observable,
        // which rejects null.
        if (dataSetObserver == null) {
            return;
        }
        super.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public int getCount() {
        return ((dataList.size() + headerViews.size()) + footerViews.size()) ;
    }

    @Override
    public Object getItem(int position) {
        if (position < headerViews.size() || position >= headerViews.size() + dataList.size()) {
            return null;
        }
        return dataList.get(position - headerViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (position < headerViews.size() || position >= headerViews.size() + dataList.size()) {
            return -1;
        }
        // The id is the list position, not the data index, so it shifts when headers are added or
        // removed.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size() || position >= headerViews.size() + dataList.size()) {
            // -2 is the ListView header-or-footer view type, so these views are kept out of view
            // recycling.
            return -2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (itemCreator == null) {
            throw new RuntimeException(
                    "mListItemCreater can not be null! you should completely override getView() method if you don't want to use ListItemCreator to create and bind view");
        } else if (isHeaderOrFooter(position)) {
            return getHeaderOrFooterView(position);
        } else {
            // A recycled view is reused as it is and only a missing one is created, but every data
            // row is bound again.
            if (convertView == null) {
                convertView = createItemView(position, convertView, parent);
            }
            bindItemView(position, convertView, parent);
            return convertView;
        }
    }

    protected View createItemView(int position, View convertView, ViewGroup parent) {
        return itemCreator.createView(position, parent, inflater);
    }

    protected void bindItemView(int position, View convertView, ViewGroup parent) {
        itemCreator.bindView(position, getItem(position), convertView);
    }

    public boolean isHeaderOrFooter(int position) {
        return position < headerViews.size() || position >= headerViews.size() + dataList.size();
    }

    public View getHeaderOrFooterView(int position) {
        if (position < headerViews.size()) {
            return headerViews.get(position);
        }
        if (position >= headerViews.size() + dataList.size()) {
            // Subtracting both the header count and the data count turns the position into a
            // footer index, for example 5 - 2 - 3 = 0.
            return footerViews.get((position - headerViews.size()) - dataList.size());
        }
        return null;
    }
}
