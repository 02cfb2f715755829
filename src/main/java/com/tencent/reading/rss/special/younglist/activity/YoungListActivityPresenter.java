/*
 * Drives a list activity's tabs from the opened Item's article type: type 117 fetches tab settings
 * over the network, and any other non-empty type gets one fixed article tab with a page type
 * chosen by that type. handleResponse turns the server tab list into parallel name and type lists
 * for the view. It also records each tab type's index in tabPositions, which getTabPosition later
 * reads. bindEvents relays tab and state events from the app EventBus to the view until the
 * activity is destroyed. loadNews and bindEvents cast the view to RssYoungListActivity, so any
 * other view implementation fails with ClassCastException.
 */
package com.tencent.reading.rss.special.younglist.activity;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.younglist.event.YoungListStateEvent;
import com.tencent.reading.rss.special.younglist.event.YoungListTabEvent;
import com.tencent.reading.rss.special.younglist.report.CommitExposureReporter;
import com.tencent.reading.rss.special.younglist.report.MoreExposureReporter;
import com.tencent.reading.rss.special.younglist.request.YoungListNewsRequest;
import com.tencent.reading.rss.special.younglist.response.YoungListHeaderDetail;
import com.tencent.reading.rss.special.younglist.response.YoungListHeaderInfo;
import com.tencent.reading.rss.special.younglist.response.YoungListNewsResponse;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class YoungListActivityPresenter implements YoungListContract.Presenter {
    /**
     * Channel tags that register subscribes with the two reporters; PAGE_ID_VOTE is also the tag
     * that updateVote exposes items under.
     */
    public static final ExposureReporterBase.ChannelTag PAGE_ID_FOOTER = new ExposureReporterBase.ChannelTag("page_id_young_list_footer");
    public static final ExposureReporterBase.ChannelTag PAGE_ID_VOTE = new ExposureReporterBase.ChannelTag("page_id_young_list_vote");
    private String articleType;
    private CompositeSubscription subscriptions;
    /**
     * Filled only by handleResponse, with the keys "comment" and "article". A later response
     * overwrites entries but never removes them, so a type missing from a newer response keeps its
     * earlier index.
     */
    private HashMap<String, Integer> tabPositions = new HashMap<>();
    private YoungListContract.View view;
    private Item item;


    public YoungListActivityPresenter(YoungListContract.View view, Item item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void start() {
        loadByArticleType();
        bindEvents();
    }

    /**
     * articleType is left unchanged when item is null, so without an item it is still null here
     * and the method returns before setting any tabs.
     */
    private void loadByArticleType() {
        if (item != null) {
            articleType = item.getArticletype();
        }

        if (TextUtils.isEmpty(articleType)) {
            return;
        }

        // 117 类型从网络拉取标签，其余类型使用默认标签
        if("117".equals(articleType)) {
            loadNews();
        } else {
            setDefaultTabs();
        }
    }

    @Override
    public void loadNews() {
        if (view == null) {
            return;
        }
        // Created on the first loadNews call; onDestroy checks for null because start reaches
        // loadNews only for article type 117.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        // The view gets state 3 before the request and state 2 from the error handler; the success
        // path sets no state here.
        view.showState(3);

        // The request runs on the io scheduler and its result is delivered on the main thread.
        // bindUntilEvent ends the stream at activity DESTROY, so no callback reaches a destroyed
        // view.
        Subscription subscription = buildNewsRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RssYoungListActivity)view).<YoungListNewsResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<YoungListNewsResponse>() {
                    @Override
                    public void call(YoungListNewsResponse youngListNewsResponse) {
                        handleResponse(youngListNewsResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showState(2);
                    }
                });

        subscriptions.add(subscription);
    }

    private Observable<YoungListNewsResponse> buildNewsRequest() {
        return YoungListNewsRequest.builder()
                .setId(item != null ? item.getId() : "")
                .setPageIds(null)
                .build()
                .sendAsync();
    }

    /**
     * Example: detail types [article, comment] give article position 0, comment position 1 and
     * isArticleFirst true; [comment, article] give comment 0, article 1 and isArticleFirst false.
     * Names and types are appended in the same order, so index i of both lists describes the same
     * tab.
     */
    public void handleResponse(YoungListNewsResponse youngListNewsResponse) {
        boolean isArticleFirst = false;
        boolean isTabShown = false;

        YoungListHeaderInfo tabInfo = null;
        if (youngListNewsResponse != null) {
            tabInfo = youngListNewsResponse.tabInfo;
        }

        ArrayList<String> tabNames = new ArrayList<String>();
        ArrayList<String> tabTypes = new ArrayList<String>();

        // A missing tabInfo or show 0 yields one article tab with isTabShown false; a show value
        // other than 0 or 1 yields empty lists and both flags false.
        if (tabInfo == null || tabInfo.getShow() == 0) {
            // 默认切换到文章列表
            tabTypes.add("article");
            tabNames.add("文章");
        } else if (tabInfo.getShow() == 1) {
            isTabShown = true;
            List<YoungListHeaderDetail> detail = tabInfo.detail;
            if (!CollectionUtils.isEmpty(detail)) {
                int tabPosition = 0;
                for (YoungListHeaderDetail youngListHeaderInfo : detail) {
                    // Null entries and types other than comment or article add nothing and don't
                    // advance tabPosition, so each recorded position equals that tab's index in
                    // tabNames.
                    if (youngListHeaderInfo != null) {
                        if ("comment".equals(youngListHeaderInfo.getType())) {
                            tabPositions.put("comment", tabPosition);
                            tabNames.add(youngListHeaderInfo.getName());
                            tabTypes.add("comment");
                            tabPosition++;
                        } else if ("article".equals(youngListHeaderInfo.getType())) {
                            tabPositions.put("article", tabPosition);
                            // The counter is advanced before the check, so tabPosition equal to 1
                            // means the article entry was the first tab accepted.
                            tabPosition++;
                            // 文章标签位于第一个
                            if (tabPosition == 1) {
                                isArticleFirst = true;
                            }
                            tabNames.add(youngListHeaderInfo.getName());
                            tabTypes.add("article");
                        }
                    }

                }
            }
        }

        if (view != null) {
            view.setTab(tabNames, tabTypes, youngListNewsResponse, isArticleFirst, isTabShown);
        }
    }

    /**
     * Always one tab name, but the page type list gets "media" for type 118, "histroy" for 2401
     * and nothing for any other type, so the two lists can differ in length.
     */
    private void setDefaultTabs() {

        ArrayList<String> tabNames = new ArrayList<String>();
        ArrayList<String> pageTypes = new ArrayList<String>();

        tabNames.add("文章");
        if ("118".equals(articleType)) {
            pageTypes.add("media");
        } else if("2401".equals(articleType)){
            pageTypes.add("histroy");
        }

        if (view != null) {
            view.setTab(tabNames, pageTypes, null, true, false);
        }
    }

    private void bindEvents() {

        if (view == null) {
            return;
        }

        // These subscriptions end through the DESTROY binding and are not kept in subscriptions,
        // so onDestroy's unsubscribe does not touch them.
        EventBus.getInstance().toObservable(YoungListTabEvent.class)
                .compose(((RssYoungListActivity)view).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<YoungListTabEvent>() {
                    @Override
                    public void call(YoungListTabEvent youngListTabEvent) {
                        handleTabEvent(youngListTabEvent);
                    }

                    public void handleTabEvent(YoungListTabEvent youngListTabEvent) {
                        if (youngListTabEvent == null || view == null) {
                            return;
                        }
                        view.setCurrentTab(youngListTabEvent.tabId);
                    }

                });

        EventBus.getInstance().toObservable(YoungListStateEvent.class)
                .compose(((RssYoungListActivity)view).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<YoungListStateEvent>() {
                    @Override
                    public void call(YoungListStateEvent youngListStateEvent) {
                        handleStateEvent(youngListStateEvent);
                    }

                    public void handleStateEvent(YoungListStateEvent youngListStateEvent) {
                        if (youngListStateEvent == null || view == null) {
                            return;
                        }
                        // State 0 forbids comments, state 1 asks the view to set header values for
                        // the event's tab id, and every other state is ignored.
                        if (youngListStateEvent.state == 0) {
                            view.forbidComment();
                        } else if (1 == youngListStateEvent.state) {
                            view.setHeaderValueFromNet(youngListStateEvent.tabId);
                        }
                    }
                });
    }

    @Override
    public void register() {
        // Only subscribes the tags; items arrive through updateVote and are committed by
        // exposeCommit in onDestroy.
        MoreExposureReporter.getInstance().subscribe(PAGE_ID_FOOTER);
        CommitExposureReporter.getInstance().subscribe(PAGE_ID_VOTE);
    }

    @Override
    public void updateVote(Item item) {
        if (item != null) {
            CommitExposureReporter.getInstance().expose(PAGE_ID_VOTE, item);
        }
    }

    @Override
    public int getTabPosition(String tabType) {
        if (!TextUtils.isEmpty(tabType) && tabPositions != null) {
            Integer position = tabPositions.get(tabType);
            if (position == null) {
                return -1;
            } else {
                return position;
            }
        }
        return -1;
    }

    @Override
    public boolean canVote(YoungListHeaderInfo info) {

        if (info == null || info.detail == null) {
            return false;
        }
        int myVote = info.getMyVote();
        return info.detail.size() > 1 && myVote != info.detail.get(0).getId() && myVote != info.detail.get(1).getId();
    }

    @Override
    public void onDestroy() {
        // Cancels only requests started by loadNews; the exposure commit runs whether or not any
        // request was made.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        CommitExposureReporter.getInstance().exposeCommit();
    }

}
