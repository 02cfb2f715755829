package com.tencent.reading.utils.statusbar;

public class ImmersiveUtils {
}
