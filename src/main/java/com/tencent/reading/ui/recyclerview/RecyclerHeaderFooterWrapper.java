package com.tencent.reading.ui.recyclerview;

public class RecyclerHeaderFooterWrapper {
}
