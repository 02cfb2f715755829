/*
 * Owns one lazily created RcmFeedbackView and the FeedsFeedBack data it displays, and forwards
 * show, message, dismiss and status calls to that view. Until addFeedbackView has run, every
 * forwarding method does nothing and both status checks return false, so the view must be attached
 * to a parent first.
 */
package com.tencent.reading.rss.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.rss.FeedsFeedBack;

public class RcmFeedbackManager {

    private RcmFeedbackView feedbackView;
    private FeedsFeedBack feedBack;
    private Context context;

    public RcmFeedbackManager(Context context) {
        this.context = context;
    }

    public void setFeedBack(FeedsFeedBack feedBack) {
        this.feedBack = feedBack;
    }

    public RcmFeedbackView getFeedbackView() {
        return feedbackView;
    }

    /**
     * Creates and attaches the view only on the first call. Later calls ignore the new parent, so
     * the view stays in the first container it was added to.
     */
    public void addFeedbackView(ViewGroup parent) {
        if (feedbackView == null) {
            feedbackView = new RcmFeedbackView(context);
            // The view starts hidden.
            parent.addView(feedbackView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            feedbackView.setVisibility(View.GONE);
        }
    }

    public void showFeedback(int gravity) {
        // Nothing is shown until setFeedBack has supplied data.
        if (feedbackView != null && feedBack != null) {
            feedbackView.showFeedback(feedBack, gravity);
        }
    }

    public void showFeedbackMessage(int gravity, String message) {
        if (feedbackView == null) {
            return;
        }

        feedbackView.submitFeedback(gravity, message);
    }

    public void refreshFeedbackView() {
        if (feedbackView != null) {
            // The close event name depends on the current data's labelType, so it is set only when
            // data exists. The view is dismissed either way.
            if (feedBack != null) {
                feedbackView.setEventId(feedbackView.getCloseEventName(feedBack.labelType));
            }
            feedbackView.dismissView(feedbackView);
        }
    }

    public boolean isFeedbackShowing() {
        return feedbackView != null && feedbackView.hasStatus();
    }

    public boolean isFeedbackActive() {
        return feedbackView != null && feedbackView.isChoiceStatus();
    }

    public void setCloseType(int from) {
        if (feedbackView != null) {
            feedbackView.setCloseType(from);
        }
    }
}
