/*
 * A fragment whose content view is a stateful loading view. It stores the status, the delay flag
 * and the error-click listener when they are set before that view exists. Each setter forwards to
 * loadingView once it is non-null and otherwise stores the value, and onCreateView then applies
 * the stored values to the new view. loadingView is assigned only in createContentView, and
 * onCreateView needs it to be set by the time super.onCreateView returns.
 */
package com.tencent.thinker.bizservice.router.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.ui.componment.IStatefulLoadingView;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class StatefulLoadingFragment extends SlidingBaseFragment implements IStatefulLoadingView {

    protected IStatefulLoadingView loadingView;

    /**
     * -1 marks that no status was requested. Any negative value counts as unset, so setStatus(-1)
     * before the view exists leads to status 3 being applied.
     */
    private int pendingStatus = -1;
    /**
     * This is held weakly; pendingErrorClickListener keeps a listener set before the view exists
     * reachable, so onCreateView can still apply it.
     */
    private Reference<View.OnClickListener> errorClickListener;
    private View.OnClickListener pendingErrorClickListener;
    /**
     * Defaults to false, which onCreateView applies when nothing was set.
     */
    private boolean needLoadingDelay;

    public StatefulLoadingFragment() {
        supportMultipleFragmentLifecycle(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // apply settings that were made before the view existed
        loadingView.setNeedLoadingDelay(needLoadingDelay);
        if (pendingStatus >= 0) {
            loadingView.setStatus(pendingStatus);
        } else {
            // With no earlier setStatus call, the view starts at status 3.
            loadingView.setStatus(3);
        }
        // This is null only when no listener was set before the view existed; a listener set later
        // went straight to the view.
        if (errorClickListener != null) {
            loadingView.setOnErrorLayoutClickListener(errorClickListener.get());
        }

        return contentView;
    }

    @Override
    protected ViewGroup createContentView() {
        // This is the only assignment of loadingView. The cast below requires StatefulLoadingView
        // to be a ViewGroup.
        loadingView = new StatefulLoadingView(getContext());

        return (ViewGroup) loadingView;
    }

    @Override
    public void setStatus(int status) {
        // Before the view exists, the latest call wins and overwrites any earlier stored status.
        if (loadingView != null) {
            loadingView.setStatus(status);
        } else {
            pendingStatus = status;
        }
    }

    @Override
    public void setOnErrorLayoutClickListener(View.OnClickListener listener) {
        if (loadingView != null) {
            loadingView.setOnErrorLayoutClickListener(listener);
        } else {
            pendingErrorClickListener = listener;
            errorClickListener = new WeakReference<>(listener);
        }
    }

    @Override
    public void setNeedLoadingDelay(boolean needLoadingDelay) {
        if (loadingView != null) {
            loadingView.setNeedLoadingDelay(needLoadingDelay);
        } else {
            this.needLoadingDelay = needLoadingDelay;
        }
    }
}
