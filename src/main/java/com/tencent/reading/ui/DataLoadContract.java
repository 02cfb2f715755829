package com.tencent.reading.ui;

public interface DataLoadContract {
}
