package com.tencent.reading.module.comment.wrapper.builder;

import java.util.List;

/**
 * Turns the comment groups of a server list into the wrappers a comment list shows.
 */
public interface CommentProcessor<T, S> {
    List<T> process(List<S> src);
}
