// Stand-in for the Tencent app-store download SDK (com.tencent.tmdownloader): hands out one
// download client per name.
package com.tencent.tmdownloader;

import android.content.Context;

import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

import java.util.HashMap;
import java.util.Map;

public class TMAssistantDownloadManager {

    private static TMAssistantDownloadManager sInstance;

    private final Context context;
    private final Map<String, TMAssistantDownloadClient> clients = new HashMap<>();

    private TMAssistantDownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TMAssistantDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TMAssistantDownloadManager(context);
        }
        return sInstance;
    }

    public synchronized TMAssistantDownloadClient getDownloadSDKClient(String clientName) {
        TMAssistantDownloadClient client = clients.get(clientName);
        if (client == null) {
            client = new TMAssistantDownloadClient(context, clientName);
            clients.put(clientName, client);
        }
        return client;
    }
}
