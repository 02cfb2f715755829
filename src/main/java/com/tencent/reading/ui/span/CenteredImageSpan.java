package com.tencent.reading.ui.span;

public class CenteredImageSpan {
}
