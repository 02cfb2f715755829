/*
 * Wraps a Kotlin lambda as a Runnable so TaskExecutor can run it.
 */
package com.tencent.vas.adsdk.utils

internal class InvokeRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block.invoke()
    }
}
