package com.tencent.reading.utils.theme;

public class ThemeHelper {
}
