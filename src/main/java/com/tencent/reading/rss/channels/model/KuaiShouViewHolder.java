package com.tencent.reading.rss.channels.model;

public class KuaiShouViewHolder {
}
