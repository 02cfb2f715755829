package com.tencent.reading.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RecyclerView with its error hook: layout and scroll announce themselves to
 * {@link #iRecyclerViewBugTrack}, and an exception thrown while laying out goes to it instead of
 * ending the process.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public static IRecyclerViewBugTrack iRecyclerViewBugTrack;

    public interface IRecyclerViewBugTrack {
        void handleException(Exception exception);

        void onEnterLayoutOrScroll();
    }

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IRecyclerViewBugTrack track = iRecyclerViewBugTrack;
        if (track == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        track.onEnterLayoutOrScroll();
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException e) {
            track.handleException(e);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (iRecyclerViewBugTrack != null) {
            iRecyclerViewBugTrack.onEnterLayoutOrScroll();
        }
        super.scrollBy(x, y);
    }
}
