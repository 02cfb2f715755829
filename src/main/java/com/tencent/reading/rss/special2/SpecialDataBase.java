package com.tencent.reading.rss.special2;

public abstract class SpecialDataBase {
}
