/*
 * Declares a two-argument function that maps a T and an E to an R.
 */
package com.tencent.thinker.bizservice.router.apis;

public interface Mapper<R, T, E> {
    R apply(T t, E e);
}
