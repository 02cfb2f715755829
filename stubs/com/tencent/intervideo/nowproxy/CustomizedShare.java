// Stand-in for Tencent's NOW live SDK proxy (com.tencent.intervideo.nowproxy), which no public
// registry serves. The host app's share targets, called from the live room's share menu.
package com.tencent.intervideo.nowproxy;

public interface CustomizedShare {

    void onShareToQQ(ShareData shareData);

    void onShareToQzone(ShareData shareData);

    void onShareToWx(ShareData shareData);

    void onShareToPYQ(ShareData shareData);

    void onShareToSina(ShareData shareData);
}
