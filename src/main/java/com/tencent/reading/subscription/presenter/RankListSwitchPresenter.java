/*
 * Chooses a presenter by category and forwards list operations and queries to it: the all-category
 * value gets a RankListMainPresenter, and any other category a RankListPresenter on channel "hot".
 * Both delegates share this presenter's context and fragment. setCategory replaces the delegate
 * when the category changes, destroying the old one first. destroy and onStop act on this
 * presenter and then its current delegate, while onStart is only forwarded.
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;

import com.tencent.reading.subscription.fragment.BaseListFragment;
import com.tencent.reading.subscription.fragment.RankListMainFragment;
import com.tencent.reading.subscription.model.RssMediaCategory;

import java.util.List;

public class RankListSwitchPresenter extends BasePresenter<RankListMainFragment> {

    private RssMediaCategory category;
    /**
     * Held as a raw BasePresenter so either delegate type fits; getItems, isHasMore and
     * isItemsEmpty all report its state, not this presenter's.
     */
    private BasePresenter delegate;

    private RankListSwitchPresenter(Builder builder) {
        super(builder.context, builder.fragment);
        category = builder.category;
        // Must follow the super call: createDelegate reads context and getView(), which the
        // superclass constructor sets.
        delegate = createDelegate(category);
    }

    private BasePresenter createDelegate(RssMediaCategory category) {
        if (RssMediaCategory.getRssMediaAllCategory().equals(category)) {
            return RankListMainPresenter.builder()
                    .context(context)
                    .fragment(getView())
                    .category(category)
                    .build();
        } else {
            // The fragment is cast to BaseListFragment, which throws ClassCastException at runtime
            // if the RankListMainFragment given is not one.
            return RankListPresenter.builder()
                    .setContext(context)
                    .setFragment((BaseListFragment) getView())
                    .setChannel("hot")
                    .setCategory(category)
                    .build();
        }
    }

    @Override
    public void refresh(String from) {
        delegate.refresh(from);
    }

    @Override
    public void loadMore(String from) {
        delegate.loadMore(from);
    }

    @Override
    public void loadNext(String from) {
        delegate.loadNext(from);
    }

    public void setCategory(RssMediaCategory category) {
        // A null category, or one equal to the current category, keeps the existing delegate and
        // its data. No refresh is issued here, so the caller must refresh to load the new
        // delegate.
        if (category != null && !category.equals(this.category)) {
            this.category = category;
            delegate.destroy();
            delegate = createDelegate(this.category);
        }
    }

    @Override
    public List getItems() {
        return delegate.getItems();
    }

    @Override
    public boolean isHasMore() {
        return delegate.isHasMore();
    }

    @Override
    public boolean isItemsEmpty() {
        return delegate.isItemsEmpty();
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void destroy() {
        // Destroys this presenter's own state first, then the delegate.
        super.destroy();
        delegate.destroy();
    }

    @Override
    public void onStop() {
        // Cancels this presenter's subscriptions and then lets the delegate cancel its own.
        unsubscribeAll();
        delegate.onStop();
    }

    public static Builder builder(){
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private RankListMainFragment fragment;
        private RssMediaCategory category;

        private Builder() {
        }

        public Builder setFragment(RankListMainFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCategory(RssMediaCategory category) {
            this.category = category;
            return this;
        }

        public RankListSwitchPresenter build() {
            return new RankListSwitchPresenter(this);
        }
    }
}
