package com.tencent.thinker.framework.base;

/**
 * The activity stack under the name some callers use; see {@link ActivityStackUtils}.
 */
public class ActivityStack extends ActivityStackUtils {

    private ActivityStack() {
    }
}
