package com.tencent.reading.push.feedback;

import java.io.Serializable;

/**
 * One feedback choice offered on the detail page of an article opened from a push (the
 * "pushFeedback" list of the detail JSON). Its fields are read by the feedback popup, which is
 * not in the tree yet, so none are declared here.
 */
public class PushFeedbackConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
