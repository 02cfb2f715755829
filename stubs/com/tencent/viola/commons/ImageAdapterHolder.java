// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: the keys of image load options.
package com.tencent.viola.commons;

public class ImageAdapterHolder {
    public static final String BUNDLE_WIDTH = "width";
    public static final String BUNDLE_HEIGHT = "height";
}
