package com.tencent.reading.utils.mvp;

public interface BaseView {
}
