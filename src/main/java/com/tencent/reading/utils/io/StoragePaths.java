package com.tencent.reading.utils.io;

public class StoragePaths {
}
