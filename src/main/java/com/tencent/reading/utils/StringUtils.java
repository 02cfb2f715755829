package com.tencent.reading.utils;

public class StringUtils {
}
