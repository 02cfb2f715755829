// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the image component.
package com.tencent.viola.ui.component;

public class VImage {

    /** An image view that can tell its laid-out size. */
    public interface Measurable {
        int getNaturalWidth();

        int getNaturalHeight();
    }
}
