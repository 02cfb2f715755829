// Stand-in for Tencent's skin library (com.tencent.lib.skin): the skin engine. It loads a skin APK
// and answers resource lookups from it, falling back to the app's own resources.
package com.tencent.lib.skin.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;

import com.tencent.lib.skin.api.SkinLoadCallback;
import com.tencent.lib.skin.api.SkinStore;
import com.tencent.lib.skin.callback.SkinResourceProvider;
import com.tencent.lib.skin.core.loader.SkinResources;
import com.tencent.lib.skin.listener.ThemeUpdateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ThemeUpdateListener> themeListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private SkinResourceProvider resourceProvider;
    private SkinStore store;
    private com.tencent.lib.skin.callback.SkinLoadCallback loadCallback;
    private volatile SkinResources skin;
    private String skinPath;
    private int skinVersion;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SkinResourceProvider provider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resourceProvider = provider;
        this.store = null;
        reloadSkin();
    }

    public void init(Context context, SkinStore store) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.store = store;
        this.resourceProvider = null;
        // The store may take the first load over (it clears stale skin data and reloads itself).
        if (!store.isLoading()) {
            reloadSkin();
        }
    }

    public void setSkinLoadCallback(Context context, com.tencent.lib.skin.callback.SkinLoadCallback callback) {
        this.loadCallback = callback;
    }

    public void registerThemeListener(ThemeUpdateListener listener) {
        if (listener != null && !themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }

    public void unregisterThemeListener(ThemeUpdateListener listener) {
        themeListeners.remove(listener);
    }

    public boolean isSkinDisabled() {
        return resourceProvider != null && !resourceProvider.isSkinEnabled();
    }

    public boolean hasCustomSkin() {
        return skin != null;
    }

    /** Bumped on every skin change, so cached layouts can tell they are stale. */
    public int getSkinVersion() {
        return skinVersion;
    }

    public int getSkinMode() {
        return skinVersion;
    }

    public int getSkinId() {
        return skinVersion;
    }

    public int getTitleMaxLines() {
        return skinVersion;
    }

    public SkinResources getSkinResources() {
        return skin;
    }

    /** Loads the skin at the stored path, or goes back to the default skin when there is none. */
    public void reloadSkin() {
        if (context == null) {
            return;
        }
        String path = isSkinDisabled() ? null : getStoredPath();
        if (TextUtils.isEmpty(path)) {
            if (skin != null) {
                skin = null;
                skinPath = null;
                notifySkinUpdate();
            }
            return;
        }
        if (path.equals(skinPath) && skin != null) {
            return;
        }
        loadSkin(path, null);
    }

    public void loadSkin(final String path, final SkinLoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (loadCallback != null) {
            loadCallback.onSkinLoadStart();
        }
        if (context == null || isSkinDisabled()) {
            finishLoad(path, null, callback);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SkinResources loaded = SkinResources.load(context, path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishLoad(path, loaded, callback);
                    }
                });
            }
        }, "skin-loader").start();
    }

    private void finishLoad(String path, SkinResources loaded, SkinLoadCallback callback) {
        if (loaded == null) {
            log("loadSkin failed: " + path);
            if (callback != null) {
                callback.onFailed();
            }
            if (loadCallback != null) {
                loadCallback.onSkinLoadError();
                loadCallback.onSkinLoadEnd();
            }
            return;
        }
        skin = loaded;
        skinPath = path;
        saveStoredPath(path);
        notifySkinUpdate();
        if (callback != null) {
            callback.onSuccess();
        }
        if (loadCallback != null) {
            loadCallback.onSkinUpdated();
            loadCallback.onSkinLoadEnd();
        }
    }

    /** Drops the custom skin and forgets its path. */
    public void resetSkin() {
        skin = null;
        skinPath = null;
        saveStoredPath(null);
        notifySkinUpdate();
    }

    /** Re-applies the current skin, e.g. after a configuration change altered dimensions. */
    public void reset() {
        notifySkinUpdate();
    }

    public void refreshSkin() {
        notifySkinUpdate();
    }

    private void notifySkinUpdate() {
        skinVersion++;
        for (ThemeUpdateListener listener : themeListeners) {
            listener.onThemeUpdate();
        }
    }

    private String getStoredPath() {
        if (store != null) {
            return store.getSkinPath(context);
        }
        return resourceProvider != null ? resourceProvider.getSkinPath(context) : null;
    }

    private void saveStoredPath(String path) {
        if (store != null) {
            store.saveSkinPath(context, path);
        } else if (resourceProvider != null) {
            resourceProvider.saveSkinPath(context, path);
        }
    }

    private void log(String msg) {
        if (store != null) {
            store.logSkinEvent("D_Skin", msg);
        } else if (resourceProvider != null) {
            resourceProvider.logSkinEvent("D_Skin", msg);
        }
    }

    private Resources appResources() {
        return context.getResources();
    }

    public int getColor(int resId) {
        SkinResources s = skin;
        if (s != null && s.has(resId)) {
            return s.getColor(resId);
        }
        return appResources().getColor(resId);
    }

    public float getDimension(int resId) {
        SkinResources s = skin;
        if (s != null && s.has(resId)) {
            return s.getDimension(resId);
        }
        return appResources().getDimension(resId);
    }

    public float getDimen(int resId) {
        return getDimension(resId);
    }

    /** The dimension as written in the resource, in its own unit, not scaled to pixels. */
    public float getDimensionValue(int resId) {
        TypedValue value = new TypedValue();
        appResources().getValue(resId, value, true);
        return TypedValue.complexToFloat(value.data);
    }

    public int getInteger(int resId) {
        SkinResources s = skin;
        if (s != null && s.has(resId)) {
            return s.getInteger(resId);
        }
        return appResources().getInteger(resId);
    }

    public Drawable getDrawable(int resId) {
        SkinResources s = skin;
        if (s != null && s.has(resId)) {
            return s.getDrawable(resId);
        }
        return appResources().getDrawable(resId);
    }

    public String getString(int resId) {
        SkinResources s = skin;
        if (s != null && s.has(resId)) {
            return s.getString(resId);
        }
        return appResources().getString(resId);
    }
}
