/*
 * Hosts the dislike layer in a full-screen, cancelable dialog and turns the user's choice into
 * network requests, list updates and tracking. Callers chain the setters before show(), which
 * binds the layer view with the values stored at that moment. The layer's select listener passes a
 * DislikeSubmitData into submitDislike. That method sends a channel dislike, a report or a full
 * dislike request, may remove the list cell through an EventBus ItemViewEvent and a video-reset
 * broadcast, and then emits tracking events and a toast. EventBus subscriptions dismiss the dialog
 * on two event types until the window detaches.
 */
package com.tencent.reading.dislike;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.kkvideo.videotab.recommend.VideoRecommendAdapter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.event.ItemViewEvent;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DislikeTextUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.List;
import java.util.Properties;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DislikeDialog extends Dialog {
    /**
     * Created once in the constructor and reused; each show() rebinds it with the current field
     * values.
     */
    private RssDislikeViewWrapper dislikeView;

    /**
     * Anchor and list-position values below are only read inside show(), so they must be set
     * before it is called.
     */
    private boolean showIcon = true;
    private int screenX;
    private int screenY;
    private Item item;
    private int itemIndex;
    private int listOffset;
    /**
     * Defaults to true; when false, the cell is never removed even if the chosen option asks for
     * removal.
     */
    private boolean allowRemoveCell = true;
    /**
     * Used in the ad report, the ItemViewEvent and the video-reset broadcast.
     */
    private int videoPosition;
    /**
     * Stays null unless setFrom is called, and is passed as-is to every request and report.
     */
    private String from;
    private View customView;

    /**
     * Holds both EventBus subscriptions so onDetachedFromWindow can drop them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public DislikeDialog(Context context) {
        super(context, R.style.MMTheme_DislikeDialog);
        initView();
    }

    private void initView() {
        dislikeView = new RssDislikeViewWrapper(getContext());

        // The layer view's own close action closes the whole dialog.
        dislikeView.setDismissListener(new RssDislikeLayerView.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        // Every option the user confirms in the layer arrives here and is handled by
        // submitDislike.
        dislikeView.setSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(DislikeSubmitData dislikeSubmitData) {
                submitDislike(dislikeSubmitData);
            }
        });

        setContentView(dislikeView);

        // Window attributes are only changed when a window exists; the MATCH_PARENT size makes the
        // dialog cover the whole screen.
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams windowLayout = window.getAttributes();
            windowLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowLayout.height = WindowManager.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(windowLayout);
            window.setAttributes(windowLayout);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }

        // observeOn(mainThread) makes dismiss run on the main thread whatever thread posted the
        // event.
        subscriptions.add(EventBus.getInstance().toObservable(com.tencent.reading.rss.channels.formatter.ChannelFormatterEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<com.tencent.reading.rss.channels.formatter.ChannelFormatterEvent>() {
                    public void call(com.tencent.reading.rss.channels.formatter.ChannelFormatterEvent d) {
                        onEvent(d);
                    }
                    public void onEvent(com.tencent.reading.rss.channels.formatter.ChannelFormatterEvent event) {
                        DislikeDialog.this.dismiss();
                    }
                }));
        // Posting any VideoRecommendAdapter instance on the bus also closes the dialog.
        subscriptions.add(EventBus.getInstance().toObservable(VideoRecommendAdapter.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VideoRecommendAdapter>() {
            public void call(VideoRecommendAdapter d) {
                onEvent(d);
            }
            public void onEvent(VideoRecommendAdapter event) {
                DislikeDialog.this.dismiss();
            }
        }));
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are printed, not thrown, so the listener and event
        // callbacks that call dismiss do not propagate them.
        try{
        super.dismiss();
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void show() {
        // The dialog is shown first, then the layer is bound; setters called after this only
        // affect the next show().
        super.show();
        dislikeView.bindAndShow(screenX, screenY, item, "", itemIndex, listOffset, showIcon);
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public DislikeDialog setItem(Item item) {
        this.item = item;
        return this;
    }

    public DislikeDialog setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        return this;
    }

    public DislikeDialog setListOffset(int listOffset){
        this.listOffset = listOffset;
        return this;
    }

    public DislikeDialog setScreenX(int screenX) {
        this.screenX = screenX;
        return this;
    }

    public DislikeDialog setScreenY(int screenY) {
        this.screenY = screenY;
        return this;
    }

    public DislikeDialog setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public DislikeDialog setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
        return this;
    }

    public DislikeDialog setFrom(String from) {
        this.from = from;
        return this;
    }

    public DislikeDialog setAllowRemoveCell(boolean allowRemoveCell) {
        this.allowRemoveCell = allowRemoveCell;
        return this;
    }

    public DislikeDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    private void submitDislike(DislikeSubmitData data) {
        // Without an item nothing is sent, reported or shown.
        if (null == item) {
            return;
        }

        // Despite its name, this variable holds the item id, which becomes the channel argument of
        // the full dislike request.
        String chlid = item.getId();

        // Ad items get an extra ad event report on top of the normal flow below.
        if (RadUtils.isRadItem(item)){
            AdEventReporter.report(item, videoPosition, getFrom());
        }

        boolean submitted = false;
        String reasonCode = "";
        // Placeholder ads mark their channel disliked and send a channel request, but leave
        // submitted false and reasonCode empty; the later block then runs only if remote config
        // reports no dislike reason.
        if (ChannelItemTypes.isPlaceholderAd(item)) {
            SharedPrefsHelper.markChannelDisliked(item.getChlid());
            HttpRequest req = NewsApiRequests.getInstance().buildChannelDislikeRequest(getFrom(), "22222222", "dislike",false,item.getChlid(),item.getSeq_no());
            TaskExecutor.execute(req, null);
            submitted = false;
            reasonCode = "";
        } else {
            // Starts as the JSON of the options chosen on the sub-page.
            reasonCode = data.optionsJson;

            String feedbackResult_refID = "";
            // Feedback submissions reuse the options JSON as the ref id and send the typed
            // description under the "feedbackOption" key.
            if (data.feedback) {
                feedbackResult_refID   = data.optionsJson;
            }

            String description = "";
            String listItem_dislikeOption = "listItem_dislikeOption";
            if (data.feedback) {
                listItem_dislikeOption = "feedbackOption";
                description = data.description;
            }

            // When no options were chosen, the item's own dislike options are serialized as the
            // reason instead.
            if (TextUtils.isEmpty(reasonCode) && null != item.getDislikeOption() && item.getDislikeOption().length > 0){
                reasonCode = JSON.toJSONString(item.getDislikeOption());
            }

            // A request is sent when remote config has no dislike reason, when feedback options
            // were chosen, or when the item carries its own dislike options. Example: config has a
            // reason, plain dislike, item without options, so nothing is sent and submitted stays
            // false.
            if (!RemoteConfigHelper.getInstance().getRemoteConfig().haveDislikeReason() || !TextUtils.isEmpty(feedbackResult_refID) || (null != item.getDislikeOption() && item.getDislikeOption().length>0)) {
                // Report submissions only send the item id and reason; the full dislike request
                // below also carries stick state, sequence number and algorithm version.
                if (data.forReport){
                    HttpRequest req = NewsApiRequests.getInstance().createReportInvalidRequest(item.getId(), reasonCode);
                    TaskExecutor.execute(req, null);
                } else {
                    HttpRequest req = NewsApiRequests.getInstance().buildDislikeFullRequest(getFrom(), chlid, "dislike", false, item.getStick() == 1, feedbackResult_refID,
                            "", "", "", "", "", "", item.getSeq_no(), reasonCode, listItem_dislikeOption, description, "", "", item.getAlg_version());

                    // Adds module parameters only for article types 200 and 201.
                    appendUrlParams(req, item);
                    TaskExecutor.execute(req, null);
                    if (VideoItemHelper.isVideoItem(item)) {
                        ItemActionReporter.reportVideoStart(item, getFrom());
                    }
                }
                submitted = true;
            }
        }

        // Follow-up effects run when no dislike reason is configured or a request was actually
        // sent; otherwise the user sees no toast and the cell stays.
        if (!RemoteConfigHelper.getInstance().getRemoteConfig().haveDislikeReason() || submitted) {
            // Removal needs both the submitted option and this dialog to allow it.
            if (data.removeCell && allowRemoveCell) {
                // Feedback removes the cell without marking the item disliked in shared
                // preferences.
                if (!data.feedback) {
                    SharedPrefsHelper.markItemDisliked(item.getId());
                }

                // List subscribers receive customView and videoPosition to locate the cell.
                EventBus.getInstance().post(new ItemViewEvent(item, getFrom(), customView, videoPosition));

                // Tells video playback at this position to reset.
                Intent intent = new Intent("play_video_reset");
                intent.putExtra("key_play_video_reset", 1);
                intent.putExtra("com.tencent.reading.play.video.position", this.videoPosition);
                BroadcastHelper.send(getContext(), intent);
            }

            // moduleType and article_type both receive the article type.
            Properties properties = new PropertiesSafeWrapper();
            properties.put("article_id", item != null ? item.getId() : "");
            properties.put("from", getFrom());
            properties.put("moduleType", item.getArticletype());
            properties.put("article_type", item.getArticletype());
            properties.put("reason", reasonCode);
            // 针对订阅的帖子不喜欢需要加多两个字段
            if ("205".equals(item.getArticletype())) {
                List<RssCatListItem> cardList = item.getCardList();
                // An empty or null card list adds neither extra property.
                if (!CollectionUtils.isEmpty(cardList)) {
                    StringBuffer coralUids = new StringBuffer();
                    StringBuffer mediaChlids = new StringBuffer();
                    for (int i = 0; i < cardList.size(); i++){
                        RssCatListItem rssCatListItem = cardList.get(i);
                        coralUids.append(rssCatListItem.getCoral_uid());
                        mediaChlids.append(rssCatListItem.getChlid());

                        // 不是最后一个推荐账号的话,就把;号加在后面
                        if (i != cardList.size()-1){
                            coralUids.append(";");
                            mediaChlids.append(";");
                        }
                    }

                    // The buffers themselves are stored as values, not their strings.
                    properties.put("coral_uids",coralUids);
                    properties.put("media_chlid",mediaChlids);
                }
            }

            com.tencent.reading.report.BossReporter.trackEventWithProps(getContext(), "boss_dislike_reason_verify", properties);

            // Reports become complaint events with complaint_reason; dislikes become dislike
            // events with dislike_reason.
            if (data.forReport) {
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.forComplaint())
                        .withParams(BossCommentParams.of("dislike", item.getId()))
                        .withParam("complaint_reason", reasonCode)
                        .send();
            } else {
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.forDislike())
                        .withParams(BossCommentParams.of("dislike", item.getId()))
                        .withParam("dislike_reason", reasonCode)
                        .send();
            }

            // Toast text depends only on whether this was feedback.
            TipsToaster.getInstance().showDislikeAlt(DislikeTextUtils.format(data.feedback));
        }
    }

    private String getFrom(){
        return this.from;
    }

    /**
     * Type 200 uses from timelineZhuanti; type 201 maps ptype 0 to 2 to timelineHot, 3 to
     * timelinePush and anything else to an empty from; other types add nothing.
     */
    private void appendUrlParams(HttpRequest request, Item item) {
        if (null == request || null == item) {
            return;
        }

        if ("200".equals(item.getArticletype())) {
            request.addUrlParams("from", "timelineZhuanti");
            request.addUrlParams("moduleType", item.getArticletype());
            request.addUrlParams("moduleIds", getModuleIds(item));
        }
        if ("201".equals(item.getArticletype())) {
            int ptype = item.getPtype();
            String from = "";
            if (ptype == 0 || ptype == 1 || ptype == 2) {
                from = "timelineHot";
            } else if (ptype == 3) {
                from = "timelinePush";
            }
            request.addUrlParams("from", from);
            request.addUrlParams("moduleType", item.getArticletype());
            request.addUrlParams("moduleIds", getModuleIds(item));
        }
    }

    /**
     * Description:获取moduleIds上报参数
     */
    private String getModuleIds(Item item) {
        // Joins ids of non-null special items with ";" and trims the trailing one: ids A, null, B
        // give "A;B;" then "A;B". A null array gives "".
        String moduleIds = "";
        if (null != item && null != item.getSpecialListItems()) {
            Item[] specialListItems = item.getSpecialListItems();
            for (Item specialItem : specialListItems) {
                if (null != specialItem) {
                    moduleIds += specialItem.getId() + ";";
                }
            }
        }

        if (moduleIds.endsWith(";")) {
            moduleIds = moduleIds.substring(0, moduleIds.length() - 1);
        }

        return moduleIds;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the bus events no longer dismiss this dialog.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
