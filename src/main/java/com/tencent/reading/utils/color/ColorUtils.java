package com.tencent.reading.utils.color;

public class ColorUtils {
}
