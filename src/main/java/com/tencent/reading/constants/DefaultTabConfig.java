package com.tencent.reading.constants;

public class DefaultTabConfig {
}
