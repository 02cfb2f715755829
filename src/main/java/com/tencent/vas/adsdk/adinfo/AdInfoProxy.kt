/*
 * Forwards every AdInfoSource property to a delegate installed through setProxy. Until a delegate
 * is set, each string property reads as empty and isShown reads as false.
 */
package com.tencent.vas.adsdk.adinfo

object AdInfoProxy: AdInfoSource {
    private var delegate: AdInfoSource? = null

    /**
     * Replaces any earlier delegate, so later reads go to the new one.
     */
    fun setProxy(proxy: AdInfoSource) {
        this.delegate = proxy
    }

    override val title: String
        get() = delegate?.title ?: ""
    override val isShown: Boolean
        get() = delegate?.isShown ?: false
    override val description: String
        get() = delegate?.description ?: ""
    override val iconUrl: String
        get() = delegate?.iconUrl ?: ""
    override val imageUrl: String
        get() = delegate?.imageUrl ?: ""
    override val buttonText: String
        get() = delegate?.buttonText ?: ""
    override val buttonBg: String
        get() = delegate?.buttonBg ?: ""
    override val destUrl: String
        get() = delegate?.destUrl ?: ""
}
