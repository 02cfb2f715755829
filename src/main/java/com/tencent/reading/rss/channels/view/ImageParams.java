package com.tencent.reading.rss.channels.view;

public class ImageParams {
}
