package com.tencent.thinker.bizmodule.ads;

/**
 * 广告 module 资源 id
 */
public final class AdResourceIds {

    /**
     * String 资源 id
     */
    public static final class StringIds {
        /**
         * Literal id passed to getString; it must equal the generated id of this string resource.
         */
        public static final int rad_detail_share_title_default    = 2131755995;

    }

}
