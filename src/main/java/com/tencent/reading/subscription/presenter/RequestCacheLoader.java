/*
 * Reusable cache-then-network loading for BaseResponse types, the same flow MySubQaPresenter
 * builds by hand. Cached replies are wrapped as type 0 and network replies as type 1 in
 * TypedResult. A network reply is written to PresenterCache only when it is a success with data.
 * responseClass tells PresenterCache which type to read back.
 */
package com.tencent.reading.subscription.presenter;

import com.tencent.reading.pubweibo.request.RxHttpRequest;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.response.BaseResponse;

import rx.Observable;
import rx.functions.Func1;

public class RequestCacheLoader<T extends BaseResponse> {

    private Class<T> responseClass;

    public RequestCacheLoader(Class<T> clazz) {
        responseClass = clazz;
    }

    public Observable<TypedResult<T>> loadWithCache(final RxHttpRequest<T> request,
                                                    final String cacheKey) {

        // Cache first, then network; an error from either is held until both have run, and a cache
        // miss yields only the network result.
        return Observable.concatDelayError(loadFromCache(cacheKey),
                loadFromNetwork(request, cacheKey));
    }

    public Observable<TypedResult<T>> loadFromNetwork(final RxHttpRequest<T> request,
                                                      final String cacheKey) {
        return request.sendAsync().flatMap(wrapNetworkResult(cacheKey));
    }

    /**
     * Same caching rule as loadFromNetwork, but the reply is returned without a TypedResult
     * wrapper.
     */
    public Observable<T> sendAndCache(final RxHttpRequest<T> request,
                                      final String cacheKey) {
        return request.sendAsync().flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(T response) {
                if (response != null && response.isSuccess() && !response.isDataEmpty()) {
                    PresenterCache.save(cacheKey, response);
                }
                return Observable.just(response);
            }
        });
    }

    private Func1<T, Observable<TypedResult<T>>> wrapNetworkResult(final String cacheKey) {
        return new Func1<T, Observable<TypedResult<T>>>() {
            @Override
            public Observable<TypedResult<T>> call(T response) {
                // Failed or empty replies are not saved, so the cache keeps the last good data.
                if (response != null && response.isSuccess() && !response.isDataEmpty()) {
                    PresenterCache.save(cacheKey, response);
                }
                return Observable.just(new TypedResult<>(1, response));
            }
        };
    }

    public Observable<TypedResult<T>> loadFromCache(final String cacheKey) {
        return PresenterCache.loadAsync(cacheKey, getResponseClass())
                .filter(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T response) {
                        // Drops absent or empty cached data, so a miss emits nothing.
                        return response != null && !response.isDataEmpty();
                    }
                })
                .flatMap(new Func1<T, Observable<TypedResult<T>>>() {
                    @Override
                    public Observable<TypedResult<T>> call(T response) {
                        return Observable.just(new TypedResult<>(0, response));
                    }
                });
    }

    protected Class<T> getResponseClass() {
        return responseClass;
    }

}
