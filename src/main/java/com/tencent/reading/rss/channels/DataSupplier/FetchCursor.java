package com.tencent.reading.rss.channels.DataSupplier;

/**
 * Where a supplier's loaded list starts and ends, sent with the next request. The top is the
 * first item loaded, the bottom the last one of the latest load-more; lastItemId follows the last
 * item of every load.
 */
public class FetchCursor {

    public String topId;

    public String topTimestamp;

    public String bottomId;

    public String bottomTimestamp;

    public String lastItemId;
}
