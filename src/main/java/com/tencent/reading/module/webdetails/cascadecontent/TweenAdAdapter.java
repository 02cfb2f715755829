/*
 * Sub-adapter that shows at most one ad row, present once setItemData has stored a non-null item.
 * The row's root view is a DynamicAdLayout. Binding passes the item and the extra variables to
 * that layout and hides the layout when it reports no data. The recycle bin must be set before
 * holders are created, because each holder reads it once, when built.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.rapidview.container.RecycleBin;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.readingplus.R;

import java.util.Map;

public class TweenAdAdapter extends BaseRecyclerAdapter {

    private Item mItem;
    private Context mContext;
    protected CommentViewPool mPool;
    protected RecyclerView mListView;
    private Map<String, Var> mVars;
    /**
     * Handed to each ad layout at holder creation. Holders built earlier keep the bin they got.
     */
    private RecycleBin recycleBin;

    public TweenAdAdapter(Context ctx, CommentViewPool pool, RecyclerView view) {
        this.mContext = ctx;
        this.mPool = pool;
        this.mListView = view;
    }

    /**
     * Affects only holders created after this call.
     */
    public void setRecycleBin(RecycleBin newBin){
        recycleBin = newBin;
    }

    @Override
    public void bindCard(Object holder,int position){
        bindAdHolder((TweenAdHolder)holder,position);
    }

    @Override
    public Object getItemObject(int position) {
        // The position is ignored, because the adapter has at most one item.
        return getAdItem(position); 
    }

    public void bindAdHolder(final TweenAdHolder staticHolder,final int position) {
        bindAdLayout(staticHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int itemType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_article_detail_module_tween_ad, viewGroup, false);
        TweenAdHolder staticHolder = new TweenAdHolder(convertView);
        staticHolder.setViewType(itemType);
        staticHolder.initAdLayout();
        convertView.setTag(staticHolder);
        return staticHolder;
    }

    /**
     * A null item keeps the previous one, but the variables are always replaced, even by null.
     */
    public void setItemData(Item item, Map<String, Var> extra) {
        if (item != null) {
            mItem = item;
        }
        mVars = extra;
    }

    public void bindAdLayout(final TweenAdHolder staticHolder) {
        // Without a layout, which exists only after initAdLayout, there is nothing to bind.
        if (staticHolder.adLayout == null) {
            return;
        }
        boolean hasData = false;
        if (mItem != null) {
            // The layout gets a scroll host only when the list is an ExposureListView.
            if (mListView instanceof ExposureListView) {
                staticHolder.adLayout.setScrollableHost((ExposureListView)mListView);
            }
            hasData = staticHolder.adLayout.bind(mItem, mVars, RadUtils.getCardId(mItem),false);
        }
        // Hidden when there is no item or the layout's bind returns false, so an empty ad takes no
        // space in the list.
        staticHolder.adLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // One row once an item is set, none before that or after release.
        if (mItem == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public int getViewTypeAt(int position) {
        return 0;
    }

    public Item getAdItem(int commentPosition) {
        return mItem;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {

    }



    /**
     * Inner class, so it can read the adapter's recycle bin.
     */
    public class TweenAdHolder extends BaseCascadeViewHolder {

        DynamicAdLayout adLayout;

        public TweenAdHolder(View itemView) {
            super(itemView);
        }
        public void initAdLayout() {
            // The inflated layout's root must be a DynamicAdLayout, or this cast fails.
            adLayout = (DynamicAdLayout)itemView;
            adLayout.setRecycleBin(recycleBin);
        }
    }

    public CommentViewPool getViewPool(){
        return mPool;
    }

    /**
     * Clearing mItem drops the row count to 0. The recycle bin, context and list are kept.
     */
    public void release(){
        clearItems();
        mItem = null;
        mVars = null;
    }
}
