package com.tencent.reading.mediaselector;

public class MediaSelector {
}
