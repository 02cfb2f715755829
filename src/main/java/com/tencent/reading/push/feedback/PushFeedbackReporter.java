package com.tencent.reading.push.feedback;

import com.tencent.reading.push.report.BossReporter;

/** Reports of the push feedback entry on the detail page. */
public class PushFeedbackReporter {

    private PushFeedbackReporter() {
    }

    /** The feedback entry was shown for the pushed article. */
    public static void reportShow(String articleId) {
        BossReporter.reportEvent("boss_push_feedback_show", articleId);
    }
}
