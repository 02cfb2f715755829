package com.tencent.reading.mediacenter.page;

/**
 * The lifecycle a fragment page of a tab host follows; the host reaches it as a {@link TabPage}.
 */
public interface PageLifecycle extends TabPage {
}
