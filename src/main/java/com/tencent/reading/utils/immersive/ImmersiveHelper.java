package com.tencent.reading.utils.immersive;

public class ImmersiveHelper {
}
