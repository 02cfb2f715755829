// Stand-in for Tencent's NOW live SDK proxy (com.tencent.intervideo.nowproxy), which no public
// registry serves. The share data passed to CustomizedShare.
package com.tencent.intervideo.nowproxy;

public class ShareData extends BaseCustomziedShare.ShareData {

    private static final long serialVersionUID = 1L;
}
