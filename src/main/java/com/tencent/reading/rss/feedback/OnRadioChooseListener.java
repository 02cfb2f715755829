package com.tencent.reading.rss.feedback;

public interface OnRadioChooseListener {
}
