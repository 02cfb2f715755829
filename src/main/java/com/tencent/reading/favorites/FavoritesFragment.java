/*
 * Shows the signed-in user's favorite articles in a pull-to-refresh list and serves as the view
 * side of a presenter contract. The presenter must be bound before onCreateView, which inflates
 * the layout, builds the adapter, wires listeners and only then calls presenter.onCreate. After
 * that, presenter callbacks push rows in through setFavorites or appendFavorites, move the content
 * layout between numbered states, and patch per-item counters found by id. An edit mode shows
 * checkable rows and a bottom popup bar whose label mirrors the number of checked rows. Almost
 * every method reads the shared list, adapter, title bar and popup fields, so they assume
 * onCreateView has already run.
 */
package com.tencent.reading.favorites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.model.pojo.FavorNewsItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.base.SelectableListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.CheckableItemBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.adapter.FavoritesListAdapter;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.ui.view.FavoritesPullRefreshListView;
import com.tencent.reading.ui.view.FavoritesPullRefreshView;
import com.tencent.reading.ui.view.FavoritesPullToRefreshFrameLayout;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseActivity;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * Fragment mode for favorites.
 */

public class FavoritesFragment extends Fragment implements FavoritesContract.View2,ItemComparator {
    /**
     * Set through setPresenter or bindPresenter and read without a null check in onCreateView, so
     * it must be bound before the view is created.
     */
    private FavoritesContract.Presenter presenter;
    private FavoritesPullToRefreshFrameLayout contentLayout;
    private Animation plusAnimation;

    private TextView plusView;

    private ProgressDialog progressDialog;
    private TitleBar titleBar;
    private View popBarView;
    private Button delCountButton;
    private FavoritesPullRefreshView emptyView;
    private FavoritesPullRefreshListView listView;
    private FavoritesListAdapter adapter;
    /**
     * Fixed at "common" and used only as the ItemWidthCache key in the style provider; the
     * adapter, pull tags and exposure reporting use presenter.getChannelId() instead.
     */
    private String channelId = "common";
    private RelativeLayout rootLayout;
    private PopupWindow popupWindow;
    private IconFont delIcon;

    private Animation topPlusAnimation;
    private TextView topPlusView;
    /**
     * Screen position of rootLayout captured by setMargins, used to turn screen coordinates into
     * margins inside the root.
     */
    private int rootX = 0;
    private int rootY = 0;
    /**
     * Kept as a field so setFavorites and appendFavorites can call it directly with the idle state
     * after the data changes.
     */
    private PullRefreshListView.ScrollListener scrollListener;

    /**
     * One instance is shared by the adapter, the presenter's data callback and setItemsForChannel,
     * so all three compute title widths the same way.
     */
    private TitleLayoutHelper.ItemWidthProvider itemStyleProvider;

    @Override
    public void setPresenter(FavoritesContract.Presenter presenter) {
        // Only stores the reference. Listeners read the field when they fire, but the adapter
        // keeps the channel id it got from whichever presenter was bound at creation.
        bindPresenter(presenter);
    }

    /**
     * Returns the local fixed id, not the presenter's channel id.
     */
    private String getChannelId() {
        return this.channelId;
    }

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    public void bindPresenter(FavoritesContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setRefreshing(boolean setNoFavorTip1, boolean cancelLoadBtn, boolean showLoadingView) {
        // All three parameters are ignored; the only effect is resetting the footer flags, and it
        // is skipped before the list exists.
        if (this.listView != null) {
            this.listView.setFootViewAddMore(false, true, true);
        }
    }

    @Override
    public void clearSelection() {
        // An empty or missing item list switches to the refreshList layout; otherwise only the
        // footer flags change, and the content state stays as it is.
        if (this.adapter == null ||
                this.adapter.getItems() == null ||this.adapter.getItems().size() <= 0) {
            refreshList();
        } else {
            this.listView.setFootViewAddMore(true, false, false);
        }
    }


    @Override
    public void hideLoading() {
        // Checked flags are cleared and redrawn first, then the layout moves to the refreshList
        // state.
        pauseLoading();
        refreshList();
    }

    @Override
    public void showEmpty() {
        // Title bar actions are hidden when there is nothing to act on, for example zero
        // favorites, and shown again once any item exists.
        if (this.adapter == null || this.adapter.getItems() == null ||this.adapter.getItems().size() <= 0){
            titleBar.hideTitleBarActions();
        }else{
            titleBar.showTitleBarActions();
        }
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void showNetTip() {
        titleBar.resetButtons();
    }

    @Override
    public void hideEmpty() {
        // Dereferences adapter without a check, so it needs onCreateView to have run. A non-empty
        // list goes to state 0 and resets the footer; an empty one goes to state 2.
        if (adapter.getCount() > 0) {
            this.contentLayout.setContentState(0);
            this.listView.setFootViewAddMore(false, true, true);
        } else {
            this.contentLayout.setContentState(2);
        }
    }

    @Override
    public void hideEmptyState() {
        // With zero items nothing changes, so any state set earlier (loading, error) stays
        // visible.
        if (adapter.getCount() > 0) {
            this.contentLayout.setContentState(0);
        }
    }

    @Override
    public void setFavorites(List<FavorNewsItem> items) {
        // Replaces the whole item list, then forces state 0 and the footer flags whatever the size
        // of the new list.
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
        this.contentLayout.setContentState(0);
        this.listView.setFootViewAddMore(true, true, false);

        // Feeding the idle scroll state by hand makes PagePreloadController preload the
        // now-visible rows without waiting for the user to scroll.
        scrollListener.onScrollStateChanged(listView, 0);
    }

    @Override
    public void appendFavorites(List<FavorNewsItem> items) {
        // Same sequence as setFavorites, but new items are added after the existing ones instead
        // of replacing them.
        this.adapter.appendItems(items);
        this.adapter.notifyDataSetChanged();
        this.contentLayout.setContentState(0);
        this.listView.setFootViewAddMore(true, true, false);

        scrollListener.onScrollStateChanged(listView, 0);
    }

    @Override
    public void setLoading(boolean setForce, boolean stopLoading) {
        // setForce picks the target: true drives the empty view's loading indicator, false ends
        // the list's pull refresh; stopLoading is passed through unchanged.
        if (setForce) {
            emptyView.setLoading(stopLoading);
        } else {
            listView.refreshComplete(stopLoading);
        }
    }

    @Override
    public void showError(int errorCode) {
        // The error code is used directly as a content state, so it shares the numbering with the
        // 0 to 3 states set elsewhere in this class.
        contentLayout.setContentState(errorCode);
    }

    @Override
    public void showPopup(View view, int choectednum, int position) {
        // When the tapped row's tag is a CheckableItemBinder with a check icon, the adapter
        // restyles that row's background for the given position.
        if (view.getTag() instanceof CheckableItemBinder) {
            IconFont icon = ((CheckableItemBinder)view.getTag()).getCheckIcon();
            if (icon != null) {
                adapter.updateItemBackground(view, icon, position);
            }
        }
        // The checked count drives the bar: for example 3 enables it, uses the enabled icon color
        // and shows "3", while 0 disables it and clears the label.
        if (choectednum > 0) {
            popBarView.setEnabled(true);
            this.delIcon.setIconColor(getResources().getColor(R.color.favor_delete_icon_enable_color));
            this.delCountButton.setText(String.valueOf(choectednum));
        } else {
            popBarView.setEnabled(false);
            this.delIcon.setIconColor(getResources().getColor(R.color.favor_delete_icon_disable_color));
            this.delCountButton.setText("");
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null for a negative position or when there is no adapter; the upper bound is left to
     * adapter.getItemAt.
     */
    public Item getItemAt(int position) {
        if (adapter != null && position >= 0) {
            return adapter.getItemAt(position);
        }
        return null;
    }

    /**
     * Identity hook that setMargins applies to y before conversion, so a subclass can shift where
     * the top "+1" label appears.
     */
    protected int adjustPosition(int y) {
        return y;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation comes first because every later step reads views. initItemStyleProvider must
        // follow initAdapter, since it registers the provider on the adapter.
        View contentView = inflateContentView(inflater);

        initAdapter();
        initListeners();

        setupPullTags();
        setupTitleBar();

        createDeleteDialog();
        initTopPlusView();
        initItemStyleProvider();

        // Called last, after views, adapter and listeners exist, because presenter callbacks such
        // as setFavorites dereference them.
        this.presenter.onCreate();

        // Apply immersive title bar.
        if (getActivity() instanceof ImmersiveUtils.ImmersiveActivity) {
            ImmersiveUtils.applyImmersive(titleBar, (ImmersiveUtils.ImmersiveActivity) getActivity(), 0);
        }

        return contentView;
    }

    private void createDeleteDialog(){
        // Built once per view creation with the activity context. unselectAll shows it and
        // dismissDialog hides it.
        this.progressDialog = new ProgressDialog(this.getActivity(), R.style.ProgressBarDialog);
        this.progressDialog.setMessage("正在删除，请稍候…");
        // 设置ProgressDialog 是否是不明进度的
        this.progressDialog.setIndeterminate(true);
        // 设置ProgressDialog 是否可以取消
        this.progressDialog.setCancelable(true);
    }

    private View inflateContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's XML layout params are not applied. The list and
        // empty view come from the content layout rather than from findViewById.
        View contentView = inflater.inflate(R.layout.favorites_layout_new, null);
        rootLayout = contentView.findViewById(R.id.favorites_layout);
        contentLayout = contentView.findViewById(R.id.favorites_list_content);
        this.listView = contentLayout.getPullToRefreshListView();
        this.emptyView = this.contentLayout.getmEmptyPullRefreshView();
        this.titleBar = contentView.findViewById(R.id.title_bar);

        // Built here because it needs the activity and must exist before initListeners attaches a
        // click handler to the bar.
        initPopupBar();

        this.listView.setAutoLoading(true);

        return contentView;
    }

    private void initPopupBar(){
        // The bar starts disabled; showPopup enables it once at least one row is checked, and a
        // disabled view delivers no clicks.
        popBarView = View.inflate(this.getActivity(), R.layout.favorites_pop_bar, null);
        delCountButton = popBarView.findViewById(R.id.del_count_text);
        delIcon = popBarView.findViewById(R.id.del_icon);
        popBarView.setEnabled(false);
        popupWindow = new PopupWindow(popBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set to touchable to make sure the button is able to receive touch event.
        this.popupWindow.setTouchable(true);
        // A non-focusable popup leaves key events such as back with the activity window.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setAnimationStyle(R.style.menushow);
        this.popupWindow.update();
    }

    private void initAdapter() {
        // The adapter is keyed to the presenter's channel id, and the exposure reporter is
        // switched to the same channel before any row can report.
        this.adapter = new FavoritesListAdapter(
                this.getActivity(),
                this.listView,
                this.presenter.getChannelId());

        ChannelExposureReporter.getInstance().switchChannel(presenter.getChannelId());
        ChannelListAdapter.ItemPositionListener positionListener = new ChannelListAdapter.ItemPositionListener() {
            @Override
            public void onItemPositionChanged(Item item, int position) {
                // Null items are ignored. For other items, exposure is reported only when the id
                // is non-empty and a presenter is bound.
                if (item == null){
                    return;
                }
                String articleId = item.getId();
                if (!TextUtils.isEmpty(articleId) && presenter != null){
                    ChannelExposureReporter.getInstance().addExposure(presenter.getChannelId(), item);
                }
            }
        };
        adapter.setPageListener(positionListener);
        // Row taps from the adapter go straight to the presenter with the position the adapter
        // reports; unlike the ListView click listener below, no header offset is applied.
        adapter.setOnViewSelectedListener(new SelectableListAdapter.OnViewSelectedListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (presenter != null) {
                    presenter.onItemClick(view, position, getItemAt(position));
                }
            }
        });
        this.listView.setAdapter(adapter);
    }

    private void initListeners() {
        // Pulling the list down calls presenter.onPause; the three refresh arguments are ignored.
        this.listView.setOnRefreshListener(
                new PullRefreshListView.RefreshListener() {

                    @Override
                    public void onRefresh(boolean showGuideTips, String source, boolean showLoadingView) {
                        presenter.onPause();
                    }
                }
        );
        this.listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {

            @Override
            public void onFootClick() {
                // loadMore runs as a named task through TaskExecutor rather than inside the click
                // handler.
                TaskExecutor.execute(new NamedTask("FavoritesListActivity_InitListener1") {
                    @Override
                    public void run() {
                        presenter.loadMore();
                    }
                }, 1);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views. For example, with one header a click at
                // position 3 maps to item index 2, and clicks on the header itself come out
                // negative and are dropped.
                position -= listView.getHeaderViewsCount();
                if (adapter.getItems() == null || position < 0 || position >= adapter.getItems().size()) {
                    return;
                }

                presenter.onItemClick(view, position, getItemAt(position));
            }
        });
        // Only scroll-state changes matter here; the per-pixel callbacks are left empty.
        this.scrollListener = new PullRefreshListView.ScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // do nothing
            }

            @Override
            public void onScrolled(AbsListView view, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Preloading only runs once scrolling has stopped.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    PagePreloadController.getInstance().preloadFromListView(listView, presenter.getChannelId());
                }
            }
        };
        this.listView.setOnScrollPositionListener(scrollListener);

        // Pulling the empty view down calls presenter.onDestroy, not a refresh.
        this.emptyView.setOnRefreshListener(new PullRefreshListView.RefreshListener() {

            @Override
            public void onRefresh(boolean showGuideTips, String source, boolean showLoadingView) {
                presenter.onDestroy();
            }
        });
        this.contentLayout.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRetryClicked();
            }

        });
        // Both login buttons, on the empty view and on the list, hand the current activity to
        // presenter.attachActivity.
        this.emptyView.setLoginButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.attachActivity(getActivity());
            }
        });
        this.listView.setLoginButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.attachActivity(getActivity());
            }
        });
        this.titleBar.setOnTitleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // Assumes the host activity is a SlidingBaseActivity; any other host makes this cast
        // throw.
        this.titleBar.setOnLeftBtnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((SlidingBaseActivity) getActivity()).quitActivity();
                    }
                }
        );

        // The second right title button calls presenter.onStop.
        this.titleBar.setOnSecondRightBtnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        presenter.onStop();
                    }
                }
        );

        // A tap shows the progress dialog and the success toast first, then calls
        // presenter.onResumeActivity. Because the bar is disabled while nothing is checked, it
        // only fires with a non-zero selection.
        this.popBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll();
                showToast(R.string.user_unfavor_success);
                presenter.onResumeActivity(getActivity());
            }
        });
    }

    private void initItemStyleProvider() {
        // Width lookup for a row's title: a null width map for the fixed channel id gives the
        // screen width. Otherwise the item's view type is the key, so a map with type 2 set to 600
        // returns 600. A missing key or a null item returns Integer.MAX_VALUE.
        itemStyleProvider = new TitleLayoutHelper.ItemWidthProvider() {
            @Override
            public int getTitleWidth(Item item) {
                if (item != null) {
                    Map<Integer, Integer> widthMap = ItemWidthCache.getInstance().getWidthMap(getChannelId());
                    if (widthMap == null) {
                        return ItemWidthCache.screenWidth;
                    }
                    Integer width = widthMap.get(getTitleLineCount(item));
                    if (width != null) {
                        return width;
                    }
                }

                return Integer.MAX_VALUE;
            }

            @Override
            public int getTitleLineCount(Item item) {
                // Returns the adapter's view type for the item, not a counted number of lines;
                // getTitleWidth uses that value as its map key.
                return adapter.computeItemType(adapter.defaultViewType, item);
            }
        };
        adapter.setItemStyleProvider(itemStyleProvider);
        // The same provider goes to the presenter so layouts it prepares match what the adapter
        // measures.
        presenter.setDataCallback(itemStyleProvider);
    }

    private void onRetryClicked() {
        // State 3 is set before refresh so the layout changes at once instead of after the request
        // returns.
        this.contentLayout.setContentState(3);
        this.presenter.refresh();
    }

    @Override
    public void scrollToTop() {
        // A zero-distance smooth scroll halts any fling still running, so the following jump to
        // row 0 is not carried on by momentum.
        if (listView != null) {
            listView.smoothScrollBy(0, 0);
            listView.setSelection(0);
        }
    }

    @Override
    public void unselectAll() {
        // Any exception from show is swallowed, leaving the dialog hidden and the call without
        // effect.
        try {
            this.progressDialog.show();
        }catch (Exception e){}

    }

    @Override
    public void startIntent(Intent intent) {
        // Removes the first item whose id equals the "itemid" extra; a missing extra matches
        // nothing, so nothing is removed.
        if (adapter == null) return;
        List<Item> list = adapter.getItems();
        String itemId = intent.getStringExtra("itemid");
        if (list != null) {
            for (Item item : list) {
                if (item.getId().equals(itemId)) {
                    list.remove(item);
                    // Breaking right after the removal is needed: continuing a for-each loop over
                    // a list just modified would throw ConcurrentModificationException.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void enableEdit() {
        // Acts as a toggle: a showing popup is dismissed, otherwise it is shown at the bottom of
        // the favorites layout, so two calls restore the original state. Without an attached
        // activity it does nothing.
        if(popupWindow != null && getActivity() != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.favorites_layout), Gravity.BOTTOM, 0, 0);
            }
        }

    }

    @Override
    public void disableEdit() {
        // Leaves edit mode: header and login button come back, the right button reads as edit,
        // list background and selector are restored and the adapter stops showing titles. It is
        // the counterpart of selectAll.
        this.listView.setLoginBtnEnable(true);
        this.listView.setHasHeader(true);
        delCountButton.setEnabled(true);
        this.titleBar.resetRightButtons();
        this.titleBar.setRightBtnText(R.string.string_edit_favorites_text);
        this.titleBar.setTitleText(Application.getInstance().getResources().getString(R.string.my_favorites_login));
        this.listView.setBackgroundColor(getResources().getColor(R.color.timeline_home_bg_color));
        this.listView.setSelector(R.drawable.list_selector);
        adapter.setShowTitle(false);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void selectAll() {
        // Enters edit mode: header and login button are hidden, the right button reads as cancel,
        // and the bar is reset to disabled with an empty count, the same as showPopup with zero
        // checked.
        this.listView.setHasHeader(false);
        this.listView.setLoginBtnEnable(false);
        this.titleBar.resetButtons();
        this.titleBar.setRightBtnText(R.string.string_cancel_favorites__text);
        popBarView.setEnabled(false);
        delCountButton.setText("");

        adapter.setShowTitle(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<Boolean> getCheckedStates() {
        // Returns the adapter's own flag list as it holds it, one flag per row position.
        return adapter.getSelectedFlags();
    }

    @Override
    public List<Item> getItems() {
        // Returns null rather than failing when the view was never created.
        return adapter == null ? null : adapter.getItems();
    }


    @Override
    public void dismissDialog() {
        // As with show, any exception from dismiss is swallowed.
        try {
            this.progressDialog.dismiss();
        }catch (Exception e){}
    }

    @Override
    public void refreshOnResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshList() {
        // Title actions are hidden, the empty view shows its header only for an available user,
        // and the layout moves to state 1.
        this.titleBar.hideTitleBarActions();
        if (presenter.getUserInfo().isAvailable()){
            emptyView.setHasHeader(true);
        }else{
            emptyView.setHasHeader(false);
        }

        contentLayout.setContentState(1);
    }

    public void showToast(int resId ){
        // Resolves the text through application resources, so it does not depend on the fragment
        // being attached.
        TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(resId));
    }

    @Override
    public void removeItem(Item item) {
        // Puts the given item at the head of the list: for example [A, B] with C becomes [C, A,
        // B]. The adapter is redrawn even when it has no list.
        if (adapter.getItems() != null){
            adapter.getItems().add(0, item);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public PullRefreshListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public boolean isSettingEnabled(boolean modeValued, SettingInfo settingInfo) {

        // Auto-loading is switched on every time, even when no mode change follows.
        if (listView != null) {
            this.listView.setAutoLoading(true);
        }
        if (adapter != null && listView != null) {
            // Only a mismatch changes anything: with modeValued false and text mode on, the
            // adapter gets display mode 0 and true is returned; text mode off gives mode 1. The
            // caller stores the returned value for the next comparison.
            if (modeValued != settingInfo.isIfTextMode()) {
                modeValued = settingInfo.isIfTextMode();
                if (settingInfo.isIfTextMode()) {
                    adapter.setDisplayMode(0);
                } else {
                    adapter.setDisplayMode(1);
                }
            }
        }
        return modeValued;
    }

    @Override
    public void pauseLoading() {
        // Drops every checked flag and redraws, so no row appears selected afterwards.
        if (adapter != null) {
            adapter.clearSelectedFlags();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideKeyboard() {
        // setLoginState(false) ends in contentLayout.setLogin(true), then the layout goes to state
        // 3 under the logged-in title.
        setLoginState(false);
        contentLayout.setContentState(3);
        this.titleBar.setTitleText(Application.getInstance().getResources().getString(R.string.my_favorites_login));
    }

    @Override
    public void showKeyboard() {
        // setLoginState(true) ends in contentLayout.setLogin(false), paired with the not-logged-in
        // title.
        setLoginState(true);
        this.titleBar.setTitleText(Application.getInstance().getResources().getString(R.string.my_favorites_not_login));
    }

    private void setupPullTags() {
        // The empty view gets the channel id plus "EMPTY", so its pull time tag never collides
        // with the list's. The initial content state is 3.
        this.listView.setPullTimeTag(presenter.getChannelId());
        this.emptyView.setPullTimeTag(presenter.getChannelId() + "EMPTY");

        contentLayout.setContentState(3);
    }

    private void setupTitleBar() {
        // The second right button is created and colored before anything else, because later title
        // bar calls in this class use it.
        this.titleBar.initSecondRightBtn();
        this.titleBar.getSecondRightBtn().setTextColor(Application.getInstance().getResources().getColor(R.color.general_link_text_color));

        UserInfo loginUser = presenter.getLoginUser();
        // Passes the negated availability, and setLoginState negates it again, so
        // contentLayout.setLogin receives true exactly when the user is available.
        setLoginState(!loginUser.isAvailable());
        if (loginUser.isAvailable()) {
            // An available user also turns on FavoriteCache syncing and gets the logged-in title.
            FavoriteCache.getInstance().setSyncEnabled(true);

            setLoginState(!loginUser.isAvailable());
            this.titleBar.setTitleText(R.string.my_favorites_login);
        } else {
            this.titleBar.setTitleText(R.string.my_favorites_not_login);
        }
    }

    /**
     * Inverts its argument: true calls setLogin(false), false calls setLogin(true).
     */
    private void setLoginState(boolean loginState) {
        contentLayout.setLogin(!loginState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws on each start so item changes made while the fragment was stopped become
        // visible.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the framework teardown, calls presenter.onStart.
        presenter.onStart();
    }


    public void showPlusOneAt(int x,int y){
        // The label is created once, on the first call made while attached, and reused later. A
        // call with no activity and no label does nothing.
        if (plusView == null){
            if (getActivity() != null) {
                plusView = new TextView(getActivity());
                plusView.setText("+1");
                plusView.setTextColor(Color.parseColor("#ff0000"));
                plusView.setTextSize(18);
                plusView.setVisibility(View.GONE);
                rootLayout.addView(plusView);
                plusAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.plus_up);
                plusAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the label when the animation ends keeps it from lingering at its
                        // last position.
                        plusView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
        if (plusView != null){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Subtracts the status bar height to move a screen y into the root layout: for example
            // x 100, y 500 and a 60 px bar give margins (100, 440).
            layoutParams.setMargins(x, y - DisplayUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
            plusView.setLayoutParams(layoutParams);
            plusView.setVisibility(View.VISIBLE);
            plusView.startAnimation(plusAnimation);
        }
    }

    /**
     * It is invalid if you pass into id is empty or null string.
     */
    @Override
    public void updateCount(String id, int count) {
        // Only the first item with a matching id gets the new weiboStatus; null items are skipped,
        // and the list is redrawn even when nothing matched.
        if (StringUtils.isEmpty(id)) {
            return;
        }

        if (adapter != null) {
            List<Item> items = adapter.getItems();
            if (items != null) {
                for (Item item : items) {
                    if (item != null && id.equals(item.getId())) {
                        item.weiboStatus = count;
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void initTopPlusView(){
        // Runs whenever an activity is attached. Being called once from onCreateView, each new
        // view gets a fresh label added to its own rootLayout.
        if (topPlusView == null || getActivity() != null){
            topPlusView = new TextView(getActivity());
            topPlusView.setText("+1");
            topPlusView.setTextColor(Color.parseColor("#ff0000"));
            topPlusView.setTextSize(18);
            topPlusView.setVisibility(View.GONE);
            topPlusAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.plus_up);
            topPlusAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the label at animation end unless it is already gone.
                    if (topPlusView != null && topPlusView.getVisibility() != View.GONE){
                        topPlusView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootLayout.addView(topPlusView);
        }
    }

    @Override
    public void setMargins(int x, int y, int maengerDirection, int xImage, int isStatusbarShow) {
        // Screen coordinates are turned into margins inside the root: with the root at (0, 210), a
        // point at (300, 900) gives margins (300, 690). maengerDirection and xImage are not used.
        y = adjustPosition(y);
        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        rootX = location[0];
        rootY = location[1];
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(x - rootX, y - rootY, 0, 0);
        // The label is placed and animated only when isStatusbarShow is 0; any other value
        // computes the margins and discards them.
        if (isStatusbarShow == 0){
            topPlusView.setLayoutParams(layoutParams);
            topPlusView.setVisibility(View.VISIBLE);
            topPlusView.startAnimation(topPlusAnimation);
        }
    }

    @Override
    public void addHeaderView(View view) {
        // Starts the rotate animation on the given view instead of adding it to the list; null
        // views and a detached fragment are ignored.
        if (view != null && getActivity() != null){
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.praise_rotate_anim));
        }
    }

    /**
     * It is invalid if you pass into id is empty or null string.
     */
    @Override
    public void showCount(String id, int count) {
        // Same lookup as updateCount, but the count is stored as a decimal string in the note
        // count.
        if (StringUtils.isEmpty(id)) {
            return;
        }

        if (adapter != null) {
            List<Item> items = adapter.getItems();
            if (items != null) {
                for (Item item : items) {
                    if (item != null && id.equals(item.getId())) {
                        item.setNotecount("" + count);
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBadge(String id, int count) {
        // Same pattern again, writing the count as a string into the like count of the first
        // matching item.
        if (StringUtils.isEmpty(id)) {
            return;
        }

        if (adapter != null) {
            List<Item> items = adapter.getItems();
            if (items != null) {
                for (Item item : items) {
                    if (item != null && id.equals(item.getId())) {
                        item.setLikeCount("" + count);
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismissEditMode() {
        // Hands cleanup to adapter.release and does nothing without an adapter.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void setItemsForChannel(List<? extends Item> list, Channel channel) {
        // The channel argument is ignored. Title layouts are built with the shared width provider,
        // and this fragment is passed as the ItemComparator, so get(Item) decides each item's
        // type.
        TitleLayoutHelper.getInstance().generateTitleLayouts(list, itemStyleProvider, FavoritesFragment.this, new ListTitleTextLayoutParam());
    }

    @Override
    public int get(Item item) {
        // Returns the same adapter view type that the width provider uses as its map key, so
        // comparator and width lookup agree.
        return adapter.computeItemType(adapter.defaultViewType, item);
    }

    @Override
    public void showTitle(String text) {
        // Without an adapter the title is dropped silently.
        if (adapter != null) {
            adapter.setTitle(text);
        }
    }
}
