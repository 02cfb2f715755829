package com.tencent.reading.actionsheet.callback;

public interface ActionSheetCallbacks {
}
