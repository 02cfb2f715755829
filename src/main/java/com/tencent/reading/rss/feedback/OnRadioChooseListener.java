package com.tencent.reading.rss.feedback;

/**
 * 负反馈弹层上选了一项：反馈类型和选中的标签值。
 */
public interface OnRadioChooseListener {

    void onChoose(int feedbackType, String tagValue);
}
