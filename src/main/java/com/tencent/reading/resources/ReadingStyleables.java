package com.tencent.reading.resources;

public class ReadingStyleables {
}
