package com.tencent.reading.model.pojo;

import java.io.Serializable;

/**
 * The body of an article detail: its text with the image and other placeholders.
 */
public class SimpleNewsDetailContent implements Serializable {
    private static final long serialVersionUID = 1L;
    public String text;
}
