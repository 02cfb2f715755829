package com.tencent.reading.utils;

public class CollectionUtils {
}
