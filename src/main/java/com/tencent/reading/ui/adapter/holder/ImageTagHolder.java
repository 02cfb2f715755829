package com.tencent.reading.ui.adapter.holder;

public class ImageTagHolder {
}
