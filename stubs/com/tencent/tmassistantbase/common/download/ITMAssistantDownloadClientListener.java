// Stand-in for the Tencent app-store download SDK (com.tencent.tmassistantbase): hears a
// client's downloads.
package com.tencent.tmassistantbase.common.download;

public interface ITMAssistantDownloadClientListener {
    void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String url, int state, int errorCode, String errorMsg);

    void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient client, String url, long receivedLength, long totalLength);

    void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client);
}
