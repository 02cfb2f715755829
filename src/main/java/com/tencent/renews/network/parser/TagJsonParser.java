package com.tencent.renews.network.parser;

/**
 * Parses response text by the tag of its request, for requests without their own parser.
 */
public interface TagJsonParser {
    Object parse(Object tag, String json) throws Exception;
}
