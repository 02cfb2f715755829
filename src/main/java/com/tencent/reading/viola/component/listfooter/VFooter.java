/*
 * Host view for VFooterComponent: a LoadAndRetryBar that holds its component only through a weak
 * reference, so getComponent can return null after destroy or after garbage collection.
 */
package com.tencent.reading.viola.component.listfooter;

import android.content.Context;

import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.viola.ui.view.IVView;

import java.lang.ref.WeakReference;

public class VFooter extends LoadAndRetryBar implements IVView<VFooterComponent> {

    private WeakReference<VFooterComponent> mWeakReference;

    public VFooter(Context context) {
        super(context);
    }

    /*****************************************
     * 实现VView的一些方法
     *****************************************/
    /**
     * VView. 绑定component
     *
     * @param component 需要将宿主View，和component进行绑定。
     */
    @Override
    public void bindComponent(VFooterComponent component) {
        // Any earlier reference is cleared before the new component is bound.
        if (mWeakReference != null) {
            mWeakReference.clear();
        }
        mWeakReference = new WeakReference<>(component);
    }

    /**
     * VView. 获取 的 VFooterComponent
     *
     * @return 返回当前View的VFooterComponent
     */
    @Override
    public VFooterComponent getComponent() {
        return mWeakReference == null ? null : mWeakReference.get();
    }

    /**
     * 销毁，解除与component的绑定
     */
    public void destroy() {
        // After this call, getComponent returns null until bindComponent is called again.
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
    }

}
