package com.tencent.reading.ui.adapter;

public interface ItemListCallback {
}
