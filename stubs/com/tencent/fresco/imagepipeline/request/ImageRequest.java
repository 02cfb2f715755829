// Stand-in for Tencent's build of the Fresco image library (com.tencent.fresco), which no registry serves: a request for one image, here a drawable resource.
package com.tencent.fresco.imagepipeline.request;

public class ImageRequest {

    private final int resourceId;
    private final int animateLoopCount;

    ImageRequest(int resourceId, int animateLoopCount) {
        this.resourceId = resourceId;
        this.animateLoopCount = animateLoopCount;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** How often an animated image plays; 0 for ever. */
    public int getAnimateLoopCount() {
        return animateLoopCount;
    }
}
