// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a post to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
}
