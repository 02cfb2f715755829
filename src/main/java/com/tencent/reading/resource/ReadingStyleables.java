package com.tencent.reading.resource;

public class ReadingStyleables {
}
