package com.tencent.reading.utils;

public class StartupMarker {
}
