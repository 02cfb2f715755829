package com.tencent.thinker.imagelib.glide;

import android.net.Uri;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

/**
 * The kinds of model an image request can load; each hands its model to the matching
 * RequestBuilder.load overload.
 */
public enum ModelType {
    STRING {
        @Override
        public RequestBuilder load(RequestBuilder builder, Object model) {
            return builder.load((String) model);
        }
    },
    INTEGER {
        @Override
        public RequestBuilder load(RequestBuilder builder, Object model) {
            return builder.load((Integer) model);
        }
    },
    URI {
        @Override
        public RequestBuilder load(RequestBuilder builder, Object model) {
            return builder.load((Uri) model);
        }
    },
    FILE {
        @Override
        public RequestBuilder load(RequestBuilder builder, Object model) {
            return builder.load((File) model);
        }
    };

    public abstract RequestBuilder load(RequestBuilder builder, Object model);
}
