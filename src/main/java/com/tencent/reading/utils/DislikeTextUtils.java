package com.tencent.reading.utils;

public class DislikeTextUtils {
}
