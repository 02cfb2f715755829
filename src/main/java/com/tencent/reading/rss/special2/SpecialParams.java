package com.tencent.reading.rss.special2;

/**
 * Page options handed to a special page's data processor.
 */
public class SpecialParams {
}
