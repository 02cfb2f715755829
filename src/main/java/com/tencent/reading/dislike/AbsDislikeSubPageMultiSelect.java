/*
 * Extends the option page with a grid of toggleable tiles. populate builds one tile per option,
 * sized for two per row, tags it with its option and gives it a shared click listener. That
 * listener flips the tile's selected state, adds or removes the option in selectedItems, and then
 * calls onItemSelectionChanged for subclasses.
 */
package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.HorizontalTiledViewGroup;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;

public abstract class AbsDislikeSubPageMultiSelect<T> extends AbsDislikeSubPage {

    /**
     * These sizes are read from Application resources when the class is first loaded, so
     * Application.getInstance must return a usable instance by then.
     */
    protected static final int ITEM_SPACING = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp11);

    protected static final int PAGE_PADDING = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp15);

    protected static final int ITEM_HEIGHT = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp29);

    protected HorizontalTiledViewGroup tiledContainer;

    /**
     * Holds options in tap order; populate does not clear it, so options picked before a
     * repopulate stay in it.
     */
    protected ArrayList<T> selectedItems = new ArrayList<>();

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The state is read before it is flipped: a selected tile's option is removed, an
            // unselected one's is added.
            if (view.isSelected()) {
                AbsDislikeSubPageMultiSelect.this.selectedItems.remove(view.getTag());
            } else {
                AbsDislikeSubPageMultiSelect.this.selectedItems.add((T) view.getTag());
            }
            view.setSelected(!view.isSelected());
            AbsDislikeSubPageMultiSelect.this.onItemSelectionChanged(view);
        }
    };

    public AbsDislikeSubPageMultiSelect(Context context) {
        super(context);
    }

    public AbsDislikeSubPageMultiSelect(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AbsDislikeSubPageMultiSelect(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    protected abstract String getOptionText(T t);

    protected void onItemSelectionChanged(View view) {
    }

    protected View createItemView(int i, int i2, String str) {
        // Inflated with this as parent but not attached, so it gets matching layout params;
        // populate then adds it to tiledContainer.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.unlike_reason_btn, this, false);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = i;
            layoutParams.height = i2;
        } else {
            layoutParams = new ViewGroup.LayoutParams(i, i2);
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(str);
        return textView;
    }

    /**
     * Lays the options out as tiles across the page's width; level is the depth of the option
     * they belong to.
     */
    protected void populate(T[] tArr, int level) {
        // tiledContainer must be set by the subclass before this runs; a null array just leaves
        // the grid empty.
        this.tiledContainer.removeAllViews();
        if (tArr == null) {
            return;
        }
        // Before layout getWidth is 0, so the screen width is used. With width 1080, spacing 33
        // and padding 45, each tile is (1080 - 33 - 90) / 2 = 478 px wide.
        int i = getWidth() > 0 ? getWidth() : DisplayUtils.getScreenWidth();
        // two items per row
        int i3 = (i - ITEM_SPACING - PAGE_PADDING * 2) / 2;
        int i4 = ITEM_HEIGHT;
        for (T t : tArr) {
            View view = createItemView(i3, i4, getOptionText(t));
            view.setTag(t);
            view.setSelected(false);
            view.setOnClickListener(this.itemClickListener);
            this.tiledContainer.addView(view);
        }
    }
}
