// Stand-in for Tencent's skin library (com.tencent.lib.skin): the activity base that re-skins its views on a skin change.
package com.tencent.lib.skin.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.SkinHelper;
import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.lib.skin.host.DynamicViewHost;
import com.tencent.lib.skin.listener.ThemeUpdateListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SkinActivity extends FragmentActivity implements SkinnableContainer, DynamicSkinHost,
        DynamicViewHost, ThemeUpdateListener {
    private final List<SkinItem> skinItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().registerThemeListener(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().unregisterThemeListener(this);
        for (SkinItem item : skinItems) {
            SkinHelper.unregister(item.view);
        }
        skinItems.clear();
        super.onDestroy();
    }

    @Override
    public void dynamicAddView(View view, List<? extends SkinAttr> attrs) {
        SkinItem item = SkinHelper.register(view, attrs);
        if (!skinItems.contains(item)) {
            skinItems.add(item);
        }
        item.apply();
    }

    @Override
    public void dynamicRemoveView(View view) {
        for (int i = skinItems.size() - 1; i >= 0; i--) {
            if (skinItems.get(i).view == view) {
                skinItems.remove(i);
            }
        }
        SkinHelper.unregister(view);
    }

    /** Re-skins the views once every listener has heard of the change, so they read the styles it reloaded. */
    @Override
    public void onThemeUpdate() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                for (SkinItem item : new ArrayList<>(skinItems)) {
                    item.apply();
                }
            }
        });
    }
}
