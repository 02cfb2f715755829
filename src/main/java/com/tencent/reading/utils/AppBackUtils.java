package com.tencent.reading.utils;

public class AppBackUtils {
}
