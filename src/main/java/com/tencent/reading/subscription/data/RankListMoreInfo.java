package com.tencent.reading.subscription.data;

import com.tencent.reading.subscription.model.RssMediaCategory;

/**
 * The "more" row under a rank list: the category and the order ("hot" or "new") it opens.
 */
public class RankListMoreInfo {

    public RssMediaCategory mediaCategory;
    public String orderBy;
}
