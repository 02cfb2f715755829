/*
 * Collects cover-flow settings through a builder and, when a pager was supplied, installs a
 * CoverFlowPageTransformer made from them at construction time, so build() is the step that takes
 * effect. Any setting never given stays 0, which turns that effect off in the page transformer.
 */
package com.tencent.reading.ui.view.coverflow;

import androidx.viewpager.widget.ViewPager;

public class CoverFlowTransformer {

    private final ViewPager pager;
    private final float scaleFactor;
    private final float translationFactor;
    private final float maxTranslation;
    private final float rotationFactor;

    public CoverFlowTransformer(Builder builder) {
        this.pager = builder.pager;
        this.scaleFactor = builder.scaleFactor;
        this.translationFactor = builder.translationFactor;
        this.maxTranslation = builder.maxTranslation;
        this.rotationFactor = builder.rotationFactor;
        if (pager != null) {
            // false keeps the pager's normal child drawing order, and this page transformer takes
            // the place of any set earlier.
            this.pager.setPageTransformer(false,
                    new CoverFlowPageTransformer(scaleFactor, translationFactor, maxTranslation, rotationFactor));
        }
    }

    public static class Builder {

        private float scaleFactor;
        private ViewPager pager;
        private float translationFactor;
        private float maxTranslation;
        private float rotationFactor;

        public Builder setPager(ViewPager pager) {
            this.pager = pager;
            return this;
        }

        public Builder setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
            return this;
        }

        public Builder setTranslationFactor(float translationFactor) {
            this.translationFactor = translationFactor;
            return this;
        }

        public Builder setMaxTranslation(float maxTranslation) {
            this.maxTranslation = maxTranslation;
            return this;
        }

        public Builder setRotationFactor(float rotationFactor) {
            this.rotationFactor = rotationFactor;
            return this;
        }

        /**
         * Each call creates a new transformer and, if a pager is set, installs a new page
         * transformer on it.
         */
        public CoverFlowTransformer build() {
            return new CoverFlowTransformer(this);
        }
    }
}
