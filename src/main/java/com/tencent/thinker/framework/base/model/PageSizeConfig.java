/*
 * A global page size, 6 by default; setPageSize ignores zero and negative values and keeps the
 * previous one.
 */
package com.tencent.thinker.framework.base.model;

public class PageSizeConfig {


    public static int pageSize = 6;

    public static void setPageSize(int size) {
        if (size > 0) {
            pageSize = size;
        }
    }

}
