@file:JvmName("TimeoutConfig")

package com.tencent.thinker.bizmodule.redirect.report

import androidx.core.util.Pair

// 上报超时配置

// 默认上报时间窗口
val defaultWindow = Pair(0, 5000)

// 次级上报时间窗口
val secondaryWindow = Pair(0, 5000)

// 拓展上报时间窗口
val extendedWindow = Pair(0, 30000)

// 第三级上报时间窗口
val tertiaryWindow = Pair(0, 5000)

// 长耗时窗口
val longWindow = Pair(0, 60_000)

// 最后一个时间窗口
val finalWindow = Pair(0, 5000)
