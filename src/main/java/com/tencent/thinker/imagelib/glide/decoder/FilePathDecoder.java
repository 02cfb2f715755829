package com.tencent.thinker.imagelib.glide.decoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

/**
 * Turns a model that is the path of a local file into that file, for requests of the file itself.
 */
public class FilePathDecoder implements ResourceDecoder<String, File> {

    @Override
    public boolean handles(@NonNull String source, @NonNull Options options) {
        return new File(source).isFile();
    }

    @Override
    public Resource<File> decode(@NonNull String source, int width, int height, @NonNull Options options) {
        return new FileResource(new File(source));
    }
}
