/*
 * Keeps the search request parameters for a news search screen and forwards keyword events from
 * the app event bus to its view. The setters write non-empty values into one shared
 * SearchRequestParams, which getResultLoader hands out and checkMode reads. start() must be called
 * before any keyword event reaches the view; it casts the view to NewsSearchActivity, so the view
 * must be that activity, and the subscription ends when the activity is destroyed.
 */
package com.tencent.reading.search.activity.newssearch;

import android.text.TextUtils;

import com.tencent.reading.search.event.SearchKeywordEvent;
import com.tencent.reading.search.loader.SearchRequestParams;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class NewsSearchPresenter implements SearchContract.Presenter {

    private SearchContract.View2 view;

    /**
     * Created once in the constructor and changed in place; getResultLoader returns this same
     * instance, so later setter calls are visible to anyone holding it.
     */
    protected final SearchRequestParams history;

    public NewsSearchPresenter(SearchContract.View2 view) {
        this.history = new SearchRequestParams();
        this.view = view;
    }

    @Override
    public boolean checkFlag(int flag) {
        return flag == view.getSearchSource();
    }

    @Override
    public SearchRequestParams getResultLoader() {
        return history != null ? history : new SearchRequestParams();
    }

    @Override
    public void setQuery(String query) {
        // A null or empty query is ignored, so the previous value stays rather than being cleared;
        // the keyword and raw query setters follow the same rule.
        if (history != null && !TextUtils.isEmpty(query)) {
            history.setQuery(query);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        if (history != null && !TextUtils.isEmpty(keyword)) {
            history.setKeyword(keyword);
        }
    }

    @Override
    public void setRawQuery(String rawQuery) {
        if (history != null && !TextUtils.isEmpty(rawQuery)) {
            history.setRawQuery(rawQuery);
        }
    }

    @Override
    public boolean checkMode(int mode) {
        // True only when a keyword is stored and mode is not 5, e.g. after setKeyword("abc"),
        // checkMode(1) is true and checkMode(5) is false.
        return !TextUtils.isEmpty(getResultLoader().getKeyword()) && mode != 5;
    }

    @Override
    public void start() {
        subscribeKeywordChanges();
    }

    private void subscribeKeywordChanges() {
        // throttleFirst passes the first event of each 300 ms window and drops the rest, e.g.
        // events at 0, 100 and 350 ms deliver only the first and third; events arriving while the
        // view is paused are dropped, not queued.
        EventBus.getInstance().observe(SearchKeywordEvent.class)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .filter(new Func1<SearchKeywordEvent, Boolean>() {
                    @Override
                    public Boolean call(SearchKeywordEvent searchKeywordEvent) {
                        return !view.isPaused();
                    }
                })
                .compose(((NewsSearchActivity)view).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchKeywordEvent>() {
                    @Override
                    public void call(SearchKeywordEvent keywordEvent) {
                        if (keywordEvent != null) {
                            // The second argument is the full keyword length, and keyword must be
                            // non-null here or length() throws.
                            view.onKeyWordChange(
                                    keywordEvent.keyword,
                                    keywordEvent.keyword.length(),
                                    keywordEvent.cursor,
                                    keywordEvent.source
                            );
                        }
                    }
                });
    }

    @Override
    public boolean checkSource(int source) {
        // Accepts exactly the sources 6 through 10; any other value gives false.
        return source == 9
                || source == 8
                || source == 6
                || source == 7
                || source == 10;
    }

}
