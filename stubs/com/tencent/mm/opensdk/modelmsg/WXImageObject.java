// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a picture to share, by file path.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
