package com.tencent.reading.utils;

import java.math.BigDecimal;

public class SizeFormatter {

    /** Bytes as kilobytes with the given number of decimals, e.g. 1536 with 2 gives "1.50". */
    public static String formatSize(long bytes, int decimals) {
        return new BigDecimal(bytes).divide(new BigDecimal(1024), decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
