// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a sticker to share, by file path.
package com.tencent.mm.opensdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
