// Stand-in for Tencent's skin library (com.tencent.lib.skin): the resources of a loaded skin package.
package com.tencent.lib.skin.core.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.reflect.Method;

/**
 * A skin is an APK whose resources carry the same names as the app's. Each lookup maps the app's
 * resource id to the skin's resource of the same type and name; 0 means the skin lacks it.
 */
public class SkinResources {
    private final Resources appResources;
    private final Resources resources;
    private final String packageName;

    public SkinResources(Resources appResources, Resources resources, String packageName) {
        this.appResources = appResources;
        this.resources = resources;
        this.packageName = packageName;
    }

    /**
     * Opens the skin APK at path, or gives null when it is missing or not a package.
     */
    public static SkinResources load(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, path);
            Resources app = context.getResources();
            Resources skin = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
            return new SkinResources(app, skin, info.packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSkinId(int resId) {
        try {
            String name = appResources.getResourceEntryName(resId);
            String type = appResources.getResourceTypeName(resId);
            return resources.getIdentifier(name, type, packageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public boolean has(int resId) {
        return getSkinId(resId) != 0;
    }

    public int getColor(int resId) {
        return resources.getColor(getSkinId(resId));
    }

    public ColorStateList getColorStateList(int resId) {
        return resources.getColorStateList(getSkinId(resId));
    }

    public float getDimension(int resId) {
        return resources.getDimension(getSkinId(resId));
    }

    public int getInteger(int resId) {
        return resources.getInteger(getSkinId(resId));
    }

    public String getString(int resId) {
        return resources.getString(getSkinId(resId));
    }

    public Drawable getDrawable(int resId) {
        return resources.getDrawable(getSkinId(resId));
    }

    /**
     * The skin's bitmap for resId, else the app's own one; null when neither decodes.
     */
    public Bitmap getBitmap(int resId) {
        int skinId = getSkinId(resId);
        if (skinId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, skinId);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return BitmapFactory.decodeResource(appResources, resId);
    }
}
