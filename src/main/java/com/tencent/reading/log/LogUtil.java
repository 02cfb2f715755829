package com.tencent.reading.log;

public class LogUtil {
}
