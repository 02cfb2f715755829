/*
 * Hosts a short-video detail page in a single fragment chosen from the launching intent. onCreate
 * clears any detail fragment left over from a restored state, inflates the layout, enables
 * vertical sliding, registers the providers and calls attachFragment. attachFragment has the first
 * provider that matches the intent build the fragment and puts it in bixin_video_detail_root under
 * the tag sv_detail_fragment. That fragment, kept in currentFragment, also receives back-key
 * events, page-visit reports and the release call on finish. When the remote config allows it, the
 * fragment also decides whether a slide-up may close the page.
 */
package com.tencent.reading.bixin.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;

import java.util.ArrayList;

public class SvDetailActivity extends AbsDetailActivity {

    /**
     * findProvider checks these in the order they were added. registerProviders must fill the list
     * before attachFragment runs, so the order of those two calls in onCreate matters.
     */
    private ArrayList<DetailProvider> detailProviders = new ArrayList<>();

    /**
     * Stays null until attachFragment succeeds. Each handler below checks it with instanceof or a
     * null check before using it.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 页面重建时移除残留的详情 Fragment
        if (bundle != null) {
            try {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("sv_detail_fragment");
                if (fragment != null) {
                    // Pops the top back-stack entry at once, then removes the old fragment so that
                    // attachFragment can add a new one under the same tag.
                    getSupportFragmentManager().popBackStackImmediate(null, 0);
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        setContentView(R.layout.bixin_video_detail_activity);
        fitNavBarColor();

        // The sliding layout may not exist, so this step is skipped when it is null.
        if (mSlidingLayout != null) {
            mSlidingLayout.setVerticalSlideEnable(true);
        }

        registerProviders();

        attachFragment();

    }

    private void registerProviders() {
        detailProviders.add(new SvTagDetailProvider());
    }

    /**
     * When the remote config allows slide-up to quit, this sets the slide direction value 9 and
     * asks the current fragment's canExit with the slid height. If the current fragment is any
     * other type, slide-out is refused.
     */
    @Override
    protected void initSlidingLayout() {
        super.initSlidingLayout();
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig != null && remoteConfig.canImmersiveSlideUpQuit()) {
            setSlideDirection(9);
            if (mSlidingLayout != null) {
                mSlidingLayout.setPanelSlideOutListener(new SlidingLayout.OnPanelSlideOutListener() {
                    @Override
                    public boolean canSlideOut(int height) {
                        if (currentFragment instanceof BixinVideoFragment) {
                            return ((BixinVideoFragment) currentFragment).canExit(height);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no provider matches. The fragment replaces the container's content and is
     * pushed onto the back stack, unless it is already added. Any exception from the provider or
     * the transaction finishes the activity.
     */
    protected void attachFragment() {
        DetailProvider detailProvider = findProvider();
        if (detailProvider != null) {
            try {
                Fragment fragment = detailProvider.createFragment(this, getIntent());
                if (fragment != null) {
                    currentFragment = fragment;
                    if(!currentFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.bixin_video_detail_root, currentFragment, "sv_detail_fragment")
                                .addToBackStack(null).commit();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Returns the first provider that accepts the intent, or null. With only SvTagDetailProvider
     * registered, that means an intent whose PAGE_ID extra equals PAGE_ID_SV_TAG_DETAIL.
     */
    private DetailProvider findProvider() {
        for (DetailProvider detailProvider : detailProviders) {
            if (detailProvider.matches(getIntent())) {
                return detailProvider;
            }
        }
        return null;
    }

    /**
     * In landscape, or before a fragment is attached, every key-up is consumed. Otherwise a plain
     * back release (action up, repeat count 0) goes to the fragment first, and if the fragment
     * does not handle it, quitActivity closes the page. The event is consumed in both cases, and
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (!DisplayUtils.isLandscape() && currentFragment != null) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP
                    && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && keyEvent.getRepeatCount() == 0) {
                if (currentFragment instanceof BixinDetailView) {
                    if (((BixinDetailView) currentFragment).onKeyUp(keyCode, keyEvent)) {
                        return true;
                    }
                    quitActivity();
                }
                return true;
            }
            return super.onKeyUp(keyCode, keyEvent);
        }
        return true;
    }

    @Override
    protected void bossPageVisit(boolean onlyFore) {
        if (currentFragment instanceof BixinDetailView) {
            ((BixinDetailView) currentFragment).bossPageVisit(onlyFore, isLastFromOnCreate);
            if (isLastFromOnCreate) {
                isLastFromOnCreate = false;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (currentFragment instanceof BixinDetailView) {
            ((BixinDetailView) currentFragment).releaseVideoView();
        }
    }

    @Override
    public String getBossPageId() {
        return "8";
    }

    @Override
    public int getNavBarColor() {
        return Color.BLACK;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

}
