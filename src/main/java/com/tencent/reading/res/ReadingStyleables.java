package com.tencent.reading.res;

public class ReadingStyleables {
}
