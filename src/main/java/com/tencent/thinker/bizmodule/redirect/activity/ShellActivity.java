/*
 * Shows the result of a detail load as a DataView. init stores the request Uri, the show methods
 * drive a lazily created loading fragment, and bindData maps the loaded result to an item.
 * bindData then executes a request to the "content" target carrying the launching Intent's extras.
 * The Uri is saved with the instance state; after recreation the activity finishes if no Uri was
 * saved, otherwise it re-executes the Uri request, as does a click on the error layout.
 */
package com.tencent.thinker.bizmodule.redirect.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.reading.module.webdetails.detail.loader.FullNewsLoader;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.DataView;
import com.tencent.thinker.bizservice.router.components.StatefulLoadingFragment;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.framework.base.model.Item;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

public class ShellActivity extends BaseBizActivity implements DataView<FullNewsLoader.Result> {

    private Uri requestUri;
    private StatefulLoadingFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Only a recreated activity reads the saved Uri; on a fresh start the Uri arrives
            // through init.
            requestUri = (Uri) savedInstanceState.get("request_uri");
            if (requestUri == null) {
                finish();
            } else {
                unregisterLifecycleCallbacks();
            }
        }
    }

    @Override
    public void init(Uri uri) {
        requestUri = uri;
    }

    @Override
    public void showLoading() {
        // The fragment is created on first use, and the second null check covers createFragment
        // returning null.
        if (loadingFragment == null) {
            ensureLoadingFragment();
        }
        if (loadingFragment != null) {
            loadingFragment.setStatus(3);
        }
    }

    /**
     * Unlike the show methods, this never creates the fragment, so it does nothing before the
     * first showLoading or showError.
     */
    public void hideLoading() {
        if (loadingFragment != null) {
            loadingFragment.setStatus(7);
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        if (loadingFragment == null) {
            ensureLoadingFragment();
        }
        if (loadingFragment != null) {
            loadingFragment.setStatus(2);
        }
    }

    private Fragment ensureLoadingFragment() {
        loadingFragment = (StatefulLoadingFragment) Router.buildRequestFromString(this, "/loading")
                .setTarget("/loading")
                .createFragment();
        if (loadingFragment != null) {
            // Clicking the error layout retries by re-executing the request for the stored Uri.
            loadingFragment.setOnErrorLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unregisterLifecycleCallbacks();
                }
            });
        }
        return loadingFragment;
    }

    @Override
    public void bindData(FullNewsLoader.Result data) {
        // A null result is reported with code 500 and the matching message from
        // RouterCallback.sErrorMsg.
        if (data == null) {
            showError(500, RouterCallback.sErrorMsg.get(500));
            return;
        }

        Item item = ItemDetailModelMapper.map(data.item);
        // -1 is the default when the Intent lacks an animation extra, and it is passed to
        // setAnimations as is.
        int in_a = getIntent().getIntExtra("in_animation", -1);
        int out_a = getIntent().getIntExtra("out_animation", -1);

        final RouterRequest request = Router.buildItemRequest(this, item);
        request.setTarget("content")
                .setExtras(getIntent().getExtras())
                .putExtra("JUMP_TO_IMMERSIVE", true)
                .build().setAddToStack(false)
                .setCallback(new RouterCallback() {
                    @Override
                    public void onSuccess() {
                        // The activity stays open after success unless the executed request set
                        // fallback_jump in its bundle.
                        if (request.getBundle().getBoolean("fallback_jump")) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showError(code, msg);
                    }
                })
                .setAnimations(in_a, out_a).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the Uri so onCreate can restore it; a null Uri makes the recreated activity
        // finish.
        outState.putParcelable("request_uri", requestUri);
    }

    private void unregisterLifecycleCallbacks() {
        // Executes a request for requestUri to the "content" target, kept off the stack.
        Router.buildRequest(this, requestUri)
                .setTarget("content").build().setAddToStack(false).execute();
    }
}
