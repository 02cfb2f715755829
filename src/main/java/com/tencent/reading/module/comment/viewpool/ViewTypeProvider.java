package com.tencent.reading.module.comment.viewpool;

/**
 * A reusable detail page view, pooled under its view type.
 */
public interface ViewTypeProvider {

    ViewType getViewType();
}
