package com.tencent.reading.boss;

public class BossPageInfo {
}
