// Stand-in for Tencent's NOW live SDK proxy (com.tencent.intervideo.nowproxy), which no public
// registry serves. Receives the SDK's log lines.
package com.tencent.intervideo.nowproxy;

public interface CustomizedLog {

    void onLog(int level, String tag, String message);
}
