package com.tencent.reading.rss.location.model;

public class SwitchInfo {
}
