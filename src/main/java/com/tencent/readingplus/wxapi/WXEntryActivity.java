package com.tencent.readingplus.wxapi;

/**
 * WeChat's page under the app's package, where WeChat and WxEntryLocator look for it.
 */
public class WXEntryActivity extends com.tencent.reading.wxapi.WXEntryActivity {
}
