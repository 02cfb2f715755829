// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): a post to share, its text and its picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
