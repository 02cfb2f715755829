package com.tencent.reading.promotion.redenvelope;

import java.io.Serializable;

/**
 * A red envelope task from the remote config. Status 1 and 3 mark a task the user can no longer
 * do; any other status leaves it open.
 */
public class RedTask implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public int status;
}
