package com.tencent.reading.utils.immersive;

public class ImmersiveUtils {
}
