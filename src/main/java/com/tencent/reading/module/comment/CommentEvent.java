package com.tencent.reading.module.comment;

/**
 * Posted on a detail page's bus when its comment list is shown and ready.
 */
public class CommentEvent {
}
