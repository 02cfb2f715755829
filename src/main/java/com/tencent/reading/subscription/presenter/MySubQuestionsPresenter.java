/*
 * Pages through followed questions from a NetworkQuestionsSource and pushes each page to a
 * PagedResultView, without using BasePresenter. refresh restarts at page 0, and loadMore asks for
 * the next page only while the last reply set ismore to 1. Call attachView before loading, since a
 * result that arrives with no view is dropped. detachView drops the view and cancels every load
 * held in the composite.
 */
package com.tencent.reading.subscription.presenter;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.search.view.PagedResultView;
import com.tencent.reading.subscription.model.MySubQuestionsData;
import com.tencent.reading.subscription.model.NetworkQuestionsSource;
import com.tencent.reading.subscription.model.QuestionsSource;
import com.tencent.renews.network.http.model.HttpCode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MySubQuestionsPresenter {

    private PagedResultView<Item>  view;
    private QuestionsSource  model = new NetworkQuestionsSource();
    private CompositeSubscription subscriptions;

    private int page = 0;
    private boolean hasMore = false;

    public MySubQuestionsPresenter() {
        subscriptions = new CompositeSubscription();
    }

    public void attachView(PagedResultView<Item> pagedResultView) {
        this.view = pagedResultView;
    }

    public void detachView() {
        view = null;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    public void refresh(){
        page = 0;
        loadPage(page);
    }

    public void loadMore(){
        if (hasMore) {
            // The page is advanced before the request; the error handler below rolls it back.
            loadPage(++page);
        }
    }

    /**
     * The final parameter shadows the field and fixes which page each reply belongs to.
     */
    private void loadPage(final int page){
        Subscription subscription = model.fetchQuestions(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MySubQuestionsData>() {
                    @Override
                    public void call(MySubQuestionsData result) {
                        MySubQuestionsData data = result;
                        // A null result is replaced by a fresh MySubQuestionsData, so the view is
                        // still told about the page.
                        if (data == null) {
                            data = new MySubQuestionsData();
                        }
                        hasMore = data.ismore == 1;
                        if (view != null) {
                            view.showResult(0, data.listData, page, hasMore);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Rolls back only while the field still holds this page, so a refresh or
                        // later loadMore that moved it in the meantime is kept. Example: a failed
                        // page 3 sets page to 2, and the next loadMore asks for 3 again.
                        if (page > 0 && MySubQuestionsPresenter.this.page == page) {
                            MySubQuestionsPresenter.this.page = page - 1;
                        }
                        if (view != null) {
                            // Page 0 failures go to the full-result error, later pages to the
                            // load-more error.
                            if (page == 0){
                                view.showResultError(HttpCode.STATUS_OK, throwable.getMessage());
                            } else {
                                view.showMoreResultError(HttpCode.STATUS_OK, throwable.getMessage());
                            }
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });

        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

}
