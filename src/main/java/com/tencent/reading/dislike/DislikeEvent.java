package com.tencent.reading.dislike;

public class DislikeEvent {
}
