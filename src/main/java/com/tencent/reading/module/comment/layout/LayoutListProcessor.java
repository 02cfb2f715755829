package com.tencent.reading.module.comment.layout;

import android.content.Context;

import java.util.List;

/**
 * Builds the text layouts of a list's items ahead of drawing, so binding a row only sets them.
 */
public interface LayoutListProcessor<T> {

    void prepare(List<T> items, Context context);
}
