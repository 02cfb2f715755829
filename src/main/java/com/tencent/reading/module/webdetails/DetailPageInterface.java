package com.tencent.reading.module.webdetails;

/**
 * The detail page a DetailPageCallback belongs to, when the page is a web detail page.
 */
public interface DetailPageInterface {
}
