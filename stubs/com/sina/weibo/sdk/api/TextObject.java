// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the text of a post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
