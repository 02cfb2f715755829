package com.tencent.reading.ui.base;

public interface ActivityHost {
}
