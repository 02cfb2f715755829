package com.tencent.thinker.imagelib.glide.transform;

import com.tencent.thinker.imagelib.FaceDimen;

/**
 * A scale transformation that keeps a face region in view. The region comes from the server with
 * the image; without it the transformation finds faces itself.
 */
public interface FaceScaleTransformation {

    void setFaceDimen(FaceDimen faceDimen);
}
