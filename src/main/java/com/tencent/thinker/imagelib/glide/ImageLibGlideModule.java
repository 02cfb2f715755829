/*
 * Configures Glide for the app. It registers SharpP decoders, encoders, model loaders and
 * transcoders, a decoder from String paths to File, and a custom GlideUrl loader that replaces
 * Glide's own. It also installs a disk cache capped at 250 MiB, and when Glide builds that cache
 * the same instance is handed to ImageLoader2. Manifest parsing is turned off, so Glide does not
 * look up modules declared in the manifest.
 */
package com.tencent.thinker.imagelib.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.glide.cache.DiskCacheProvider;
import com.tencent.thinker.imagelib.glide.decoder.FilePathDecoder;
import com.tencent.thinker.imagelib.glide.encoder.InputStreamEncoder;
import com.tencent.thinker.imagelib.glide.loader.CacheDirectory;
import com.tencent.thinker.imagelib.glide.loader.GlideUrlLoader;
import com.tencent.thinker.imagelib.glide.sharpp.decoder.SharpPBitmapDecoder;
import com.tencent.thinker.imagelib.glide.sharpp.decoder.SharpPByteBufferBitmapDecoder;
import com.tencent.thinker.imagelib.glide.sharpp.decoder.SharpPByteBufferDrawableDecoder;
import com.tencent.thinker.imagelib.glide.sharpp.decoder.SharpPSource;
import com.tencent.thinker.imagelib.glide.sharpp.decoder.SharpPStreamBitmapDecoder;
import com.tencent.thinker.imagelib.glide.sharpp.decoder.SharpPStreamDrawableDecoder;
import com.tencent.thinker.imagelib.glide.sharpp.resource.SharpPBitmapLoaderFactory;
import com.tencent.thinker.imagelib.glide.sharpp.resource.SharpPDrawable;
import com.tencent.thinker.imagelib.glide.sharpp.resource.SharpPDrawableEncoder;
import com.tencent.thinker.imagelib.glide.sharpp.transcode.DrawableBytesTranscoder;
import com.tencent.thinker.imagelib.glide.sharpp.transcode.SharpPBytesTranscoder;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ImageLibGlideModule extends AppGlideModule {

    /**
     * Bucket name under which FilePathDecoder is registered for String to File decoding.
     */
    private static final String FILE = "file";

    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes, which stays well inside the int range.
     */
    private static final int DISK_CACHE_SIZE = 250 * 1024 * 1024;

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Both pools come from Glide itself, so the SharpP decoders reuse the same bitmap and
        // byte-array pools as Glide's built-in decoders.
        BitmapPool bitmapPool = glide.getBitmapPool();
        ArrayPool byteArrayPool = glide.getArrayPool();

        // One bitmap decoder instance backs both the ByteBuffer wrapper and the InputStream
        // wrapper registered below.
        SharpPBitmapDecoder webpFrameBitmap = new SharpPBitmapDecoder(byteArrayPool, bitmapPool);

        SharpPByteBufferDrawableDecoder webpFrame = new SharpPByteBufferDrawableDecoder(context, byteArrayPool, bitmapPool);

        // The same transcoder is used directly for SharpPDrawable and, wrapped, for Drawable.
        SharpPBytesTranscoder webpTranscoder = new SharpPBytesTranscoder();

        // prepend puts a component ahead of those already registered for the same types, so the
        // SharpP decoders are tried before Glide's defaults. append adds after them. register adds
        // transcoders. replace drops every existing GlideUrl to InputStream loader and installs
        // only GlideUrlLoader's factory. UnitModelLoader passes the model through unchanged as the
        // data, so a String or SharpPSource model reaches the decoders and loaders registered for
        // that same type.
        registry.prepend("Bitmap", ByteBuffer.class, Bitmap.class, new SharpPByteBufferBitmapDecoder(webpFrameBitmap))
                .prepend("Bitmap", InputStream.class, Bitmap.class, new SharpPStreamBitmapDecoder(webpFrameBitmap))
                .prepend(ByteBuffer.class, SharpPDrawable.class, webpFrame)
                .prepend(InputStream.class, SharpPDrawable.class, new SharpPStreamDrawableDecoder(webpFrame, byteArrayPool))
                .prepend(SharpPDrawable.class, new SharpPDrawableEncoder())
                .prepend(FILE, String.class, File.class, new FilePathDecoder())
                .append(String.class, String.class, UnitModelLoader.Factory.getInstance())
                .append(SharpPSource.class, SharpPSource.class, UnitModelLoader.Factory.getInstance())
                .append(SharpPSource.class, Bitmap.class, new SharpPBitmapLoaderFactory(bitmapPool))
                .register(Drawable.class, byte[].class, new DrawableBytesTranscoder(webpTranscoder))
                .register(SharpPDrawable.class, byte[].class, webpTranscoder)
                .prepend(InputStream.class, new InputStreamEncoder(byteArrayPool))
                .replace(GlideUrl.class, InputStream.class, new GlideUrlLoader.Factory(byteArrayPool));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // build is not run here. Glide calls the factory when it creates its disk cache.
        builder.setDiskCache(new DiskCache.Factory() {

            @Override
            public DiskCache build() {

                DiskCache result = DiskCacheProvider.create(CacheDirectory.getDefault(), DISK_CACHE_SIZE);

                // The same DiskCache instance is given to ImageLoader2 through setBitmapPool
                // before Glide receives it.
                ImageLoader2.getInstance().setBitmapPool(result);

                return result;
            }
        });
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for other modules, so only this
        // module's configuration is used.
        return false;
    }
}
