package com.tencent.reading.share;

public class ShareHelper {
}
