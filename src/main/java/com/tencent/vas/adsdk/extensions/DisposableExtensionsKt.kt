/*
 * Adds this Disposable to the given composite; a null composite leaves it untracked.
 */
package com.tencent.vas.adsdk.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.attach(compositeDisposable: CompositeDisposable?) {
    compositeDisposable?.add(this)
}
