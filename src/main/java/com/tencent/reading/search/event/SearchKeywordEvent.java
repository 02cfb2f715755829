/*
 * Carries a typed search keyword, its cursor position and a source string over the event bus,
 * tagged with the posting class.
 */
package com.tencent.reading.search.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class SearchKeywordEvent extends BaseEvent {

    public String keyword;
    public int cursor;
    public String source;

    public SearchKeywordEvent(Class<?> provider, String keyword, int cursor, String source) {
        super(provider);
        this.keyword = keyword;
        this.cursor = cursor;
        this.source = source;
    }

}
