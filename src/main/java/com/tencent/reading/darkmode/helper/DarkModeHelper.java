package com.tencent.reading.darkmode.helper;

public class DarkModeHelper {
}
