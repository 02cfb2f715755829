package com.tencent.thinker.imagelib.glide;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * What a request decodes to; each starts the matching RequestBuilder from the RequestManager.
 */
enum ResourceType {
    DRAWABLE {
        @Override
        public RequestBuilder as(RequestManager requestManager) {
            return requestManager.asDrawable();
        }
    },
    BITMAP {
        @Override
        public RequestBuilder as(RequestManager requestManager) {
            return requestManager.asBitmap();
        }
    },
    FILE {
        @Override
        public RequestBuilder as(RequestManager requestManager) {
            return requestManager.asFile();
        }
    };

    public abstract RequestBuilder as(RequestManager requestManager);
}
