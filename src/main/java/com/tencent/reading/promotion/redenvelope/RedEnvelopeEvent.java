package com.tencent.reading.promotion.redenvelope;

/**
 * The result of a red envelope task for a news item: rewarded, already done, or over the limit.
 */
public class RedEnvelopeEvent {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_REPEATED = 1;
    public static final int RESULT_LIMITED = 2;

    public String newsId;
    public boolean shouldNotify;
    public int result;
    public String text;
    public float goldCount;

    public boolean isSuccess() {
        return result == RESULT_SUCCESS;
    }

    public boolean isRepeated() {
        return result == RESULT_REPEATED;
    }

    public boolean isLimited() {
        return result == RESULT_LIMITED;
    }
}
