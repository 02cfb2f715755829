/*
 * Pairs a model with its ModelType. Loading the model into a builder is delegated to that type's
 * load.
 */
package com.tencent.thinker.imagelib.glide;

import com.bumptech.glide.RequestBuilder;

public class ModelBinding {

    public ModelType modelType;
    public Object model;

    public ModelBinding(ModelType modelType, Object model) {
        this.modelType = modelType;
        this.model = model;
    }

    public RequestBuilder load(RequestBuilder builder) {
        return modelType.load(builder, model);
    }


}
