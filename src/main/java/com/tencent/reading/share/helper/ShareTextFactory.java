package com.tencent.reading.share.helper;

public class ShareTextFactory {
}
