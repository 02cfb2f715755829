package com.tencent.reading.rss;

public interface GirlHangProvider {
}
