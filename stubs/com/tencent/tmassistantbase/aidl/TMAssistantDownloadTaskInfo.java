// Stand-in for the Tencent app-store download SDK (com.tencent.tmassistantbase): the state of one
// download. States: 1 waiting, 2 downloading, 3 paused, 4 done, 5 failed, 6 deleted, 7 none.
package com.tencent.tmassistantbase.aidl;

public class TMAssistantDownloadTaskInfo {
    public String mUrl;
    public String mSavePath;
    public int mState;
    public long mReceiveDataLen;
    public long mTotalDataLen;
    public String mContentType;

    public TMAssistantDownloadTaskInfo(String url, String savePath, int state, long receiveDataLen,
                                       long totalDataLen, String contentType) {
        this.mUrl = url;
        this.mSavePath = savePath;
        this.mState = state;
        this.mReceiveDataLen = receiveDataLen;
        this.mTotalDataLen = totalDataLen;
        this.mContentType = contentType;
    }
}
