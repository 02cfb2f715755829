package com.tencent.reading.rss.special2;

public class SpecialParams {
}
