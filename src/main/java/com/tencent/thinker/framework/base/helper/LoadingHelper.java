package com.tencent.thinker.framework.base.helper;

/**
 * Shared by the parts of a detail page that show its loading state.
 */
public class LoadingHelper {
}
