package com.tencent.reading.log.starter;

public class LogStarter {
}
