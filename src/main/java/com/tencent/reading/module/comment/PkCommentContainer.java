/*
 * Comment presenter for a PK (topic vote) page whose controller is a PkCommentPresenter. After
 * bind, it fetches PK info over HTTP. On success it hands the data to the controller, publishes
 * PkUpdatedEvent on the page bus and posts a TopicPkView.PkUpdateEvent on the global EventBus. The
 * load subscription reacts only once both the first PkUpdatedEvent and loadedObservable have
 * finished, then resumes the controller and may open the comment writer. retryData either
 * refetches PK info or does the parent's retry, depending on whether PK info has loaded.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.module.webdetails.DetailRootView;
import com.tencent.reading.module.webdetails.cascadecontent.TopicPkView;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.functions.Action1;

public class PkCommentContainer extends CommentPresenter {

    /**
     * True only after a PK request succeeds; cleared when a fetch starts and on error, and left
     * false on cancel, so retryData knows to fetch PK info again.
     */
    private boolean pkLoaded;

    /**
     * Stored by bind and read when the load subscription fires, to decide whether to open the
     * comment writer at once.
     */
    private boolean showInput;

    /**
     * The item given at construction; the controller and the PK request use it, not the item later
     * passed to bind.
     */
    private Item item2;

    public static class PkUpdatedEvent extends BaseEvent {
    }

    public PkCommentContainer(Context context, EventBus rxBus, DetailRootView parent, Item item) {
        super(context, null, rxBus, parent, false);
        item2 = item;
    }

    @Override
    protected CommentController createController() {
        // The HTTP callbacks and the load subscription cast controller to PkCommentPresenter, so
        // this must keep returning that type.
        return new PkCommentPresenter(context, item2, rxBus, 0);
    }

    /**
     * showInput is stored before the parent bind and the PK fetch, so it is already set when the
     * load subscription fires.
     */
    public void bind(boolean showInput, Item item, String channelId, View.OnClickListener listener) {
        this.showInput = showInput;
        super.bind(item, channelId, listener);
        addControllerView();
    }

    private void addControllerView() {
        pkLoaded = false;
        // The PK request is keyed by item2's id, channel id and comment id.
        TaskExecutor.execute(NewsApiRequests.getInstance().buildPkInfoRequest(item2.getId(), item2.getChlid(), item2.getCommentid()), new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object object) {
                pkLoaded = true;
                TopicPkInfo target = (TopicPkInfo) object;
                // pkLoaded is already true here, so a null result still counts as loaded for
                // retryData but updates nothing.
                if (target != null) {
                    TopicPkInfo.TopicPkData data = target.data;
                    ((PkCommentPresenter) controller).setPkData(data);
                    // This event completes the PkUpdatedEvent half of the merged stream in
                    // subscribeLoadEvent.
                    rxBus.publish(new PkUpdatedEvent());
                    TopicPkView.PkUpdateEvent event = new TopicPkView.PkUpdateEvent();
                    event.data = target.data;
                    // An empty topic id is sent when item2 is null.
                    event.topicId = item2 != null ? item2.getId() : "";
                    EventBus.getInstance().post(event);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode response, String errMsg) {
                ((PkCommentPresenter) controller).refreshList();
                pkLoaded = false;
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {

            }
        });
    }

    @Override
    protected void subscribeLoadEvent() {
        // takeLast(1) emits only when the merged stream completes, which needs both the first
        // PkUpdatedEvent (take(1) completes after it) and loadedObservable to finish;
        // bindUntilEvent drops the subscription when the activity is destroyed.
        Observable.merge(rxBus.observe(PkUpdatedEvent.class).take(1), loadedObservable).takeLast(1).compose(((LifeCycleBaseFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                controller.onResume();
                if (controller.getCommentInfo() != null) {
                    TopicPkInfo.TopicPkData pkData = ((PkCommentPresenter) controller).getPkData();
                    if (pkData != null) {
                        // hasComment is recomputed from the loaded comment total: a total of 3
                        // gives true, 0 gives false.
                        pkData.hasComment = controller.getCommentInfo().getCommentTotal() > 0;
                    }
                }
                if (showInput) {
                    controller.onWriteComment("bottom_bar", "input_box");
                }
            }
        });
    }

    @Override
    public void retryData() {
        // Once PK info is in, only the comment list is retried; otherwise the PK request is made
        // again first.
        if (pkLoaded) {
            super.retryData();
        } else {
            addControllerView();
        }
    }

    @Override
    protected void reportExposure() {
    }
}
