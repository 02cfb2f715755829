package com.tencent.thinker.bizservice.router.apis;

/**
 * Makes the instance of an API implementation class.
 */
public interface APICreator {
    <T> T create(Class<T> clazz) throws Exception;
}
