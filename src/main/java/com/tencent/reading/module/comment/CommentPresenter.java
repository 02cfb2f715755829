/*
 * Hosts a comment reply list inside a detail root view. bind creates and configures a controller
 * and subscribes to the next CommentLoadedEvent on the bus before starting the load. It then adds
 * the controller's recycler view at full size to the root view. When the event arrives,
 * controller.onCommentsLoaded runs. Page shown and hidden calls are forwarded to the controller,
 * and showing also reports exposure counts.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.DetailRootView;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class CommentPresenter implements CommentController.Callback {
    protected Context context;
    private Comment comment;
    private Item item;
    private DetailRootView rootView;
    protected EventBus rxBus;
    protected CommentController controller;
    protected Observable loadedObservable;
    private boolean showWritingBar = false;
    public CommentPresenter(Context context, Comment comment,
                            EventBus rxBus, DetailRootView rootView, boolean showWritingBar) {
        this.context = context;
        this.showWritingBar = showWritingBar;
        this.rxBus = rxBus;
        this.comment = comment;
        this.rootView = rootView;
        // take(1) ends each subscription after one event, which is why retryData subscribes again.
        loadedObservable = rxBus.toObservable(CommentController.CommentLoadedEvent.class).take(1);
    }

    public void bind(Item item, String channelId, View.OnClickListener listener) {
        this.item = item;
        controller = createController();
        controller.setShowWritingBar(showWritingBar);
        controller.setItemInfo(item, channelId);
        controller.prepare();
        // Subscribing before startLoad means a loaded event posted while the load starts is not
        // missed.
        subscribeLoadEvent();
        controller.startLoad();
        controller.getCommentView().resetLoadingStatus();
        controller.setCallback(this);
        controller.setClickListener(listener);
        addControllerView();
    }

    protected CommentController createController() {
        // Subclasses override this to supply another controller. bind calls it again on every
        // bind.
        return new CommentReplyDetailPresenter(context, comment, null, rxBus, 4, showWritingBar);
    }

    private void addControllerView() {
        CommentRecyclerView recyclerView = controller.getCommentView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(recyclerView, layoutParams);
    }

    @Override
    public void retryData() {
        // A new subscription is made only when the controller reports that a retry actually
        // started.
        if (controller.retry()) {
            subscribeLoadEvent();
        }
    }

    protected void subscribeLoadEvent() {
        // context must be a LifeCycleBaseFragmentActivity or this cast throws. The subscription is
        // dropped when the activity is destroyed.
        loadedObservable
                .compose(((LifeCycleBaseFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        controller.onCommentsLoaded();
                    }
                });
    }

    public void onPageShown() {
        // Before bind the controller is null, so showing the page does nothing.
        if (controller != null) {
            reportExposure();
            controller.onShow();
        }
    }

    protected void reportExposure() {
        CommentDelegate.CommentDelegateItem allComment = controller.getExposureItem();
        if (allComment != null) {
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            // Every count is copied in as a property. newsId and articleType are put afterwards,
            // so they overwrite any count with the same key.
            for (Map.Entry<String, Integer> entry : allComment.getCounts().entrySet()) {
                prop.put(entry.getKey(), entry.getValue());
            }
            prop.put("newsId", item != null ? item.getId() : "");
            prop.put("articleType", item != null ? item.getArticletype() : "");
            BossReporter.trackEventWithProps(context, "boss_comment_detaillist_one_exposure", prop);
        }
    }

    public void onPageHidden() {
        if (controller != null) {
            controller.onHide();
        }
    }
}
