package com.tencent.reading.utils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LottieUtils {

    /** Parses a Lottie json file; a missing or bad file throws. */
    public static LottieComposition parseAnimation(String path) throws FileNotFoundException {
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(path), path);
        if (result.getValue() == null) {
            throw new IllegalArgumentException("bad lottie file " + path, result.getException());
        }
        return result.getValue();
    }
}
