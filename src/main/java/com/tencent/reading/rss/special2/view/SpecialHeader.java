package com.tencent.reading.rss.special2.view;

public interface SpecialHeader {
}
