package com.tencent.thinker.imagelib.glide.encoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes fetched image data to its disk cache file, copying through a buffer from the array pool.
 */
public class InputStreamEncoder implements Encoder<InputStream> {

    private static final int BUFFER_SIZE = 64 * 1024;

    private final ArrayPool byteArrayPool;

    public InputStreamEncoder(ArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    /**
     * False when the data could not be written whole; the partial file is then left for the
     * cache to discard.
     */
    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        byte[] buffer = byteArrayPool.get(BUFFER_SIZE, byte[].class);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            os = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // Already failing.
                }
            }
            byteArrayPool.put(buffer);
        }
    }
}
