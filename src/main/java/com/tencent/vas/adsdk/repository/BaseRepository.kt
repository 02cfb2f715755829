/*
 * Base for repositories whose request() yields an Observable; transformer subscribes upstream on
 * RxSchedulers.background() and delivers emissions on the Android main thread.
 */
package com.tencent.vas.adsdk.repository

import com.tencent.vas.adsdk.util.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseRepository<T> {
    abstract fun request(): Observable<T>

    val transformer: ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(RxSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
