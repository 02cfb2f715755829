package com.tencent.reading.shareprefrence;

public class ReadStatePreference {
}
