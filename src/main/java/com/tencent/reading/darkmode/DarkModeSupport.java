package com.tencent.reading.darkmode;

public class DarkModeSupport {
}
