/*
 * Wraps one paged HTTP request for a channel's sub-media list in an RxJava Observable. The stored
 * channel supplies the id for every request. Each subscription builds a request for that id and
 * the given page, on the io scheduler. fastjson parses the reply into RssSubItem and TaskExecutor
 * runs the request. The callback then emits the cluster info once and completes, completes with no
 * item on a non-"0" ret or a cancel, or signals an error on failure.
 */
package com.tencent.reading.mediacenter.activity.model;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssSubItem;
import com.tencent.reading.model.pojo.rss.SecondLevelMediaList;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MediaDetailModel {

    /**
     * Fixed at construction; its chlid keys every request.
     */
    private RssCatListItem channelItem;

    public MediaDetailModel(RssCatListItem channelItem) {
        this.channelItem = channelItem;
    }

    /**
     * Cold: no request is sent until subscription, and each subscriber triggers its own request
     * for this page.
     */
    public Observable<SecondLevelMediaList> fetchMediaList(final int page){
        // unsafeCreate adds no safe-subscriber guard, so each callback below must end the stream
        // with exactly one terminal event.
        return Observable.unsafeCreate(new Observable.OnSubscribe<SecondLevelMediaList>(){
            @Override
            public void call(Subscriber<? super SecondLevelMediaList> subscriber) {
                requestMediaList(subscriber,page);
            }
        }).subscribeOn(Schedulers.io());
    }

    /*请求媒体列表*/
    private void requestMediaList(final Subscriber<? super SecondLevelMediaList> subscriber,int page){
        // The page goes out as a string through concatenation, e.g. 2 becomes "2".
        HttpRequest request = NewsApiRequests.getInstance().buildSubItemMoreRequest(channelItem.getChlid(), "" + page);
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String json) throws Exception {
                // Runs on the raw body; whatever it returns reaches onHttpRecvOK as result.
                return JSON.parseObject(json, RssSubItem.class);
            }
        });
        TaskExecutor.execute(request, new HttpCallback(){

            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                RssSubItem bean = (RssSubItem) result;

                // Only ret "0" counts as success; a null bean or any other code completes with no
                // item, so subscribers see an empty stream, not an error.
                if (bean == null || !"0".equals(bean.getRet())) {
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(bean.getClusterInfo());
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode returnCode, String errMsg) {
                // The HTTP code and errMsg are dropped; subscribers only get this fixed message.
                subscriber.onError(new Throwable("MediadetailModel网络请求返回失败，请稍后再试"));
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                // A cancelled request ends the stream quietly, with no item and no error.
                subscriber.onCompleted();
            }
        });
    }
}
