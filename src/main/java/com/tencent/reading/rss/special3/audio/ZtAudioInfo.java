package com.tencent.reading.rss.special3.audio;

public class ZtAudioInfo {
}
