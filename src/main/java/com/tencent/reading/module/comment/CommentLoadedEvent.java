package com.tencent.reading.module.comment;

/**
 * Posted when a detail page's comment list has loaded.
 */
public class CommentLoadedEvent {
}
