package com.tencent.reading.common_jni_utils;

public class ShadowHelper {
}
