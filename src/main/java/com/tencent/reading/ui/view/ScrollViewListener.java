package com.tencent.reading.ui.view;

public interface ScrollViewListener {
}
