package com.tencent.reading.login.manager;

import android.content.Context;

import com.tencent.reading.model.pojo.PopLoginFreqOrig;

import java.util.ArrayList;

/**
 * Keeps how often the app may pop up the login prompt, as the remote config sends it.
 */
public class LoginPopManager {

    private static volatile LoginPopManager sInstance;

    private ArrayList<PopLoginFreqOrig> popFreqList = new ArrayList<>();

    private LoginPopManager() {
    }

    /**
     * The context is not kept; the rules are app-wide.
     */
    public static LoginPopManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LoginPopManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginPopManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null list means no frequency rules.
     */
    public void setPopFreqList(ArrayList<PopLoginFreqOrig> popFreqList) {
        this.popFreqList = popFreqList != null ? popFreqList : new ArrayList<PopLoginFreqOrig>();
    }
}
