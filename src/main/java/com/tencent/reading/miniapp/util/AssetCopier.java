/*
 * Copies bundled assets to the file system, either a single asset file or the files directly
 * inside an asset directory, and adds the .wxapkg suffix to package names. copyAssetDir lists the
 * asset path. A non-empty listing is copied file by file into destDir plus the asset name. An
 * empty listing, from a plain file or a failed listing, falls back to copying the asset itself.
 * Each copy opens the asset, creates the target directories, streams the bytes and closes both
 * streams.
 */
package com.tencent.reading.miniapp.util;

import android.text.TextUtils;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    public static String withPkgSuffix(String pkg) {
        // "game" becomes "game.wxapkg"; "game.wxapkg" is unchanged; null or empty input is
        // returned as is.
        if (!TextUtils.isEmpty(pkg) && !pkg.endsWith(".wxapkg")) {
            pkg += ".wxapkg";
        }

        return pkg;
    }

    public static boolean copyAssetDir(String assetName, String destDir) {
        // The empty default makes a failed listing fall through to the single-file copy.
        String[] fileNames = {};
        try {
            fileNames = Application.getInstance().getAssets().list(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fileNames.length > 0) {
            File file = new File(destDir + assetName);

            for (String fileName : fileNames) {
                // Paths are joined without adding a separator, so destDir must end with "/". For
                // example, destDir "/d/" and asset "pkg" put "a.js" at "/d/pkg/a.js". The copy
                // stops at the first failure and leaves earlier files in place.
                if (!copyAssetFile(assetName + "/" + fileName, destDir + assetName + "/", fileName)) {
                    return false;
                }
            }

            return true;
        }

        return copyAssetFile(assetName, destDir, assetName);
    }

    public static boolean copyAssetFile(String assetName, String destDir, String destName) {
        InputStream bis;

        try {
            bis = Application.getInstance().getAssets().open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        FileOutputStream fos;

        try {
            // The mkdirs result is ignored; if the directory cannot be made, the open on the next
            // line fails instead.
            new File(destDir).mkdirs();
            fos = new FileOutputStream(new File(destDir + destName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The asset stream is already open, so it must be closed on this early return.
            closeQuietly(bis);
            return false;
        }

        try {
            FileUtils.copyStream(bis, fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both success and failure, so neither stream stays open.
            closeQuietly(bis);
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
