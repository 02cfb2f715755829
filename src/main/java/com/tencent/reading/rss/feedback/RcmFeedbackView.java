/*
 * Hosts the feedback popups shown over a feed and drives them through a small state machine.
 * showFeedback picks a state from the label type; setStatus stores it and runs StatusHandler
 * synchronously, which hides every child and then shows the tag view, the yes/no view, the
 * negative view or a tip. A tag choice, a positive video choice or submitFeedback sends a feedback
 * request; the result moves the view through the loading, success or failed tips, and a success is
 * posted on the event bus. Child views are created lazily, added at the bottom with the current
 * margin and reused. Dismissing plays an exit animation, then hides all children and resets the
 * whole view.
 */
package com.tencent.reading.rss.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.rss.FeedsFeedBack;
import com.tencent.reading.model.pojo.rss.LableListItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.feedback.model.FeedbackTag;
import com.tencent.reading.rss.feedback.request.FeedbackTlRequest;
import com.tencent.reading.rss.feedback.request.HttpTlFeedbackResponse;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 首页推荐等feed的反馈
 */
public class RcmFeedbackView extends FrameLayout {
    private RcmFeedbackRadioView radioView;
    private RcmTagFeedbackView tagView;
    private RcmNagativeFeedbackView negativeView;

    private FrameLayout tipContainer;
    private TextView tipText;

    /**
     * Holds only a weak reference to this view, so delayed hide tasks posted on it do not keep the
     * view alive.
     */
    private StatusHandler handler = new StatusHandler(this);
    /**
     * The most recently scheduled hide task; showFeedback, submitFeedback and dismissView remove
     * it before changing what is shown.
     */
    private Runnable hideTask;
    private Context context;
    /**
     * Current STATUS_* value: -1 (STATUS_NONE) until the first setStatus, and again after reset.
     */
    private int status = -1;
    private int bottomMargin;
    /**
     * Close event name sent by reportClose; empty means no close report. It is set on a manual
     * close or from outside through setEventId, and cleared after each dismiss.
     */
    private String eventId;
    /**
     * CLOSE_TYPE_AUTO or CLOSE_TYPE_MANUAL, sent with the close event and set back to auto after
     * each dismiss.
     */
    private int closeType;
    /**
     * Label data of the feedback being shown; showRadioView and showTagView read it, and reset
     * sets it to null.
     */
    private FeedsFeedBack feedBack;

    public RcmFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public RcmFeedbackView(Context context) {
        this(context, null);
    }

    public RcmFeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showFeedback(FeedsFeedBack feedsFeedBack, int bottomMargin) {
        feedBack = feedsFeedBack;
        int labelType = feedsFeedBack.labelType;
        setVisibility(View.VISIBLE);
        // The margin must be stored before setStatus, because the state handler creates child
        // views synchronously and uses it for their layout; children that already exist keep their
        // old layout params.
        this.bottomMargin = bottomMargin;
        // Cancels a pending auto-hide from an earlier tip or negative view so it cannot dismiss
        // the new content.
        if (null != hideTask) {
            handler.removeCallbacks(hideTask);
        }
        // Label type 2 gives the tag view and 1 or 3 the yes/no view; anything else goes straight
        // to STATUS_NONE, which hides this view again, yet the show report below still runs.
        if (labelType == 2) {
            setStatus(STATUS_TAG_CHOICE);
        } else if (RcmFeedbackRadioView.isRadioLabel(labelType)) {
            setStatus(STATUS_YES_NO_CHOICE);
        } else {
            setStatus(STATUS_NONE);
        }

        reportShow(feedsFeedBack);
    }

    public void submitFeedback(int bottomMargin, String labelValue){
        setVisibility(View.VISIBLE);
        this.bottomMargin = bottomMargin;
        if (null != hideTask) {
            handler.removeCallbacks(hideTask);
        }

        // Skips the choice UI and sends the given value directly as label type 2, starting with
        // the loading tip.
        sendFeedbackRequest(2, labelValue);
    }

    private void setStatus(int status) {
        this.status = status;
        // handleMessage is called directly rather than posted, so the views change before
        // setStatus returns; the request callbacks reach it on the main thread through observeOn.
        Message message = Message.obtain();
        message.what = status;
        handler.handleMessage(message);
    }

    public void showTagView() {
        // Created once, and its listeners are bound only on creation, so its close button always
        // reports the type 2 close event; later calls just refresh the data and replay the enter
        // animation.
        if (null == tagView) {
            tagView = new RcmTagFeedbackView(context);
            tagView.setOnCloseBtnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeType = CLOSE_TYPE_MANUAL;
                    eventId = getCloseEventName(2);
                    dismissView(tagView);
                }
            });
            tagView.setOnAcceptBtnClickListener(new OnRadioChooseListener() {
                @Override
                public void onChoose(int feedbackType, String tagValue) {
                    // feedbackType comes from the tag view, not from the label type held here.
                    sendFeedbackRequest(feedbackType, tagValue);
                }
            });
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = bottomMargin;
            addView(tagView, layoutParams);
        }
        tagView.setData(feedBack);
        animateIn(tagView);
    }

    public void showTip(int resTipIcon, String text) {
        showTipWithDelay(resTipIcon, text, 0);
    }

    public void showTipWithDelay(int resTipIcon, String text, long delayMills) {
        // The tip is built lazily as a full-width 43dp bar at the bottom with centred white text;
        // setting a null click listener still makes the container clickable, so taps on the tip do
        // not reach views behind it.
        if (null == tipContainer || tipText == null) {
            tipContainer = new FrameLayout(context);
            tipContainer.setBackgroundResource(R.color.recom_feedback_view_bg);
            LayoutParams textLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            textLayoutParam.gravity = Gravity.CENTER;
            tipText = new TextView(context);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.getInstance()
                    .getResources().getDimensionPixelSize(R.dimen.font14));
            tipText.setTextColor(Application.getInstance()
                    .getResources().getColor(qb.weapp.R.color.white));
            tipText.setGravity(Gravity.CENTER);
            tipContainer.addView(tipText, textLayoutParam);
            tipContainer.setOnClickListener(null);

            LayoutParams containerLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(43));
            containerLayoutParam.gravity = Gravity.BOTTOM;
            containerLayoutParam.bottomMargin = bottomMargin;

            addView(tipContainer, containerLayoutParam);
        }

        // A positive resource id puts that icon left of the text with 5px padding; 0 clears any
        // icon left from a previous tip, since the TextView is reused.
        if(resTipIcon > 0){
            tipText.setCompoundDrawablesWithIntrinsicBounds(resTipIcon, 0, 0, 0);
            tipText.setCompoundDrawablePadding(5);
        }else{
            tipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tipText.setCompoundDrawablePadding(0);
        }
        tipText.setText(text);
        animateIn(tipContainer);
        // A delay of 0 leaves the tip shown until another state replaces it; the loading tip
        // relies on this.
        if (delayMills > 0) {
            scheduleHide(tipContainer, delayMills);
        }
    }

    public void showNegativeView() {
        if (null == negativeView) {
            negativeView = new RcmNagativeFeedbackView(context);
            negativeView.setOnCloseBtnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissView(negativeView);
                }
            });

            LayoutParams negativeLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(90));
            negativeLayoutParam.gravity = Gravity.BOTTOM;
            negativeLayoutParam.bottomMargin = bottomMargin;
            addView(negativeView, negativeLayoutParam);
        }
        animateIn(negativeView);
        // The negative view hides itself after 3 seconds; its status is not a choice status, so
        // the hide runs a full dismiss and resets this view.
        scheduleHide(negativeView, 3000);
    }

    public void showRadioView() {
        // Reads feedBack, so showFeedback must have set it first. The listeners are rebound on
        // every call, unlike the tag view's, because they capture the current label type.
        final int labelType = feedBack.labelType;
        if (null == radioView) {
            radioView = new RcmFeedbackRadioView(context);
            LayoutParams radioLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(90));
            radioLayoutParam.gravity = Gravity.BOTTOM;
            radioLayoutParam.bottomMargin = bottomMargin;
            addView(radioView, radioLayoutParam);
        }

        radioView.setOnCloseBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeType = CLOSE_TYPE_MANUAL;
                eventId = getCloseEventName(labelType);
                dismissView(radioView);
            }
        });


        radioView.setOnRadioChooseClickListener(new OnRadioChooseListener() {
            @Override
            public void onChoose(int type, String tag) {
                boolean verdict = true;
                // Any tag other than "1" counts as a refusal.
                if ("1".equals(tag)) {
                    verdict = true;
                } else {
                    verdict = false;
                }

                // 视频精选的肯定选择才发请求；其余只切换状态
                if (1 == type) {
                    if (verdict) {
                        sendFeedbackRequest(type, tag);
                        BossReporter.trackEvent(context, "boss_list_evaluate_video_submit");
                    } else {
                        setStatus(STATUS_NEGATIVE_CHOICE);
                        BossReporter.trackEvent(context, "boss_list_evaluate_video_refuse");
                    }
                } else {
                    if (verdict) {
                        setStatus(STATUS_POSITIVE_CHOICE);
                        BossReporter.trackEvent(context, "boss_list_evaluate_feedback_submit");
                    } else {
                        setStatus(STATUS_NEGATIVE_CHOICE);
                        BossReporter.trackEvent(context, "boss_list_evaluate_feedback_refuse");
                    }
                }

            }
        });
        radioView.setData(labelType);
        animateIn(radioView);
    }

    public void dismissView(View view) {
        // Order matters: the pending hide is cancelled, the exit animation starts and the close
        // event is reported with the current eventId and closeType; only then are both set back to
        // no event and auto for the next popup.
        if (null != hideTask) {
            handler.removeCallbacks(hideTask);
        }
        animateOut(view);
        reportClose();
        eventId = "";
        closeType = CLOSE_TYPE_AUTO;
    }

    protected void scheduleHide(final View view, long delay) {
        hideTask = new Runnable() {
            @Override
            public void run() {
                // While a choice is still open only this view is hidden, and the state and host
                // stay as they are; otherwise a full dismiss runs and the host ends hidden and
                // reset.
                if (isChoiceStatus()) {
                    view.setVisibility(View.GONE);
                } else {
                    dismissView(view);
                }
            }
        };
        // hideTask is overwritten here, so removeCallbacks elsewhere cancels only the task posted
        // last.
        handler.postDelayed(hideTask, delay);
    }

    public void sendFeedbackRequest(int feedbackType, String tag) {
        // Shows the loading tip at once; it stays until the response moves the state to success or
        // failed.
        setStatus(STATUS_TAG_SUBMIT_LOADING);

        FeedbackTlRequest request = new FeedbackTlRequest.Builder()
                .withLabelType(feedbackType).withLabelValue(tag).build();
        request.sendAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpTlFeedbackResponse>() {
                    @Override
                    public void call(HttpTlFeedbackResponse httpTlFeedBackResponse) {
                        // Only ret 0 counts as success; a null response, any other ret or an error
                        // all show the failed tip. On success the label type and value are posted
                        // as a FeedbackTag on the event bus.
                        if (httpTlFeedBackResponse != null && httpTlFeedBackResponse.ret == 0) {
                            setStatus(STATUS_TAG_SUBMIT_SUCCESS);
                            EventBus.getInstance().post(new FeedbackTag(feedbackType + "", tag));
                        } else {
                            setStatus(STATUS_TAG_SUBMIT_FAILED);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setStatus(STATUS_TAG_SUBMIT_FAILED);
                    }
                });
    }

    protected void animateIn(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.startup_view_enter);
        view.startAnimation(anim);
        // Visibility is set after the animation starts, because the view may be GONE from
        // hideAllViews or an earlier dismiss.
        view.setVisibility(View.VISIBLE);
    }

    protected void animateOut(final View view) {
        // With no view to animate, STATUS_NONE hides and resets everything at once.
        if (null == view) {
            setStatus(STATUS_NONE);
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.startup_view_exit);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the exit animation to end, and it hides every child and the
                // host, not just the animated view.
                hideAllViews();
                reset();
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim);
    }

    public void reset() {
        // Clears the status and label data and hides the host; child views stay attached and are
        // reused by the next show.
        status = STATUS_NONE;
        setVisibility(GONE);
        feedBack = null;
    }

    public boolean hasStatus() {
        // Every state except STATUS_NONE counts, including the tips and loading.
        if (status == STATUS_NONE) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isChoiceStatus() {
        // Only the tag and yes/no states count as open choices; scheduleHide uses this to choose
        // between hiding one view and a full dismiss.
        if (status == STATUS_TAG_CHOICE || status == STATUS_YES_NO_CHOICE) {
            return true;
        } else {
            return false;
        }
    }

    private void hideAllViews() {
        if (null != tagView) {
            tagView.setVisibility(GONE);
        }

        if (null != radioView) {
            radioView.setVisibility(GONE);
        }

        if (null != negativeView) {
            negativeView.setVisibility(GONE);
        }

        if (null != tipContainer) {
            tipContainer.setVisibility(GONE);
        }
    }

    private void reportShow(FeedsFeedBack feedsFeedBack) {
        int labelType = feedsFeedBack.labelType;
        List<LableListItem> labelList = feedsFeedBack.labelList;
        // The tag show event needs a non-empty label list; types 1 and 3 are reported without such
        // a check, and other types report nothing.
        if (labelType == 2 && labelList != null && labelList.size() > 0) {
            BossReporter.trackEvent(context, "boss_list_evaluate_tag_show");
        } else if (labelType == 1) {
            BossReporter.trackEvent(context, "boss_list_evaluate_video_show");
        } else if (labelType == 3) {
            BossReporter.trackEvent(context, "boss_list_evaluate_feedback_show");
        }
    }

    private void reportClose() {
        // Nothing is sent without an event name, for example on an auto-hide where no close event
        // was set, or for a label type that getCloseEventName does not map.
        if (StringUtils.isEmpty((CharSequence) eventId)) {
            return;
        }

        Properties properties = new PropertiesSafeWrapper();
        properties.put("close_type", closeType);
        BossReporter.trackEventWithProps(context, eventId, properties);
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCloseEventName(int labelType) {
        String eventId = "";
        // Any label type other than 1, 3 or 2 returns an empty name, which makes reportClose skip.
        switch (labelType) {
            case 1:
                eventId = "boss_list_evaluate_video_close";
                break;
            case 3:
                eventId = "boss_list_evaluate_feedback_close";
                break;
            case 2:
                eventId = "boss_list_evaluate_tag_close";
                break;
        }
        return eventId;
    }

    /**
     * These values double as Message.what codes for StatusHandler; STATUS_NONE and unknown codes
     * both hide and reset.
     */
    private static final int STATUS_NONE = -1;
    private static final int STATUS_TAG_CHOICE = 1;
    private static final int STATUS_YES_NO_CHOICE = 2;
    private static final int STATUS_TAG_SUBMIT_FAILED = 3;
    private static final int STATUS_TAG_SUBMIT_SUCCESS = 4;
    private static final int STATUS_TAG_SUBMIT_LOADING = 5;
    private static final int STATUS_POSITIVE_CHOICE = 6;
    private static final int STATUS_NEGATIVE_CHOICE = 7;

    /**
     * Sent as close_type: manual when a popup's close button was used, auto for every other close.
     */
    private static final int CLOSE_TYPE_AUTO = 0;
    private static final int CLOSE_TYPE_MANUAL = 1;

    /**
     * Runs the state transitions; setStatus calls handleMessage directly, while the Handler queue
     * carries the delayed hide tasks.
     */
    private static class StatusHandler extends Handler {
        private WeakReference<RcmFeedbackView> viewRef;

        public StatusHandler(RcmFeedbackView feedbackView) {
            if (null != feedbackView) {
                viewRef = new WeakReference<RcmFeedbackView>(feedbackView);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // A handler built with a null view never acts, and a view that has been collected is
            // skipped the same way.
            if (null == viewRef) {
                return;
            }

            RcmFeedbackView view = viewRef.get();
            if (null == view) {
                return;
            }

            // Ignore halfway detached/Destroyed.
            if (view.context instanceof Activity && ((Activity) view.context).isFinishing()) {
                return;
            }

            switch (msg.what) {
                case STATUS_TAG_CHOICE:
                    // Every state first hides all children, so only the view for the new state is
                    // left visible.
                    view.hideAllViews();
                    view.showTagView();
                    break;
                case STATUS_YES_NO_CHOICE:
                    view.hideAllViews();
                    view.showRadioView();
                    break;
                case STATUS_TAG_SUBMIT_FAILED:
                    view.hideAllViews();
                    // Failure and success tips hide themselves after 2 seconds; the loading tip
                    // below has no timeout.
                    view.showTipWithDelay(0, "系统错误，定制失败", 2000);
                    break;
                case STATUS_TAG_SUBMIT_SUCCESS:
                    view.hideAllViews();
                    view.showTipWithDelay(R.drawable.tips_icon_success_new, Application
                            .getInstance()
                            .getString(R.string.feed_back_load_success), 2000);
                    break;
                case STATUS_TAG_SUBMIT_LOADING:
                    view.hideAllViews();
                    view.showTip(0, Application.getInstance()
                            .getString(R.string.feed_back_loading));
                    break;
                case STATUS_POSITIVE_CHOICE:
                    view.hideAllViews();
                    view.showTipWithDelay(R.drawable.tips_icon_happy, Application
                            .getInstance().getString(R.string.feed_back_success), 2000);
                    break;
                case STATUS_NEGATIVE_CHOICE:
                    view.hideAllViews();
                    view.showNegativeView();
                    break;
                case STATUS_NONE:
                default:
                    view.hideAllViews();
                    view.reset();
                    break;
            }
        }
    }
}
