/*
 * Hands out and reuses FloatGifPlayerView instances by position. Each position keeps its own list
 * of active views and its own list of cached views. getView reuses a cached view for that position
 * or creates one, then marks it active. recycle moves it back to the cache and starts a temporary
 * detach. destroy drops the context and empties both maps.
 */
package com.tencent.reading.webview;

import android.content.Context;
import android.view.View;

import com.tencent.reading.ui.view.FloatGifPlayerView;
import com.tencent.reading.webview.utils.IFloatGifInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatGifPlayerManager implements IFloatGifInterface {

    private Context mContext;

    private Recycler mRecycler;
    public static final int GIF_NORMAL = 0;

    public FloatGifPlayerManager(Context context) {
        mContext = context;
        mRecycler = new Recycler();
    }

    @Override
    public View getView(int position) {
        // Reuse only happens within one position. A view recycled at position 3 is never returned
        // for position 4.
        View gifView = mRecycler.obtainView(position);
        if (gifView == null) {
            gifView = createGifView();
        }

        mRecycler.addToActive(gifView, position);
        return gifView;
    }

    @Override
    public void recycle(View gifView, int position) {
        // The caller must pass the position used in getView. With another position the view stays
        // in the old active list and is cached under the new one.
        mRecycler.recycle(gifView, position);
    }

    private View createGifView() {
        return new FloatGifPlayerView(mContext);
    }

    @Override
    public void destroy() {
        mContext = null;
        if (mRecycler != null) {
            mRecycler.clear();
        }
    }

    protected static class Recycler {
        /**
         * position to views released by recycle and waiting for reuse, taken oldest first.
         */
        HashMap<Integer, ArrayList<View>> mCachedViewMap;
        /**
         * position to views handed out and not yet recycled.
         */
        HashMap<Integer, ArrayList<View>> mActiveViewMap;

        public Recycler() {
            mCachedViewMap = new HashMap<>();
            mActiveViewMap = new HashMap<>();
        }

        /**
         * Removes the first cached view for the position, so a view is handed out only once until
         * it is recycled again.
         */
        public synchronized View obtainView(int position) {
            ArrayList<View> cachedList = mCachedViewMap.get(position);
            if (cachedList != null && cachedList.size() != 0) {
                View retView = cachedList.remove(0);
                return retView;
            } else {
                return null;
            }
        }

        public synchronized void addToActive(View view, int position) {
            if (view != null) {
                ArrayList<View> list = mActiveViewMap.get(position);
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Adding the same view twice for one position keeps a single entry.
                if (!list.contains(view)) {
                    list.add(view);
                }
                mActiveViewMap.put(position, list);
            }
        }

        public synchronized void recycle(View view, int position) {
            if (view != null) {
                ArrayList<View> activeList = mActiveViewMap.get(position);
                if (activeList != null) {
                    activeList.remove(view);
                }

                ArrayList<View> list = mCachedViewMap.get(position);
                if (list == null) {
                    list = new ArrayList<>();
                    mCachedViewMap.put(position, list);
                }
                if (!list.contains(view)) {
                    list.add(view);
                }
                // Called on each recycle, even when the view was already cached for this position.
                view.dispatchStartTemporaryDetach();
            }
        }

        public synchronized void clear() {
            mActiveViewMap.clear();
            mCachedViewMap.clear();
        }
    }
}
