package com.tencent.vas.adsdk.adinfo

/**
 * With no delegate set, every string getter returns an empty string and isShown returns false.
 */
object AdInfoProxy: AdInfoSource {
    private var delegate: AdInfoSource? = null

    /**
     * Replaces any earlier delegate, so the last call wins for all later reads.
     */
    fun setProxy(proxy: AdInfoSource) {
        this.delegate = proxy
    }

    override fun getTitle(): String {
        return delegate?.getTitle() ?: ""
    }
    override fun isShown(): Boolean {
        return delegate?.isShown() ?: false
    }
    override fun getDescription(): String {
        return delegate?.getDescription() ?: ""
    }
    override fun getIconUrl(): String {
        return delegate?.getIconUrl() ?: ""
    }
    override fun getImageUrl(): String {
        return delegate?.getImageUrl() ?: ""
    }
    override fun getButtonText(): String {
        return delegate?.getButtonText() ?: ""
    }
    override fun getButtonBg(): String {
        return delegate?.getButtonBg() ?: ""
    }
    override fun getDestUrl(): String {
        return delegate?.getDestUrl() ?: ""
    }
}
