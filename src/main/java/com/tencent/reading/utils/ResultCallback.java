package com.tencent.reading.utils;

public interface ResultCallback {
}
