/*
 * Source of a detail page's click position, event bus, page template generator and scheme origin.
 */
package com.tencent.reading.module.webdetails;

import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.thinker.framework.base.event.EventBus;

public interface DetailPageDataProvider {
    String getClickPosition();

    EventBus getEventBus();

    ArticleTemplate getPageGenerator();

    String getSchemaFrom();
}
