package com.tencent.reading.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of the app: reading, writing, copying and deleting them, Java serialization of objects to
 * files and to Base64 strings, and assets.
 */
public class FileUtils {
    private static final String WX_FILE_SCHEME = "wxfile://";

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    // ---- paths and files

    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /** The file at the path, resolved to its canonical form; resolving may throw. */
    public static File getFileByPath(String path) throws IOException {
        return path == null ? null : new File(path).getCanonicalFile();
    }

    public static String getFilesDirPath(String relativePath) {
        Context context = AppGlobals.getApplication();
        return new File(context.getFilesDir(), relativePath).getAbsolutePath();
    }

    /** The file name to store an url's content under. */
    public static String getFileKey(String url) {
        return StringUtils.md5(url);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /** Creates the file and its folders; an existing file is kept. */
    public static File createFile(String path) {
        File file = getFile(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public static File newFile(String path) {
        return createFile(path);
    }

    /** Creates the folder and an empty ".nomedia" file in it, so galleries skip its images. */
    public static void createMarkFile(String dir) {
        createFile(new File(dir, ".nomedia").getAbsolutePath());
    }

    /** The path a mini-app sees for a local file. */
    public static String toTempPath(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith(WX_FILE_SCHEME) ? path : WX_FILE_SCHEME + path;
    }

    /** The local path behind a mini-app's file url. */
    public static String convertWxFilePath(String url) {
        if (url == null) {
            return "";
        }
        return url.startsWith(WX_FILE_SCHEME) ? url.substring(WX_FILE_SCHEME.length()) : url;
    }

    public static String getFileMd5(String path) {
        return path == null ? "" : StringUtils.getFileMd5(new File(path));
    }

    // ---- delete

    /** Deletes a file, or a folder with what it holds; keepRoot keeps the emptied folder itself. */
    public static boolean delete(File file, boolean keepRoot) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, false);
                }
            }
            if (keepRoot) {
                return true;
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file, boolean keepRoot) {
        return delete(file, keepRoot);
    }

    public static boolean deleteFile(String path, boolean keepRoot) {
        return path != null && delete(new File(path), keepRoot);
    }

    public static boolean deleteFile(String path) {
        return deleteFile(path, false);
    }

    public static boolean deleteFileByPath(String path) {
        return deleteFile(path, false);
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir, false);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path, false);
    }

    // ---- text and bytes

    public static String readFile(String path) {
        if (path == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return new String(readBytes(in), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static String readString(String path) {
        return readFile(path);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static boolean writeBytes(String path, byte[] bytes, boolean append) {
        if (path == null || bytes == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(getFile(path), append);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeString(String path, String text, boolean append) {
        try {
            return text != null && writeBytes(path, text.getBytes("UTF-8"), append);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeTextToFile(String path, String text, boolean append) {
        return writeString(path, text, append);
    }

    public static String readAssetFile(String name) {
        InputStream in = null;
        try {
            in = AppGlobals.getApplication().getAssets().open(name);
            return new String(readBytes(in), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static String loadAsset(String name) {
        return readAssetFile(name);
    }

    public static String readFileContent(String assetName) {
        return readAssetFile(assetName);
    }

    // ---- copy

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    /** Copies src over dest; false without a source file, and a failed read or write throws. */
    public static boolean copyFile(File src, File dest) throws IOException {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(getFile(dest.getAbsolutePath()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Writes the stream to the file; the buffer may be null. */
    public static boolean copyToFile(InputStream in, byte[] buffer, File dest) {
        if (in == null || dest == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(getFile(dest.getAbsolutePath()));
            byte[] buf = buffer != null && buffer.length > 0 ? buffer : new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (path == null || bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(getFile(path));
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Zips the files, each under its own name, into the output; deleteSource removes them after. */
    public static boolean compressFiles(File[] files, File output, boolean deleteSource) {
        if (files == null || output == null) {
            return false;
        }
        ZipOutputStream zip = null;
        try {
            zip = new ZipOutputStream(new FileOutputStream(getFile(output.getAbsolutePath())));
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    copyStream(in, zip);
                } finally {
                    closeQuietly(in);
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(zip);
        }
        if (deleteSource) {
            for (File file : files) {
                if (file != null) {
                    file.delete();
                }
            }
        }
        return true;
    }

    // ---- objects

    public static boolean writeObject(File file, Object object) {
        if (file == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getFile(file.getAbsolutePath())));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeObject(String path, Object object) {
        return path != null && writeObject(new File(path), object);
    }

    public static boolean writeObject(Object object, String path) {
        return writeObject(path, object);
    }

    /** Writes the object to a new file under the files folder and returns the file's path. */
    public static String writeObject(Object object) {
        String path = getFilesDirPath("objects" + File.separator + System.currentTimeMillis() + "_" + System.nanoTime());
        return writeObject(path, object) ? path : "";
    }

    public static boolean saveObject(File file, Object object) {
        return writeObject(file, object);
    }

    public static boolean saveObject(Object object, String path) {
        return writeObject(path, object);
    }

    public static Object readObject(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static Object readObject(String path) {
        return path == null ? null : readObject(new File(path));
    }

    public static Object loadObject(String path) {
        return readObject(path);
    }

    /** Java serialization of the object, as Base64 text. */
    public static String serialize(Object object) {
        if (object == null) {
            return "";
        }
        ObjectOutputStream out = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(out);
        }
    }

    /** Java serialization of the object as raw bytes; null for null or on failure. */
    public static byte[] serializeToBytes(Object object) {
        if (object == null) {
            return null;
        }
        ObjectOutputStream out = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    public static String serializeToString(Object object) {
        return serialize(object);
    }

    public static String objectToString(Object object) {
        return serialize(object);
    }

    public static String toJson(Object object) {
        return serialize(object);
    }

    public static Object deserialize(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The object whose serialize() text this is; bad text gives null. */
    public static Object deserialize(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return deserialize(Base64.decode(text, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Object deserializeFromString(String text) {
        return deserialize(text);
    }

    public static Object stringToObject(String text) {
        return deserialize(text);
    }

    public static Object fromJson(String text) {
        return deserialize(text);
    }
}
