// Stand-in for the OMA guid SDK (com.tencent.oma.push.guid): the guid GuidClient.init made.
package com.tencent.oma.push.guid;

import android.content.Context;

public class GuidService {

    public static String getGuid(Context context) throws GuidSdkException {
        String guid = GuidClient.getInstance().getGuid();
        if (guid == null) {
            throw new GuidSdkException("GuidClient not initialised");
        }
        return guid;
    }
}
