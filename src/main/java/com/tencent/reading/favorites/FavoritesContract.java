/*
 * Defines the view-presenter contract for the favorites list screen. The View2 side exposes list,
 * edit-mode, selection, loading, empty-state, keyboard and count operations for the presenter to
 * drive. The Presenter side receives lifecycle callbacks and click and back events, and it loads,
 * deletes and opens favorites. A host pairs one implementation of each, and the presenter calls
 * back into the view to change what is shown.
 */
package com.tencent.reading.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.model.pojo.FavorNewsItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.utils.mvp.BasePresenter;
import com.tencent.reading.utils.mvp.BaseView;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.List;
import java.util.Map;

public interface FavoritesContract {
    interface View2 extends BaseView<Presenter> {

        Activity getActivity2();

        void clearSelection();

        void showCount(String text, int count);

        void showError(int errCode);

        void removeItem(Item item);

        void addHeaderView(View headerView);

        PullRefreshListAdapter getListAdapter();

        void setMargins(int widthMargin, int topMargin, int overScrollFade, int dynamicPaddingTop, int endX);

        void pauseLoading();

        void setRefreshing(boolean delayed, boolean showNetTips, boolean animate);

        void setItemsForChannel(List<? extends Item> newsList, Channel channel);

        void setLoading(boolean showModuleLoading, boolean animate);

        void showTitle(String cls);

        void enableEdit();

        void unselectAll();

        void dismissDialog();

        void selectAll();

        void refreshList();

        void scrollToTop();

        void setFavorites(List<FavorNewsItem> favorItems);

        List<Boolean> getCheckedStates();

        void startIntent(Intent intent);

        void disableEdit();

        void updateCount(String id, int articleCount);

        void showBadge(String id, int articleCount);

        void hideLoading();

        void hideKeyboard();

        void showKeyboard();

        void refreshOnResume();

        List<Item> getItems();

        boolean isSettingEnabled(boolean hasModifyOption, SettingInfo presenter);

        void showPopup(android.view.View anchor, int popupType, int i);

        void appendFavorites(List<FavorNewsItem> apd);

        void showEmpty();

        void showNetTip();

        void hideEmpty();

        void hideEmptyState();

        void dismissEditMode();

    }

    interface Presenter extends BasePresenter {

        void refresh();

        /**
         * Returns true when the presenter handled the back press itself; FavoritesListActivity
         * quits the screen only when this returns false.
         */
        boolean onBackPressed();

        void onItemClick(android.view.View adapterView, int position, Item item);

        void setDataCallback(final TitleLayoutHelper.ItemWidthProvider genericChannelWidthProvider);

        /**
         * FavoritesListActivity calls this again with itself when a result comes back with
         * RESULT_OK and request code 101.
         */
        void attachContext(Context context);

        void attachActivity(Activity context);

        void deleteFavorite(String url);

        void loadMore();

        void onResumeActivity(Activity context);

        UserInfo getLoginUser();

        /**
         * FavoritesListActivity.startNextActivity forwards here, passing itself as the activity
         * and its own launch intent.
         */
        void startItemDetail(int type, Activity activity, Intent intent, Item clickedItem, Map<String, String> tagInfo);

        UserInfo getUserInfo();

        String getUserId();

        /**
         * The channel id the favorites list reports exposures and pull times under.
         */
        String getChannelId();

        void onEditClick();

        void onDeleteClick();

        void onSelectAllClick();

        void onCreate();

        void onStart();

        void onPause();

        void onStop();

        void onDestroy();
    }

}
