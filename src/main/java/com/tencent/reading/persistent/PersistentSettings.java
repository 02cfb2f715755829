package com.tencent.reading.persistent;

public class PersistentSettings {
}
