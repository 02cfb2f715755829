package com.tencent.reading.pubweibo.presenter;

import com.tencent.reading.module.webdetails.NewsDetailManager;

/**
 * Page manager of the weibo detail page; the page is laid out like a regular news detail.
 */
public class WeiboDetailPresenter extends NewsDetailManager {
}
