package com.tencent.reading.log;

public class Logger {
}
