/*
 * Links a title bar and a float video container to a TitleBarScrollHelper, so scroll offsets and
 * page changes passed in by callers drive the title bar. The constructor configures the helper
 * with follow enabled, the container, and the title bar with its left button. The context, item,
 * player and comment input are kept in fields but no method shown here reads them, and
 * onRecyclerScrolled does nothing.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.content.Context;
import android.view.View;

import com.tencent.reading.kkvideo.player.KkFloatVideoContainer;
import com.tencent.reading.model.pojo.Item;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.ui.view.videoalbum.TitleBarScrollHelper;
import com.tencent.reading.widget.TitleBar;

public class VideoAlbumController {
    protected TitleBarScrollHelper albumView;
    protected WritingCommentView commentInput;
    protected Context context;
    protected Item item;
    protected VideoPlayer playerController;
    protected TitleBar titleBar;

    public VideoAlbumController(Context context, KkFloatVideoContainer floatVideoContainer, TitleBar titleBar, WritingCommentView commentInput, Item item, VideoPlayer playerController) {
        this.item = item;
        this.playerController = playerController;
        this.context = context;
        this.albumView = new TitleBarScrollHelper();
        this.albumView.setFollowEnabled(true);
        this.albumView.setContainer(floatVideoContainer);
        this.titleBar = titleBar;
        this.commentInput = commentInput;
        // titleBar must be non-null here, because getLeftBtn is called on it.
        this.albumView.setTitleViews(this.titleBar, this.titleBar.getLeftBtn());
    }

    public void updateScrollOffset(int y, int totalY) {
        if (this.albumView != null) {
            // y and totalY are passed to the helper unchanged.
            this.albumView.onOffsetChanged(y, totalY);
        }
    }

    public void setPageState(int index) {
        if (this.albumView != null) {
            // The helper hears about the page change before the title text visibility is set.
            this.albumView.onPageSelected(index);
            // Page 1 hides the title text and every other page shows it.
            if (index == 1) {
                this.titleBar.getTitleTextView().setVisibility(View.GONE);
            } else {
                this.titleBar.getTitleTextView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
    }
}
