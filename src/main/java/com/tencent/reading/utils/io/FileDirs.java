package com.tencent.reading.utils.io;

public class FileDirs {
}
