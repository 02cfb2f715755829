// Stand-in for Tencent's NOW live SDK proxy (com.tencent.intervideo.nowproxy), which no public
// registry serves. Options the host sets on the SDK.
package com.tencent.intervideo.nowproxy;

public class CustomInterface {

    /** Which share targets the live room's share menu lists. */
    public static class ShareMenuList {

        private boolean qq;
        private boolean qzone;
        private boolean wechat;
        private boolean pyq;

        public ShareMenuList showQQ() {
            qq = true;
            return this;
        }

        public ShareMenuList showQZone() {
            qzone = true;
            return this;
        }

        public ShareMenuList showWechat() {
            wechat = true;
            return this;
        }

        public ShareMenuList showPyq() {
            pyq = true;
            return this;
        }
    }
}
