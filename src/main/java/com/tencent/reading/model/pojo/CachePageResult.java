package com.tencent.reading.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One page read from a local cache: its entries and whether a further page exists.
 */
public class CachePageResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<T> items;
    public boolean hasMore;
}
