// Stand-in for Tencent's NOW live SDK proxy (com.tencent.intervideo.nowproxy), which no public
// registry serves. What the SDK hands the host app to share.
package com.tencent.intervideo.nowproxy;

import java.io.Serializable;

public abstract class BaseCustomziedShare {

    /** A page to share: its title, summary, address and picture. */
    public static class ShareData implements Serializable {

        private static final long serialVersionUID = 1L;

        public String title;
        public String summary;
        public String targetUrl;
        public String imageUrl;
    }
}
