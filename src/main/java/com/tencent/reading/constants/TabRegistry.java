package com.tencent.reading.constants;

public class TabRegistry {
}
