package com.tencent.thinker.framework.base.helper;

import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Shared by the parts of a detail page that show its loading state: a bus of the page's own,
 * over which those parts tell each other of loading events.
 */
public class LoadingHelper extends EventBus {
}
