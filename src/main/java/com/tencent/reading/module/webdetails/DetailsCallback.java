package com.tencent.reading.module.webdetails;

/**
 * What a comment list needs from the detail page it sits in: being told that commenting is
 * forbidden for the article.
 */
public interface DetailsCallback {

    void forbid();
}
