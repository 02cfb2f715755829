package com.tencent.reading.search.model;

/**
 * The parameters of a search request; the type says which kind of parameters they are.
 */
public interface SearchModel {
    int getRequestParamType();
}
