package com.tencent.reading.rss.channels.custom;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.readingplus.R;

/**
 * Touch handling across the three channel grids. In edit mode a long press on a selected channel
 * lifts it into the floating button, which follows the finger: released over the selected grid it
 * goes to that cell, over the recent or all grid it leaves the selection, anywhere else it goes
 * back. A tap on a selected channel in edit mode removes it to the recent grid; a tap on a recent
 * or all channel adds it while the selected grid is not full.
 */
public class MultiGridDragController implements DragDropGridView.CellListener {

    public interface GridItemListener {
        /**
         * A selected channel was dropped on, or tapped away to, the recent or all grid.
         */
        void onItemDropped(DragDropGridView dropView, Channel channel);

        /**
         * A channel of the recent or all grid was tapped.
         */
        void onItemClicked(Channel channel);
    }

    public interface GridStateListener {
        void onDragStart(int x, int y);

        /**
         * isDropped is true when the channel was released over the selected grid, and srcPos is
         * then the cell it was released on; otherwise srcPos is where the drag began.
         */
        void onDragEnd(Channel channel, int srcPos, boolean isDropped);
    }

    private final DragDropGridView selectedGrid;
    private final DragDropGridView recentGrid;
    private final DragDropGridView allGrid;
    private ParentViewProvider parentViewProvider;
    private GridItemListener itemListener;
    private GridStateListener stateListener;

    private Channel dragChannel;
    private int dragStartPosition = -1;
    private int touchOffsetX;
    private int touchOffsetY;

    public MultiGridDragController(DragDropGridView selectedGrid, DragDropGridView recentGrid,
                                   DragDropGridView allGrid) {
        this.selectedGrid = selectedGrid;
        this.recentGrid = recentGrid;
        this.allGrid = allGrid;
        selectedGrid.setCellListener(this);
        recentGrid.setCellListener(this);
        allGrid.setCellListener(this);
    }

    public void setParentViewProvider(ParentViewProvider provider) {
        this.parentViewProvider = provider;
    }

    public void setItemListener(GridItemListener listener) {
        this.itemListener = listener;
    }

    public void setStateListener(GridStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Called after the channel lists changed: a drag still running is dropped and the grids are
     * laid out again.
     */
    public void refresh() {
        if (dragChannel != null) {
            Channel channel = dragChannel;
            int start = dragStartPosition;
            endDrag();
            if (stateListener != null) {
                stateListener.onDragEnd(channel, start, false);
            }
        }
        selectedGrid.requestLayout();
        recentGrid.requestLayout();
        allGrid.requestLayout();
    }

    @Override
    public void onCellClick(DragDropGridView grid, int position) {
        Channel channel = grid.getChannelAt(position);
        if (channel == null || itemListener == null) {
            return;
        }
        if (grid == selectedGrid) {
            if (selectedGrid.getAdapter().isEditMode()) {
                itemListener.onItemDropped(recentGrid, channel);
            }
        } else if (!selectedGrid.isFull()) {
            itemListener.onItemClicked(channel);
        }
    }

    @Override
    public boolean onCellLongClick(DragDropGridView grid, int position) {
        if (grid != selectedGrid || !selectedGrid.getAdapter().isDragEnabled()) {
            return false;
        }
        Channel channel = grid.getChannelAt(position);
        ViewGroup parent = parentViewProvider != null ? parentViewProvider.getParentView() : null;
        if (channel == null || parent == null) {
            return false;
        }
        dragChannel = channel;
        dragStartPosition = position;
        Rect cell = grid.getCellRect(position);
        TextView button = (TextView) parent.findViewById(R.id.menu_button);
        button.setText(channel.getChannelName());
        parent.setVisibility(View.VISIBLE);
        moveFloatingView(parent, cell.left, cell.top);
        touchOffsetX = cell.width() / 2;
        touchOffsetY = cell.height() / 2;
        if (grid.getChildAt(position) != null) {
            grid.getChildAt(position).setVisibility(View.INVISIBLE);
        }
        if (grid.getInterceptScrollView() != null) {
            grid.getInterceptScrollView().setInterceptEnabled(false);
        }
        grid.getParent().requestDisallowInterceptTouchEvent(true);
        if (stateListener != null) {
            stateListener.onDragStart(cell.centerX(), cell.centerY());
        }
        return true;
    }

    @Override
    public boolean onGridTouch(DragDropGridView grid, MotionEvent event) {
        if (dragChannel == null || grid != selectedGrid) {
            return false;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        ViewGroup parent = parentViewProvider.getParentView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveFloatingView(parent, rawX - touchOffsetX, rawY - touchOffsetY);
                break;
            case MotionEvent.ACTION_UP:
                drop(rawX, rawY);
                break;
            case MotionEvent.ACTION_CANCEL:
                Channel channel = dragChannel;
                int start = dragStartPosition;
                endDrag();
                if (stateListener != null) {
                    stateListener.onDragEnd(channel, start, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void drop(int rawX, int rawY) {
        Channel channel = dragChannel;
        int start = dragStartPosition;
        endDrag();
        int target = selectedGrid.pointToPosition(rawX, rawY);
        if (target >= 0) {
            // Past the last cell means the last place.
            target = Math.min(target, selectedGrid.getAdapter().getCount() - 1);
            if (stateListener != null) {
                stateListener.onDragEnd(channel, target, true);
            }
            return;
        }
        if (stateListener != null) {
            stateListener.onDragEnd(channel, start, false);
        }
        if (itemListener != null) {
            if (allGrid.getVisibility() == View.VISIBLE && allGrid.pointToPosition(rawX, rawY) >= 0) {
                itemListener.onItemDropped(allGrid, channel);
            } else if (recentGrid.pointToPosition(rawX, rawY) >= 0) {
                itemListener.onItemDropped(recentGrid, channel);
            }
        }
    }

    private void endDrag() {
        if (dragStartPosition >= 0 && selectedGrid.getChildAt(dragStartPosition) != null) {
            selectedGrid.getChildAt(dragStartPosition).setVisibility(View.VISIBLE);
        }
        if (parentViewProvider != null && parentViewProvider.getParentView() != null) {
            parentViewProvider.getParentView().setVisibility(View.GONE);
        }
        if (selectedGrid.getInterceptScrollView() != null) {
            selectedGrid.getInterceptScrollView().setInterceptEnabled(true);
        }
        dragChannel = null;
        dragStartPosition = -1;
    }

    /**
     * Puts the floating button's top left corner at a screen point.
     */
    private static void moveFloatingView(ViewGroup floating, int rawLeft, int rawTop) {
        View container = (View) floating.getParent();
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        floating.setX(rawLeft - location[0]);
        floating.setY(rawTop - location[1]);
    }
}
