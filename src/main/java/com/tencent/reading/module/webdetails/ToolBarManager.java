package com.tencent.reading.module.webdetails;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.loading.LoadingStateHelper;
import com.tencent.reading.module.webdetails.presenter.DetailArgs;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.widget.MediaHeaderTitleBar;
import com.tencent.readingplus.R;

/**
 * The bars around a detail page: the title bar with the media header at the top, the status-bar
 * spacer above it, the comment bar at the bottom and the loading view. It binds them to the page's
 * item and keeps the comment bar's favor state in step with the favorites cache.
 */
public class ToolBarManager {

    private final DetailIntentParser intentParser;
    private final DetailView host;
    /** Whether the title bar shows the media header of the article's source. */
    private final boolean showMediaHeader;
    private View topBar;
    private MediaHeaderTitleBar titleBar;
    private WritingCommentView commentView;
    private LoadingStateHelper loadingStateHelper;
    private Item item;
    private String chlid;
    private boolean shown;

    public ToolBarManager(DetailIntentParser intentParser, DetailView host) {
        this(intentParser, host, false);
    }

    public ToolBarManager(DetailIntentParser intentParser, DetailView host, boolean showMediaHeader) {
        this.intentParser = intentParser;
        this.host = host;
        this.showMediaHeader = showMediaHeader;
        DetailRootView root = host.getRoot();
        if (root != null) {
            topBar = root.findViewById(R.id.detail_top_bar);
            titleBar = (MediaHeaderTitleBar) root.findViewById(R.id.detail_title_bar);
            commentView = (WritingCommentView) root.findViewById(R.id.detail_writing_comment_view);
            LoadingStateHelper.ViewRefs refs = new LoadingStateHelper.ViewRefs();
            refs.progressBar = (ProgressBar) root.findViewById(R.id.detail_progress_bar);
            refs.container = (FrameLayout) root.findViewById(R.id.detail_loading_container);
            loadingStateHelper = new LoadingStateHelper(refs);
        }
        if (titleBar != null) {
            titleBar.setHeadVisible(showMediaHeader);
        }
        DetailArgs args = intentParser != null ? intentParser.getDetailParams() : null;
        if (args != null && args.getItem() != null) {
            bindItem(args.getItem(), args.getChlid());
        }
    }

    public View getTopBar() {
        return topBar;
    }

    public MediaHeaderTitleBar getTitleBar() {
        return titleBar;
    }

    public WritingCommentView getWritingCommentView() {
        return commentView;
    }

    public LoadingStateHelper getLoadingStateHelper() {
        return loadingStateHelper;
    }

    public void bindItem(Item item, String chlid) {
        this.item = item;
        this.chlid = chlid;
        if (item == null) {
            return;
        }
        if (titleBar != null) {
            titleBar.setItemData(item, item.getCard());
        }
        if (commentView != null) {
            commentView.setItem(chlid, item);
            // With its article bound, the bar's input may open the comment box.
            commentView.setCanShow(true);
        }
        updateBottomBarFavState();
    }

    /** Shows or hides the comment bar. */
    public void setBarVisible(boolean visible) {
        if (commentView != null) {
            commentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Binds the item again, after the user's state (login, subscriptions) may have changed. */
    public void refresh() {
        bindItem(item, chlid);
    }

    /** Shows the bars after a full-screen pass hid them, or hides them for it. */
    public void updateState(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setBarVisible(visible);
    }

    /** The media header shows the source's subscribe state: bind it again. */
    public void refreshSubscribeState() {
        if (titleBar != null && item != null) {
            titleBar.setItemData(item, item.getCard());
        }
    }

    public void updateBottomBarFavState() {
        if (commentView != null && item != null) {
            commentView.setFavorState(FavoriteCache.getInstance().isFavored(item.getFavorId(), 0));
        }
    }

    /** Describes the title bar for accessibility by the article's title, once both exist. */
    public void initTitleBarContentDes() {
        if (titleBar != null && item != null) {
            titleBar.setContentDescription(item.getTitle());
        }
    }

    /** The first comment came into view: the comment bar marks the item's comments read. */
    public void onFirstCommentShown() {
        if (commentView != null && !commentView.isCommentHadRead()) {
            commentView.setCommentHadRead();
            commentView.updateViewState();
        }
    }

    /** Whether the title bar's tips are on screen now. */
    public boolean isTipsShowing() {
        View tips = titleBar != null ? titleBar.findViewById(R.id.tips) : null;
        return tips != null && tips.getVisibility() == View.VISIBLE;
    }

    public void onShow() {
        shown = true;
        updateBottomBarFavState();
    }

    public void onHide() {
        shown = false;
    }

    public void onStart() {
        if (shown) {
            updateBottomBarFavState();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (titleBar != null) {
            titleBar.releaseRecom();
        }
        item = null;
    }
}
