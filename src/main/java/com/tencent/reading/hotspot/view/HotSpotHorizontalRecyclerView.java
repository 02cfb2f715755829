/*
 * A RecyclerView that sets itself up from every constructor with a LinearLayoutManager of
 * orientation 0 and a divider decoration between items. The divider is a GradientDrawable from
 * resources, and setDividerWidth changes its size. The decoration gives no gap after the last
 * item.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.reading.rss.channels.view.RecyclerViewInListView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

public class HotSpotHorizontalRecyclerView extends RecyclerViewInListView {
    private GradientDrawable dividerDrawable;

    public HotSpotHorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    public HotSpotHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotSpotHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        setLayoutManager(layoutManager);
        this.dividerDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.hotspot_horizontal_divider);
        // The decoration takes the layout manager's orientation so that its offsets run along the
        // list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation()) {
            // No divider after the last item
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // An adapter must be set by the time offsets are computed. The child at the last
                // adapter position gets an empty rect.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.setEmpty();
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };
        // The field holds this same drawable instance, so size changes made through
        // setDividerWidth reach the decoration.
        dividerItemDecoration.setDrawable(this.dividerDrawable);
        addItemDecoration(dividerItemDecoration);
    }

    public void setDividerWidth(int dividerWidth) {
        // dividerWidth is a dimension resource id, converted to pixels here; the drawable's height
        // is set to 0.
        this.dividerDrawable.setSize(getContext().getResources().getDimensionPixelSize(dividerWidth), 0);
    }
}
