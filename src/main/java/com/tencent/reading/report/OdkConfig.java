package com.tencent.reading.report;

public class OdkConfig {
}
