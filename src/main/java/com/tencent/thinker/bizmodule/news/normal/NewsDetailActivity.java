/*
 * Hosts the normal news detail screen as one fragment, which the router creates for the
 * /detail/normal path and which fills the whole content area. The activity keeps a reference to
 * that fragment and forwards lifecycle-manager registration and unregistration to it when the
 * fragment takes part in that scheme.
 */
package com.tencent.thinker.bizmodule.news.normal;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.lifecycle.LifecycleManager;

public class NewsDetailActivity extends BaseBizActivity implements LifecycleManager.Aware {

    private Fragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: on recreation the fragment manager already restores the
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            detailFragment = Router.buildRequestFromString(this, "/detail/normal")
                    .withExtras(getIntent().getExtras())
                    .withPath("/detail/normal")
                    .createFragment();
            FragmentHelper.addFragment(getSupportFragmentManager(), detailFragment, android.R.id.content, "/detail/normal");
        } else {
            // Finds the fragment by the tag it was added under, so the tag string here must match
            // the one passed to addFragment.
            detailFragment = FragmentHelper.restoreFragment(this, "/detail/normal");
        }
    }

    @Override
    public void register(LifecycleManager manager) {
        // A null fragment, or one that is not Aware, fails instanceof, so registration then does
        // nothing.
        if (detailFragment instanceof LifecycleManager.Aware) {
            ((LifecycleManager.Aware) detailFragment).register(manager);
        }
    }

    @Override
    public void unregister(LifecycleManager manager) {
        if (detailFragment instanceof LifecycleManager.Aware) {
            ((LifecycleManager.Aware) detailFragment).unregister(manager);
        }
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
