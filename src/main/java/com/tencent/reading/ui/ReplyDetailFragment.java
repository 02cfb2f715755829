package com.tencent.reading.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;

public class ReplyDetailFragment extends com.tencent.lib.skin.base.BaseFragment {
    private static final String ARG_ITEM = "com.tencent.reading.detail";
    private static final String ARG_COMMENT = "reply_detail_comment";
    private static final String ARG_HEIGHT = "reply_detail_height";
    private static final String ARG_FULL_SCREEN = "reply_detail_full_screen";

    /**
     * The page that opens the reply panel: told when the panel shows or hides and when its
     * replies should be reloaded; it gives the extra height the panel takes.
     */
    public interface Listener {
        void onCommentVisibilityChanged(boolean visible);

        void onRefresh();

        int getHeightEx();
    }

    private Listener listener;

    /**
     * The replies to comment on item, in a panel height pixels high; fullScreen when the panel
     * covers the whole page.
     */
    public static ReplyDetailFragment newInstance(Item item, Comment comment, int height, boolean fullScreen,
                                                  Listener listener) {
        ReplyDetailFragment fragment = new ReplyDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, (Parcelable) item);
        args.putSerializable(ARG_COMMENT, (Serializable) comment);
        args.putInt(ARG_HEIGHT, height);
        args.putBoolean(ARG_FULL_SCREEN, fullScreen);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onCommentVisibilityChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onCommentVisibilityChanged(false);
        }
    }
}
