package com.tencent.reading.model.pojo;

/**
 * Gives the title text shown for an item on a list line.
 */
public interface IGetName {
    String getName(Item item, int lineCount);
}
