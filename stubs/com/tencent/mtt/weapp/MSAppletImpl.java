// Stand-in for the mini program engine SDK's applet implementation (com.tencent.mtt.weapp), which
// no public registry serves. It gives the app's choosers and location helper a context and runs
// their activity and permission requests through the hosting activity.
package com.tencent.mtt.weapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.webkit.ValueCallback;

import com.tencent.mtt.weapp.export.MSAppletClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MSAppletImpl {

    private static final int REQUEST_CODE_BASE = 0x4D53;

    private final Context context;
    private final MSAppletClient client;
    private final SparseArray<ValueCallback> pending = new SparseArray<>();
    private int nextRequestCode = REQUEST_CODE_BASE;

    public MSAppletImpl(Context context, MSAppletClient client) {
        this.context = context;
        this.client = client;
    }

    public Context getContext() {
        return context;
    }

    /** The host side that serves this applet. */
    public MSAppletClient getClient() {
        return client;
    }

    /** Asks the host to share the applet's current page. */
    public void share() {
        if (client != null) {
            client.onShareAppMessage(new JSONObject(), null);
        }
    }

    /** The callback later gets {"resultCode": int, "Intent": Intent}. */
    public void startActivityForResult(Intent intent, ValueCallback callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** The callback later gets a JSONObject mapping each permission to its grant result. */
    public void requestPermissions(String[] permissions, ValueCallback callback) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ((Activity) context).requestPermissions(permissions, requestCode);
    }

    /** Returns true when the result belonged to a request made here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ValueCallback callback = take(requestCode);
        if (callback == null) {
            return false;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", resultCode);
            result.put("Intent", data);
        } catch (JSONException e) {
            // keys are plain strings
        }
        callback.onReceiveValue(result);
        return true;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ValueCallback callback = take(requestCode);
        if (callback == null) {
            return false;
        }
        JSONObject result = new JSONObject();
        try {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                result.put(permissions[i], grantResults[i]);
            }
        } catch (JSONException e) {
            // keys are plain strings
        }
        callback.onReceiveValue(result);
        return true;
    }

    private ValueCallback take(int requestCode) {
        ValueCallback callback = pending.get(requestCode);
        pending.remove(requestCode);
        return callback;
    }
}
