package com.tencent.thinker.basecomponent.base.pager;

/**
 * One page of a pager: the data it shows and the fragment that shows it.
 *
 * @param <D> the page's data, e.g. a channel
 * @param <F> the page's fragment type
 */
public interface PageItem<D, F> {

    D getData();

    F getFragment();
}
