/*
 * Plain holder for a paging position given as an id plus a timestamp string.
 */
package com.tencent.reading.rss.channels.DataSupplier;

public class PageCursor {
    public String lastId;
    public String lastTimestamp;
}
