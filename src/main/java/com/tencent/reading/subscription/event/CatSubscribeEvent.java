/*
 * Describes one tap on a category list item's subscribe button. It is built through Builder and
 * posted with post() on the shared EventBus. Building it stamps the item onto the view as a tag
 * and keeps the view only through a weak reference. isBoundTo and isCurrent can therefore later
 * tell whether that view still shows this item, or has been collected or given another item.
 * Handlers read the public fields and callbacks, and release() drops every reference once the work
 * is done; after that, isCurrent is always false.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.ui.view.subscribe.BaseAbsSubscribeView;
import com.tencent.readingplus.R;

import java.lang.ref.WeakReference;

import rx.functions.Action2;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * @说明 分类列表项的订阅事件，视图只以弱引用持有
 */
public class CatSubscribeEvent extends BaseEvent {
    /**
     * Null after release(), and the referent can also be cleared by the garbage collector, so read
     * it through getView().
     */
    public WeakReference<BaseAbsSubscribeView> viewRef;
    public Action2<SubOperation, RssCatListItem> successCallback;
    public Action2<SubOperation, Throwable> errorCallback;
    public RssCatListItem catItem;
    /**
     * The constructor always replaces this with the builder's value, so an event built without
     * setIndex carries 0.
     */
    public int index = -1;

    private CatSubscribeEvent(Builder builder) {
        super(builder.eventClass);
        catItem = builder.catItem;
        // A view is required: build() throws a NullPointerException if setView was never called.
        // The tag written here is what isBoundTo compares against. Building a later event for the
        // same view with another item overwrites the tag and makes this event stale.
        builder.view.setTag(R.id.subview_rss_cat_listitem, catItem);
        viewRef = new WeakReference<>(builder.view);
        successCallback = builder.successCallback;
        errorCallback = builder.errorCallback;
        index = builder.index;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void post() {
        EventBus.getInstance().post(this);
    }

    public BaseAbsSubscribeView getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * True only while the view still exists and its tag equals this event's item; false once
     * release() has nulled catItem.
     */
    public boolean isCurrent() {
        return isBoundTo(catItem);
    }

    /**
     * Compares with equals on the view's tag, so a distinct but equal item counts as bound.
     * Returns false for a null item, a released or collected view, or a view with no tag under
     * that key.
     */
    public boolean isBoundTo(RssCatListItem catItem) {
        if (catItem == null) {
            return false;
        }
        if (viewRef != null && viewRef.get() != null) {
            Object tag;
            if ((tag = viewRef.get().getTag(R.id.subview_rss_cat_listitem)) != null) {
                return tag.equals(catItem);
            }
        }
        return false;
    }

    /**
     * Clears the weak reference before dropping it and nulls both callbacks, so a released event
     * keeps neither the view nor the callers' closures reachable. A second call is harmless.
     */
    public void release() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        catItem = null;
        successCallback = null;
        errorCallback = null;
    }

    /**
     * Collects the parts of an event, with every setter returning the builder for chaining.
     * Nothing is checked until the constructor dereferences the view.
     */
    public static final class Builder {
        public Class<?> eventClass;
        private RssCatListItem catItem;
        private BaseAbsSubscribeView view;
        public Action2<SubOperation, RssCatListItem> successCallback;
        public Action2<SubOperation, Throwable> errorCallback;
        public int index;

        private Builder() {
        }

        public Builder setEventClass(Class<?> eventClass) {
            this.eventClass = eventClass;
            return this;
        }

        public Builder setCatItem(RssCatListItem catItem) {
            this.catItem = catItem;
            return this;
        }

        public Builder setView(BaseAbsSubscribeView view) {
            this.view = view;
            return this;
        }

        public Builder setSuccessCallback(Action2<SubOperation, RssCatListItem> successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder setErrorCallback(Action2<SubOperation, Throwable> errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        // Shorter names used across the app for the setters above; each sets the same field.

        /** The class (page or card) that sends the event. */
        public Builder source(Class<?> sender) {
            return setEventClass(sender);
        }

        public Builder sender(Class<?> sender) {
            return setEventClass(sender);
        }

        public Builder setSource(Class<?> sender) {
            return setEventClass(sender);
        }

        public Builder setSender(Class<?> sender) {
            return setEventClass(sender);
        }

        public Builder forClass(Class<?> sender) {
            return setEventClass(sender);
        }

        public Builder card(Class<?> sender) {
            return setEventClass(sender);
        }

        public Builder item(RssCatListItem item) {
            return setCatItem(item);
        }

        public Builder catItem(RssCatListItem item) {
            return setCatItem(item);
        }

        public Builder setItem(RssCatListItem item) {
            return setCatItem(item);
        }

        public Builder view(BaseAbsSubscribeView view) {
            return setView(view);
        }

        public Builder targetView(BaseAbsSubscribeView view) {
            return setView(view);
        }

        /** The "from" code of the subscribe action, for reports. */
        public Builder index(int index) {
            return setIndex(index);
        }

        public Builder setFrom(int index) {
            return setIndex(index);
        }

        public Builder setType(int index) {
            return setIndex(index);
        }

        public Builder onSuccess(Action2<SubOperation, RssCatListItem> callback) {
            return setSuccessCallback(callback);
        }

        public Builder callback(Action2<SubOperation, RssCatListItem> callback) {
            return setSuccessCallback(callback);
        }

        public Builder onError(Action2<SubOperation, Throwable> callback) {
            return setErrorCallback(callback);
        }

        /**
         * Each call makes a new event and re-tags the view, so reusing the builder for a second
         * build rebinds the same view to the builder's current item.
         */
        public CatSubscribeEvent build() {
            return new CatSubscribeEvent(this);
        }
    }
}
