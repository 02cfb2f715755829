// Stand-in for Tencent's build of the Fresco image library (com.tencent.fresco), which no registry serves: the library's entry point.
package com.tencent.fresco.drawee.backends.pipeline;

public class Fresco {

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
