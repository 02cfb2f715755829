package com.tencent.reading.boss;

public class BossChannelHolder {
}
