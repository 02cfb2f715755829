package com.tencent.reading.utils.ui;

public class ImmersiveUtils {
}
