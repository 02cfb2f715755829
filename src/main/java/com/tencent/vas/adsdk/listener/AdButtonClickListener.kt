/*
 * Callback contract for ad button clicks and detail-page openings, extending BaseAdListener.
 */
package com.tencent.vas.adsdk.listener

import com.tencent.vas.adsdk.superadbackground.BaseAdListener

interface AdButtonClickListener : BaseAdListener {

    /**
     * AdButton被点击时调用
     */
    fun onAdButtonClick(url: String)

    /**
     * 详情页打开时调用
     */
    fun onDetailPageOpen()
}
