package com.tencent.reading.shareprefrence;

public class SharedPrefsUtil {
}
