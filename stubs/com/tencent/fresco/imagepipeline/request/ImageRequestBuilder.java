// Stand-in for Tencent's build of the Fresco image library (com.tencent.fresco), which no registry serves: the builder of an image request.
package com.tencent.fresco.imagepipeline.request;

public class ImageRequestBuilder {

    private final int resourceId;
    private int animateLoopCount;

    private ImageRequestBuilder(int resourceId) {
        this.resourceId = resourceId;
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(resId);
    }

    public ImageRequestBuilder setAnimateLoopCount(int loopCount) {
        this.animateLoopCount = loopCount;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(resourceId, animateLoopCount);
    }
}
