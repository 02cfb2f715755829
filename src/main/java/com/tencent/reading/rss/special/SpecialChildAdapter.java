package com.tencent.reading.rss.special;

public class SpecialChildAdapter {
}
