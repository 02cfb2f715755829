/*
 * Trampoline activity that, on first creation, forwards its intent extras to the /detail/qa route,
 * and reports as its own item the item of whichever fragment is current.
 */
package com.tencent.thinker.bizmodule.qa;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.HasItem;

public class QaContentActivity extends BaseBizActivity implements HasItem {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated with saved state, so the route is not launched a
        // second time.
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/qa")
                    .withExtras(getIntent().getExtras())
                    .setPath("/detail/qa")
                    .launch();
        }
    }

    @Override
    public Item getItem() {
        // Returns null when there is no current fragment or when it does not implement HasItem.
        Fragment fragment = FragmentHelper.getCurrentFragment(this);
        if (fragment instanceof HasItem) {
            return ((HasItem) fragment).getItem();
        }
        return null;
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
