package com.tencent.reading.file.cache;

public class PathUtil {
}
