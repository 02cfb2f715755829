/*
 * Shows the questions the user follows as a paged pull-to-refresh list, with a placeholder when
 * there are none. The fragment attaches to its presenter in onAttach and detaches in onDetach, so
 * presenter callbacks can only reach it in between. Once the view exists, it binds views and
 * listeners and requests the first page. Results and errors come back through showResult,
 * showResultError and showMoreResultError. Those callbacks and both load methods drive the screen
 * through setViewState, which turns integer codes into refresh-layout state, footer state and
 * list-versus-placeholder visibility.
 */
package com.tencent.reading.subscription.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.search.view.PagedResultView;
import com.tencent.reading.search.view.PlaceHolderView;
import com.tencent.reading.subscription.adapter.SubQuestionAdapter;
import com.tencent.reading.subscription.presenter.MySubQuestionsPresenter;
import com.tencent.reading.ui.view.DoublyPullRefreshListView;
import com.tencent.reading.ui.view.DoublyPullToRefreshFrameLayout;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.basecomponent.base.BaseFragment;

import java.util.List;

// 我关注的提问-Fragment
public class MySubQuestionsFragment extends BaseFragment implements PagedResultView<Item> {

    /**
     * Created with the fragment; attachView in onAttach runs before onViewCreated calls refresh,
     * so the presenter has a view to report to.
     */
    private MySubQuestionsPresenter presenter = new MySubQuestionsPresenter();

    // ---------------------------------------- 界面相关 ----------------------------------------

    private DoublyPullToRefreshFrameLayout refreshLayout;
    private DoublyPullRefreshListView listView;
    private SubQuestionAdapter adapter;
    // 空页面占位
    private PlaceHolderView placeHolderView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_sub_questions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners();
        loadFirstPage();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void showResult(int type, List<Item> list, int size, boolean hasHttpData) {
        // Clears the loading or error state and shows the list before choosing the footer. A size
        // of zero is treated as a first page, so its items replace the list; otherwise they are
        // appended. Example: size 0 with an empty list runs 514, 769, then 1026 or 1027, then 768,
        // so the placeholder ends up visible and the list hidden.
        setViewState(514);
        setViewState(769);
        if (hasHttpData) {
            setViewState(1027);
        } else {
            setViewState(1026);
        }
        if (size == 0) {
            if (CollectionUtils.isEmpty(list)) {
                setViewState(768);
            }
            adapter.setItems(list);
        } else {
            adapter.appendItems(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResultError(HttpCode errorCode, String errMsg) {
        // A first-page failure shows the error page, whose retry button is wired to loadFirstPage
        // in bindListeners.
        setViewState(513);
    }

    @Override
    public void showMoreResultError(HttpCode errorCode, String errMsg) {
        // A load-more failure turns the footer into a tap-to-retry footer; tapping it calls
        // loadNextPage.
        setViewState(1025);
    }

    /**
     * The list view comes from the refresh layout, so the layout must be found first, and the
     * adapter is built around that list.
     */
    private void bindViews(View view) {
        refreshLayout = (DoublyPullToRefreshFrameLayout) view.findViewById(R.id.my_sub_questions_list);
        listView = (DoublyPullRefreshListView) refreshLayout.getPullToRefreshListView();
        listView.setDivider(null);
        listView.setAutoLoading(true);
        refreshLayout.setHasTopShadow(false);
        adapter = new SubQuestionAdapter(listView);
        // When the user deletes every item, the placeholder is shown directly and nothing is
        // reloaded.
        adapter.setAllItemsDeletedListener(new OnAllItemsDeletedListener() {
            @Override
            public void onAllItemsDeleted() {
                setViewState(768);
            }
        });
        listView.setAdapter(adapter);
        placeHolderView = (PlaceHolderView) view.findViewById(R.id.no_content_view);
    }

    private void bindListeners() {
        listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                loadNextPage();
            }
        });
        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Shows the loading bar before asking the presenter; the outcome arrives later through
     * showResult or showResultError.
     */
    private void loadFirstPage() {
        setViewState(512);
        presenter.refresh();
    }

    /**
     * Puts the footer into its loading state before requesting the next page; the outcome arrives
     * through showResult or showMoreResultError.
     */
    private void loadNextPage() {
        setViewState(1024);
        presenter.loadMore();
    }

    /**
     * The 512–515 codes set the refresh layout's own state, 768–769 swap the list and the
     * placeholder, and 1024–1027 configure the list footer. Any other code is ignored.
     */
    private void setViewState(int state) {
        switch (state) {
            case 512: // 准备首页数据.
                // 显示正在加载中bar
                refreshLayout.setState(3);
                break;
            case 513:
                // 显示无网络的错误页面
                refreshLayout.setState(2);
                break;
            case 514:
                // 恢复正常状态
                refreshLayout.setState(0);
                break;
            case 515:
                // 恢复正常状态 显示列表
                refreshLayout.setState(0);
                refreshLayout.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.GONE);
                break;
            case 768:
                // 显示 EmptyView 隐藏列表
                refreshLayout.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.VISIBLE);
                break;
            case 769:
                // 隐藏 EmptyView 显示列表
                refreshLayout.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.GONE);
                break;
            case 1024: // 准备加载更多.
                // 显示正在加载中bar
                listView.getFootView().showLoadingBar();
                break;
            case 1025:
                // 显示请求错误 点击重试
                listView.setFootViewAddMore(false, true, true);
                listView.setFootState(true, false);
                break;
            case 1026:
                //footer->no more
                listView.setFootViewAddMore(false, false, false);
                listView.setFootState(false, true);
                break;
            case 1027:
                // 显示 Footer
                listView.setFootViewAddMore(true, true, false);
                listView.setFootState(true, true);
                break;
            default:
                break;
        }
    }
}
