// Stand-in for the Turing device-id SDK's config builder (com.tencent.turingfd.sdk.ams.aucommon,
// obfuscated name d), which no registry serves: it holds the context and app id.
package com.tencent.turingfd.sdk.ams.aucommon;

import android.content.Context;

public class d {

    final Context context;
    String appId;

    private d(Context context) {
        this.context = context;
    }

    /** Starts a config for the app's context. */
    public static d ʻ(Context context) {
        return new d(context);
    }

    /** Sets the app id. */
    public d ʻ(String appId) {
        this.appId = appId;
        return this;
    }

    /** Finishes the config. */
    public d ʻ() {
        return this;
    }
}
