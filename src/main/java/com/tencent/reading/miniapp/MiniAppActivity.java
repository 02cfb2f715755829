package com.tencent.reading.miniapp;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;

/**
 * Hosts a mini app page: a MiniAppFragment made from the intent extras.
 */
public class MiniAppActivity extends BaseBizActivity {

    private static final String TAG = "/detail/miniapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            MiniAppFragment fragment = new MiniAppFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
