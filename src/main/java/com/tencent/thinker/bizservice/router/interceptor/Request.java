package com.tencent.thinker.bizservice.router.interceptor;

/**
 * What the interceptors of a route pass along.
 */
public interface Request {
}
