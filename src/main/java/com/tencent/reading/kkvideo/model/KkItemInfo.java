package com.tencent.reading.kkvideo.model;

import java.io.Serializable;

/** The video server's algorithm info kept on an item. */
public class KkItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String algo;

    public KkItemInfo(String algo) {
        this.algo = algo;
    }

    public String getAlgo() {
        return algo;
    }
}
