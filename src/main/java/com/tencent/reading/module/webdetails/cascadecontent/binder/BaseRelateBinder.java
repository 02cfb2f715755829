/*
 * Base binder for rows in a related-content list. setView reuses or inflates the row view and then
 * calls findViews. bindData stores the row's item, position and count, attaches the click
 * listener, and then runs the block, exposure and screen-width hooks in that order. Subclasses
 * supply getLayoutId and findViews, which fills contentView and blockView, and may override
 * getScrollHelper for exposure tracking or onScreenWidthChanged to re-layout. setView must run
 * before bindData, because bindData uses itemView directly.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.rapidview.container.ExposureListView;
import com.tencent.reading.rapidview.container.ExposureTracker;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.List;

public abstract class BaseRelateBinder implements CascadeBinder {
    /**
     * Optional separator view that subclasses look up; it is shown only under the last row.
     */
    protected View blockView;
    protected ExposureTracker scrollHelper;
    protected Context context = null;
    protected View itemView = null;
    protected View contentView = null;
    protected int viewType = -1;
    protected RecyclerView recyclerView = null;
    protected Item item = null;
    public int position = 0;
    protected int itemCount = 0;
    /**
     * Screen width recorded in setView; subclasses compare it with the current width in
     * onScreenWidthChanged to detect a change.
     */
    protected int screenWidth = 0;

    public BaseRelateBinder(Context context, int i) {
        this.context = context;
        this.viewType = i;
    }

    @Override
    public void setView(View view) {
        if (view == null) {
            // Inflated with no parent, so the layout's root layout params are not resolved against
            // a container.
            this.itemView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        } else {
            this.itemView = view;
        }
        this.screenWidth = DisplayUtils.getScreenWidth();
        findViews();
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void bindData(Item item, SimpleNewsDetail simpleNewsDetail, final int i, int i2, final View.OnClickListener onClickListener, List<Item> list) {
        this.position = i;
        this.item = item;
        this.itemCount = i2;
        this.itemView.setOnClickListener(onClickListener);
        // Runs after the fields are stored, so the later hooks see the current item, position and
        // count.
        updateBlockVisibility(i, i2);
        bindScrollable();
        onScreenWidthChanged();
    }

    protected void onScreenWidthChanged() {
    }

    protected abstract void findViews();

    public abstract int getLayoutId();

    @Override
    public View getItemView() {
        return this.itemView;
    }

    public int getViewType() {
        return this.viewType;
    }

    @Override
    public void unbind() {
        this.context = null;
        this.itemView.setOnClickListener(null);
    }

    // Every item except the first gets the normal background.
    protected void updateBackground(Item item, int i, List<Item> list) {
        if (item == null) {
            return;
        }
        // The choice uses the position stored by bindData, not the i argument, and list is not
        // read. A row at position 0 keeps whatever background its layout already has. Any other
        // position needs contentView to be non-null.
        if (this.position != 0) {
            this.contentView.setBackgroundResource(R.drawable.related_item_bg_normal_selector);
        }
    }

    protected void updateBlockVisibility(int i, int i2) {
        if (this.blockView == null) {
            return;
        }
        // Example: with a count of 5, position 4 shows the block and positions 0 to 3 hide it.
        // With a count of 0, no non-negative position matches, so the block stays hidden.
        boolean z = i == i2 - 1;
        if (z) {
            this.blockView.setVisibility(View.VISIBLE);
        } else {
            this.blockView.setVisibility(View.GONE);
        }
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    protected void bindScrollable() {
        ExposureTracker scrollHelper = getScrollHelper();
        if (scrollHelper == null || this.itemView == null) {
            return;
        }
        RecyclerView recyclerView = getRecyclerView();
        // Tracking starts only when a subclass supplies a tracker and the attached list is an
        // ExposureListView. Otherwise binding goes on without exposure reporting.
        if (recyclerView == null || !(recyclerView instanceof ExposureListView)) {
            return;
        }
        scrollHelper.setListView((ExposureListView) recyclerView);
        scrollHelper.start();
    }

    /**
     * The default of null turns exposure tracking off. RelateAdBinder overrides it.
     */
    protected ExposureTracker getScrollHelper() {
        return null;
    }
}
