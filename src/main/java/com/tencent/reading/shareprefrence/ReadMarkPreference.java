package com.tencent.reading.shareprefrence;

public class ReadMarkPreference {
}
