package com.tencent.reading.storage.cache;

public class FileCacheHelper {
}
