// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: a page component backed by a native view.
package com.tencent.viola.ui.baseComponent;

import android.content.Context;
import android.view.View;

import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.ui.dom.DomObject;

public abstract class VComponent<T extends View> {
    protected final ViolaInstance mInstance;
    private final java.util.List<String> events = new java.util.ArrayList<>();
    private final DomObject dom;
    private final VComponentContainer parent;
    private final int instanceType;
    private T hostView;
    private int contentWidth;
    private int contentHeight;

    public VComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent) {
        this(instance, dom, parent, 0);
    }

    public VComponent(ViolaInstance instance, DomObject dom, VComponentContainer parent, int instanceType) {
        this.mInstance = instance;
        this.dom = dom;
        this.parent = parent;
        this.instanceType = instanceType;
    }

    protected abstract T initComponentHostView(Context context);

    /** Creates the native view on first use. */
    public T getHostView() {
        if (hostView == null && mInstance != null && mInstance.getContext() != null) {
            hostView = initComponentHostView(mInstance.getContext());
        }
        return hostView;
    }

    public ViolaInstance getInstance() {
        return mInstance;
    }

    /** Sets a property from the page; returns false when the component does not know the key. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    /** The page listens to an event of this component. */
    public void addEvent(String eventName) {
        if (eventName != null && !events.contains(eventName)) {
            events.add(eventName);
        }
    }

    public boolean hasEvent(String eventName) {
        return events.contains(eventName);
    }

    public DomObject getDomObject() {
        return dom;
    }

    public VComponentContainer getParent() {
        return parent;
    }

    public int getInstanceType() {
        return instanceType;
    }

    public String getRef() {
        return dom != null ? dom.getRef() : null;
    }

    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /** Sends an event of this component to the page. */
    public void fireEvent(String type, Object data) {
        if (mInstance != null && hasEvent(type)) {
            mInstance.fireEvent(getRef(), type, data);
        }
    }

    /**
     * Sends an event with the dom changes that go with it. The stand-in's renderer keeps no dom
     * of its own, so only the event reaches the page.
     */
    public void fireEvent(String type, Object data, Object domChanges) {
        fireEvent(type, data);
    }

    /** Told when the host activity resumes; components with native state override it. */
    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    /** True when the component used the back key itself. */
    public boolean consumeBackKeyEvent() {
        return false;
    }

    public void destroy() {
        hostView = null;
    }
}
