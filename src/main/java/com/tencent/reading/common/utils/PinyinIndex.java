package com.tencent.reading.common.utils;

public class PinyinIndex {
}
