package com.tencent.reading.utils.datacache;

public class DataCache {
}
