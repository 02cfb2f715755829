/*
 * Singleton that keeps the current envelope and turns envelope changes and server responses into
 * EnvelopeEvents posted on the app EventBus. updateEnvelope stores an envelope only when it has
 * show data. Dismiss, treasure-hiding and visibility events are posted only while a stored
 * envelope has show data. Each register method sends a single request with this object as
 * callback, and the callbacks route replies by request tag: check-in to success or failure, reward
 * check to reward or no reward, treasure-box check to possibly hiding the treasure icon. It also
 * opens welfare links and matches URLs against a welfare prefix list.
 */
package com.tencent.reading.config;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.envelope.EnvelopeReward;
import com.tencent.reading.model.pojo.envelope.RedEnvelopeCheckInModel;
import com.tencent.reading.operational.OperationalActivity;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;

public class EnvelopeManager implements HttpCallback {
    private Envelope envelope;
    private HttpRequest request;

    /**
     * The event codes 1 to 8 are instance fields. Senders set mEventType from a fresh event's
     * field, and receivers can compare against the same fields. golds is filled only on check-in
     * success.
     */
    public class EnvelopeEvent extends BaseEvent {
        public int typeShow = 1;
        public int typeHide = 2;
        public int typeReward = 3;
        public int typeNoReward = 4;
        public int typeCheckinSuccess = 5;
        public int typeCheckinFail = 6;
        public int typeDismiss = 7;
        public int typeHideTreasure = 8;
        public int golds;
    }

    /**
     * Private, so the single instance comes from InstanceHolder, which is created on the first
     * getInstance call.
     */
    private EnvelopeManager() {
    }

    public static EnvelopeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void updateEnvelope(Envelope envelope) {
        // A null envelope posts nothing. An envelope without show data posts a hide event and
        // keeps the previously stored envelope.
        if (envelope == null) {
            return;
        }
        EnvelopeEvent event = new EnvelopeEvent();
        if (envelope.getShowData() == null) {
            event.mEventType = event.typeHide;
            EventBus.getInstance().post(event);
            return;
        }
        this.envelope = envelope;
        event.mEventType = event.typeShow;
        EventBus.getInstance().post(event);
    }

    private void hideTreasureIcon(boolean serverHasTreasureIcon) {
        // Acts only when the stored envelope is showing a treasure icon and the server reports
        // none. It then sets has_treasure to 0 and posts typeHideTreasure.
        if (this.envelope != null && this.envelope.getShowData() != null && this.envelope.showTreasureIcon()) {
            if (!serverHasTreasureIcon) {
                this.envelope.has_treasure = 0;
                EnvelopeEvent event = new EnvelopeEvent();
                event.mEventType = event.typeHideTreasure;
                EventBus.getInstance().post(event);
            }
        }
    }

    public void dismissEnvelope() {
        EnvelopeEvent event = new EnvelopeEvent();
        // Posts nothing unless a stored envelope has show data.
        if (this.envelope != null && this.envelope.getShowData() != null) {
            event.mEventType = event.typeDismiss;
            EventBus.getInstance().post(event);
        }
    }

    public Envelope getEnvelope() {
        return this.envelope;
    }

    public void openWelfareUrl(Context context, String url) {
        openWelfareUrlWithType(context, url, 0);
    }

    /** Opens a welfare link from the mine page; same as openWelfareUrl. */
    public void openUrl(Context context, String url) {
        openWelfareUrl(context, url);
    }

    public void openWelfareUrlWithType(Context context, String shareUrl, int shareType) {
        // The channel id is always "from_mine".
        openWelfareItem(context, shareUrl, shareType, "from_mine");
    }

    public void openWelfareItem(Context context, String url, int shareType, String channelId) {
        // Empty URLs are ignored. When OperationalActivity.jump returns true nothing more happens.
        // Otherwise the URL is wrapped in an Item and routed to the custom web detail page, with
        // shareType passed as welfare_h5_type.
        if (StringUtils.isEmpty((CharSequence) url)) {
            return;
        }
        if (OperationalActivity.jump(context, url, true, channelId)) {
            return;
        }
        Item item = new Item();
        item.setUrl(url);
        Router.build(context, "/detail/web/item/custom").withParcelable("com.tencent.reading.detail", (Parcelable) item).putExtra("welfare_h5_type", shareType).navigate();
    }

    public void registerWelfareListener() {
        // Sends one treasure-box check. The reply arrives in onHttpRecvOK or onHttpRecvError on
        // this object.
        HttpRequest request = NewsApiRequests.getInstance().buildCheckTreasureBoxRequest();
        TaskExecutor.sendRequest(request, this);
    }

    public void registerEnvelopeListener() {
        // Sends one reward check. A successful reply posts typeReward or typeNoReward.
        HttpRequest request = NewsApiRequests.getInstance().buildCheckRewardRequest();
        TaskExecutor.sendRequest(request, this);
    }

    public boolean matchesUrlPrefix(String curUrl, List<String> urlPrefixList) {
        if (!CollectionUtils.isEmpty(urlPrefixList) && !TextUtils.isEmpty(curUrl)) {
            for (String prefix : urlPrefixList) {
                if (!TextUtils.isEmpty(prefix) && curUrl.contains(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isWelfareUrl(String curUrl) {
        return matchesUrlPrefix(curUrl, getWelfareUrlPrefixList());
    }

    public List<String> getWelfareUrlPrefixList() {
        // A stored envelope's list wins even when it is null. Remote config is consulted only when
        // no envelope has been stored.
        if (this.envelope == null) {
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (remoteConfig != null && remoteConfig.getEnvelope() != null) {
                return remoteConfig.getEnvelope().welfareUrlPrefixList;
            }
            return null;
        }
        return this.envelope.welfareUrlPrefixList;
    }

    public void postVisibilityEvent(boolean shouldShow) {
        // Only envelopes whose show URL is itself a welfare URL get visibility events.
        if (this.envelope != null && this.envelope.getShowData() != null && isWelfareUrl(this.envelope.getShowData().url)) {
            EnvelopeEvent event = new EnvelopeEvent();
            event.mEventType = shouldShow ? event.typeShow : event.typeHide;
            EventBus.getInstance().post(event);
        }
    }

    @Override // com.tencent.renews.network.http.core.HttpCallback
    public void onHttpRecvOK(HttpRequest request, Object result) {
        if (request.getTag().equals(HttpTagDispatch.HttpTag.RED_ENVELOPE_CHECKIN)) {
            EnvelopeEvent event = new EnvelopeEvent();
            // A missing or differently typed result counts as a failure. A ret of 0 is success and
            // carries the golds, and any other ret is logged with its message when present.
            if (result != null && (result instanceof RedEnvelopeCheckInModel)) {
                RedEnvelopeCheckInModel redEnvelopeCheckInModel = (RedEnvelopeCheckInModel) result;
                if (redEnvelopeCheckInModel.ret == 0) {
                    event.golds = redEnvelopeCheckInModel.golds;
                    event.mEventType = event.typeCheckinSuccess;
                } else {
                    if (StringUtils.isEmpty((CharSequence) redEnvelopeCheckInModel.msg)) {
                        LogUploader.error("RedEnvelope CheckIn", "failed");
                    } else {
                        LogUploader.error("RedEnvelope CheckIn", "failed with msg" + redEnvelopeCheckInModel.msg);
                    }
                    event.mEventType = event.typeCheckinFail;
                }
            } else {
                event.mEventType = event.typeCheckinFail;
            }
            EventBus.getInstance().post(event);
            this.request = null;
            return;
        }
        // Reward and treasure checks both expect an EnvelopeReward. Any other result produces no
        // event.
        if (HttpTagDispatch.HttpTag.GET_CHECK_REWARD.equals(request.getTag()) && result != null && (result instanceof EnvelopeReward)) {
            EnvelopeReward reward = (EnvelopeReward) result;
            EnvelopeEvent event2 = new EnvelopeEvent();
            if (reward.hasReward) {
                event2.mEventType = event2.typeReward;
                EventBus.getInstance().post(event2);
            } else {
                event2.mEventType = event2.typeNoReward;
                EventBus.getInstance().post(event2);
            }
        }
        if (HttpTagDispatch.HttpTag.GET_CHECK_TREASURE_BOX.equals(request.getTag()) && result != null && (result instanceof EnvelopeReward)) {
            EnvelopeReward reward2 = (EnvelopeReward) result;
            // has_treasure equal to 1 keeps the icon, and any other value lets hideTreasureIcon
            // remove it.
            hideTreasureIcon(reward2.has_treasure == 1);
        }
    }

    @Override // com.tencent.renews.network.http.core.HttpCallback
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {
        // Only check-in errors post an event. Errors from reward and treasure checks are ignored.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.RED_ENVELOPE_CHECKIN)) {
            EnvelopeEvent event = new EnvelopeEvent();
            event.mEventType = event.typeCheckinFail;
            EventBus.getInstance().post(event);
            this.request = null;
            LogUploader.error("RED_ENVELOPE_CHECKIN", "failed with httpCode" + errCode + errMsg);
        }
    }

    @Override // com.tencent.renews.network.http.core.HttpCallback
    public void onHttpRecvCancelled(HttpRequest request) {
        // A cancelled check-in is reported as a failure, just like an error.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.RED_ENVELOPE_CHECKIN)) {
            EnvelopeEvent event = new EnvelopeEvent();
            event.mEventType = event.typeCheckinFail;
            EventBus.getInstance().post(event);
            this.request = null;
        }
    }

    private static final class InstanceHolder {
        private static final EnvelopeManager INSTANCE = new EnvelopeManager();
    }
}
