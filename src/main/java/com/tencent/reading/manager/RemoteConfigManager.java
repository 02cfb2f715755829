package com.tencent.reading.manager;

public class RemoteConfigManager {
}
