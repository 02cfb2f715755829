package com.tencent.reading.ui;

public class ReplyDetailFragment extends com.tencent.lib.skin.base.BaseFragment {

    /**
     * The page that opens the reply panel: told when the panel shows or hides and when its
     * replies should be reloaded; it gives the extra height the panel takes.
     */
    public interface Listener {
        void onCommentVisibilityChanged(boolean visible);

        void onRefresh();

        int getHeightEx();
    }
}
