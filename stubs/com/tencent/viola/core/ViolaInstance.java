// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: one page instance.
package com.tencent.viola.core;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * A page instance. The stand-in has no JS engine: render keeps the bundle and data but draws
 * nothing and reports no page open, and events go to the bridge, which drops them.
 */
public class ViolaInstance {

    /** Told of the page's life and of the scrolling in it. */
    public interface ViolaPageListener {
        void pageOpenSuccess();

        void onScroll(String ref, int scrollY, int scrollX, int width, int height, int scrollDirection, boolean isDragging);

        void onScrollStateChanged(String ref, int scrollState, int scrollDirection, boolean isDragging);

        void onDispatchTouchEvent(String ref, int action, MotionEvent event, int gestureOrientation);
    }

    public long mPageStartTime;

    private final Application application;
    private final WeakReference contextReference;
    private final WeakReference listenerReference;
    private final Object data;
    private final String pageName;
    private final String instanceId;
    private ViolaRenderContainer renderContainer;
    private ViolaPageListener pageListener;
    private String url;
    private String pageData;
    private String masterListRef;
    private int width;
    private int height;
    private boolean destroyed;
    private static int nextId;

    public ViolaInstance(Application application, WeakReference contextReference, WeakReference listenerReference,
                         Object data, long startTime, String pageName) {
        this.application = application;
        this.contextReference = contextReference;
        this.listenerReference = listenerReference;
        this.data = data;
        this.mPageStartTime = startTime;
        this.pageName = pageName;
        synchronized (ViolaInstance.class) {
            this.instanceId = String.valueOf(++nextId);
        }
    }

    public Context getContext() {
        Object context = contextReference != null ? contextReference.get() : null;
        return context instanceof Context ? (Context) context : application;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getUrl() {
        return url;
    }

    public String getMasterListRef() {
        return masterListRef;
    }

    public void setRenderContainer(ViolaRenderContainer container) {
        this.renderContainer = container;
    }

    public void setViolaPageListener(ViolaPageListener listener) {
        this.pageListener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Renders the bundle at bundlePath with the page data. */
    public void render(String bundlePath, String pageData) {
        this.url = bundlePath;
        this.pageData = pageData;
    }

    public void updateInstance(String data) {
        this.pageData = data;
    }

    public void fireEvent(String ref, String type, Object eventData) {
        com.tencent.viola.bridge.ViolaBridgeManager.getInstance().fireEvent(instanceId, ref, type, eventData);
    }

    /** True when the page handles the back key itself. */
    public boolean consumeBackKeyEvent() {
        return false;
    }

    public void onActivityBack() {
        fireEvent(null, "back", null);
    }

    public void onActivityStart() {
        fireEvent(null, "start", null);
    }

    public void onActivityResume() {
        fireEvent(null, "viewDidAppear", null);
    }

    public void onActivityPause() {
        fireEvent(null, "viewDidDisappear", null);
    }

    public void onActivityStop() {
        fireEvent(null, "stop", null);
    }

    public void onActivityDestroy() {
        destroy();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        renderContainer = null;
        pageListener = null;
    }
}
