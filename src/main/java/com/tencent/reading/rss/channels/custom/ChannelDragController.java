package com.tencent.reading.rss.channels.custom;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.readingplus.R;

/**
 * Turns the edit page's gestures into channel changes: moves inside the selected grid, adds to it
 * and removals from it. A removed channel flies in the floating button from its cell to where it
 * lands.
 */
public class ChannelDragController {

    private static final long FLY_DURATION = 300L;

    public interface ChannelActionListener {
        void onAddChannel(Channel channel);

        void onDeleteChannel(Channel channel);

        void onMoveChannel(Channel channel, int fromPosition, int toPosition);

        void onChannelChanged(Channel channel);
    }

    private final DragDropGridView selectedGrid;
    private final DragDropGridView recentGrid;
    private ParentViewProvider parentViewProvider;
    private ChannelActionListener listener;
    private RectProvider rectProvider;

    public ChannelDragController(DragDropGridView selectedGrid, DragDropGridView recentGrid) {
        this.selectedGrid = selectedGrid;
        this.recentGrid = recentGrid;
    }

    public void setParentViewProvider(ParentViewProvider provider) {
        this.parentViewProvider = provider;
    }

    public void setListener(ChannelActionListener listener) {
        this.listener = listener;
    }

    public void setRectProvider(RectProvider provider) {
        this.rectProvider = provider;
    }

    /**
     * Equal positions only redraw the channel where it is. Nothing happens when either position is
     * outside the selected channels.
     */
    public void moveChannel(Channel channel, int fromPosition, int toPosition) {
        int count = selectedGrid.getAdapter().getCount();
        if (listener == null || channel == null
                || fromPosition < 0 || fromPosition >= count || toPosition < 0 || toPosition >= count) {
            return;
        }
        if (fromPosition == toPosition) {
            listener.onChannelChanged(channel);
        } else {
            listener.onMoveChannel(channel, fromPosition, toPosition);
        }
    }

    /**
     * Removes a selected channel into the recent or all grid. position is its place in that grid,
     * or -1 when it has none there: it then flies to the other channel type tab.
     */
    public void addToGrid(DragDropGridView grid, Channel channel, int position) {
        if (channel == null) {
            return;
        }
        int from = selectedGrid.getAdapter().indexOf(channel);
        Rect target;
        if (position >= 0 && grid.getVisibility() == View.VISIBLE) {
            target = grid.getCellRect(position);
        } else if (grid == recentGrid && grid.getVisibility() == View.VISIBLE) {
            // A newly removed channel goes first in the recent grid.
            target = grid.getCellRect(0);
        } else {
            target = rectProvider != null ? rectProvider.getRect() : null;
        }
        if (from >= 0 && target != null) {
            fly(channel, selectedGrid.getCellRect(from), target);
        }
        if (listener != null) {
            listener.onDeleteChannel(channel);
        }
    }

    /**
     * Puts a channel at a place of the selected grid: a selected one is moved there, another one
     * is added and then moved there. A position of -1, or past the end, keeps it last; positions
     * below minPosition become minPosition.
     */
    public void insertChannel(Channel channel, int position, int minPosition) {
        if (channel == null || listener == null) {
            return;
        }
        ChannelGridAdapter adapter = selectedGrid.getAdapter();
        int from = adapter.indexOf(channel);
        if (from >= 0) {
            int to = position < 0 ? adapter.getCount() - 1 : Math.max(position, minPosition);
            moveChannel(channel, from, Math.min(to, adapter.getCount() - 1));
            return;
        }
        if (selectedGrid.isFull()) {
            return;
        }
        // The manager appends an added channel, so it lands at the count from before the add.
        int last = adapter.getCount();
        listener.onAddChannel(channel);
        if (position >= 0 && Math.max(position, minPosition) < last) {
            listener.onMoveChannel(channel, last, Math.max(position, minPosition));
        }
    }

    private void fly(Channel channel, Rect from, Rect to) {
        final ViewGroup floating = parentViewProvider != null ? parentViewProvider.getParentView() : null;
        if (floating == null) {
            return;
        }
        TextView button = (TextView) floating.findViewById(R.id.menu_button);
        button.setText(channel.getChannelName());
        View container = (View) floating.getParent();
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        floating.animate().cancel();
        floating.setX(from.left - location[0]);
        floating.setY(from.top - location[1]);
        floating.setVisibility(View.VISIBLE);
        floating.animate()
                .x(to.left - location[0])
                .y(to.top - location[1])
                .setDuration(FLY_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        floating.setVisibility(View.GONE);
                    }
                })
                .start();
    }
}
