package com.tencent.reading.utils;

public interface Provider {
}
