/*
 * Serves the image bridge calls of an applet: chooseImage opens the system album picker or the
 * camera, previewImage shows a list of images in a shared PreviewView, and compressImage
 * re-encodes one file as JPEG. One shared instance keeps the state of the request in progress in
 * fields. The apiName, useCamera, compressEnabled and callbacks values set by the latest
 * chooseImage or previewImage call are what the later result handlers read. Album results come
 * back through applet.startActivityForResult into onPickResult, which resolves the returned Uri to
 * a file path and replies through sendImagePaths or sendCancel. Replies to chooseImage and
 * previewImage carry an errMsg made of apiName followed by ":ok" or ":fail, ...".
 */
package com.tencent.mtt.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.WeAppPaths;
import com.tencent.mtt.file.FileUtils;
import com.tencent.mtt.ui.PreviewView;
import com.tencent.mtt.weapp.MSAppletImpl;
import com.tencent.mtt.weapp.util.WeAppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for choosing image either from camera or local album
 */

public class ImageChooser {
    private static final String TAG = ImageChooser.class.getSimpleName();

    /**
     * Created on the first preview with that call's context, then reused by every later preview.
     */
    private PreviewView previewView;

    // The total number of images supposed to choose
    private int maxCount = 9;

    // Whether to use camera
    private boolean useCamera = false;

    // Whether to compress the image when choosing
    private boolean compressEnabled = true;

    // MSAppletImpl instance
    private MSAppletImpl applet;

    // Completion marker from JSBridge
    private String pageId;

    // API name
    private String apiName;

    // List for saving callbacks used for separately choosing image, previewing image
    private List<ValueCallback<JSONObject>> callbacks = new ArrayList<>();

    /**
     * Because request state lives in this instance's fields, a new chooseImage or previewImage
     * call replaces the callbacks of a request still waiting for its result.
     */
    private static ImageChooser sInstance;

    /**
     * Double-checked creation: the outer test avoids taking the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each creating one.
     */
    public static ImageChooser getInstance() {
        if (sInstance == null) {
            synchronized (ImageChooser.class) {
                if (sInstance == null) {
                    sInstance = new ImageChooser();
                }
            }
        }
        return sInstance;
    }

    /**
     * Choose image from camera or local album by apis.
     *
     * @param arguments count(number) at least 1, 9 by default
     *                  sourceType(string array) album from album,camera from camera
     *                  sizeType(string array) compressed compress size of image , original uncompress
     */
    public String chooseImage(MSAppletImpl applet, String apiName, String pageId, ValueCallback<JSONObject> callback, JSONObject arguments) {
        // Each argument is checked and then stored before the next one is checked, so an early
        // return on an empty pageId still leaves the new applet and apiName in the fields. Every
        // path returns an empty string, and the real answer goes to the callback.
        WeAppLog.log(TAG, new Exception(), "");
        if (applet == null) {
            return "";
        }
        this.applet = applet;
        if(TextUtils.isEmpty(apiName)) {
            return "";
        }
        this.apiName = apiName;
        if(TextUtils.isEmpty(pageId)) {
            return "";
        }
        this.pageId = pageId;
        if(callback == null) {
            return "";
        }
        // Clearing first means only this caller is told the result, and an earlier caller still
        // waiting gets nothing.
        callbacks.clear();
        callbacks.add(callback);
        try {
            // Values below 1 are raised to 1, so count 0 gives 1 and a missing count gives 9.
            maxCount       = Math.max(1, arguments.optInt("count", 9));
            JSONArray sourceTypeJsonArray     = arguments.optJSONArray("sourceType");
            String[] sourceTypeArray;
            if(sourceTypeJsonArray != null){
                sourceTypeArray = new String[sourceTypeJsonArray.length()];
                for (int i = 0; i < sourceTypeJsonArray.length(); i++) {
                    sourceTypeArray[i] = sourceTypeJsonArray.getString(i);
                }
            }else{
                sourceTypeArray = new String[0];
            }
            String sourceType = null;

            // Only an array with exactly one entry can pick a single source. An unknown single
            // entry, or three or more entries, leaves sourceType null.
            switch (sourceTypeArray.length) {
                case 0:
                    // Both album and camera in default.
                    sourceType = "album,camera";
                    break;
                case 1:
                    // One of album or camera supposed to choose via jsbrige.
                    String item0 = sourceTypeArray[0];
                    if ("album".equals(item0) || "camera".equals(item0)) {
                        sourceType = item0;
                    }
                    break;
                case 2:
                    // Both album and camera needed to choose via jsbrige.
                    sourceType = "album,camera";
                    break;
            }
            // The camera is chosen only when the array is exactly ["camera"]. "album,camera" and
            // null both compare false, so the album picker is the fallback; for example,
            // ["album","camera"] opens the album.
            this.useCamera = "camera".equalsIgnoreCase(sourceType);
            JSONArray sizeTypeJsonArray = arguments.optJSONArray("sizeType");
            String[] sizeTypeArray;
            if(sizeTypeJsonArray != null){
                sizeTypeArray = new String[sizeTypeJsonArray.length()];
                for(int i = 0; i < sizeTypeJsonArray.length(); i++){
                    sizeTypeArray[i] = sizeTypeJsonArray.getString(i);
                }
            }else{
                sizeTypeArray = new String[0];
            }

            String sizeType = null;

            // Same shape as the source switch: one valid entry is taken as it is, none or two
            // entries mean compressed, and anything else leaves sizeType null.
            switch (sizeTypeArray.length) {
                case 0:
                    // Compressed image in default.
                    sizeType = "compressed";
                    break;
                case 1:
                    // One of original or compressed image supposed to show via jsbrige.
                    String item0 = sizeTypeArray[0];
                    if ("original".equals(item0) || "compressed".equals(item0)) {
                        sizeType = item0;
                    }
                    break;
                case 2:
                    // Both original and compressed image needed to choose via jsbrige.
                    sizeType = "compressed";
                    break;
            }

            // Only an exact ["original"] turns compression off; null, "compressed" or a two-entry
            // array all keep it on.
            this.compressEnabled = !"original".equalsIgnoreCase(sizeType);

            pickImage(applet.getContext());
        }catch (JSONException jsonException){
            WeAppLog.log(TAG, new Exception(), "Method: "+apiName);
            try {
                JSONObject respJO = new JSONObject();
                respJO.put("errMsg", apiName+":fail, "+jsonException.getMessage());
                for(ValueCallback<JSONObject> valueCallback : callbacks) {
                    valueCallback.onReceiveValue(respJO);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Shows a preview of images.
     *
     * @param arguments urls(string array) paths of all images to show in preview,
     *                  current(string) path of the image to show first
     */
    public void previewImage(final MSAppletImpl applet, final String pageId, final ValueCallback<JSONObject> callback, JSONObject arguments) {
        WeAppLog.log(TAG, new Exception(), "");
        // apiName is fixed here, so every errMsg of a preview starts with "previewImage" whatever
        // name the bridge used.
        this.apiName = "previewImage";
        callbacks.clear();
        callbacks.add(callback);
        try {
            JSONArray urlJsonArray = arguments.optJSONArray("urls");
            // A missing or empty urls array fails at once and nothing is shown.
            if ((urlJsonArray == null) || (urlJsonArray.length() <= 0)) {
                WeAppLog.log(TAG, new Exception(), "Method: "+apiName);
                try {
                    JSONObject respJO = new JSONObject();
                    respJO.put("errMsg", apiName+":fail, " + apiName + "failed for urls");
                    for (ValueCallback<JSONObject> valueCallback : callbacks) {
                        valueCallback.onReceiveValue(respJO);
                    }
                }catch (JSONException jsonException){
                    jsonException.printStackTrace();
                }
                return;
            }
            String[] urlArray = new String[urlJsonArray.length()];
            for(int i=0; i< urlJsonArray.length(); i++){
                String url = urlJsonArray.getString(i);
                if(url.contains("wxfile://")){
                    url = FileUtils.convertWxFilePath(url);
                }
                urlArray[i] = url;
            }
            String currentFile = arguments.optString("current", "");
            // An absent or empty current falls back to the first url, which has already been
            // converted.
            if("".equals(currentFile)){
                currentFile = urlArray[0];
            }
            // current is converted the same way as the urls so that showPreview can find it by
            // plain string equality.
            if(currentFile.contains("wxfile://")){
                currentFile = FileUtils.convertWxFilePath(currentFile);
            }
            showPreview(applet.getContext(), currentFile, urlArray);
        }catch (JSONException jsonException){
            WeAppLog.log(TAG, new Exception(), "Method: "+apiName);
            try {
                JSONObject respJO = new JSONObject();
                respJO.put("errMsg", apiName+":fail, "+jsonException.getMessage());
                for(ValueCallback<JSONObject> valueCallback : callbacks) {
                    valueCallback.onReceiveValue(respJO);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    // Results of the camera capture are not handled.
    private void onCaptureResult(final int resultCode, final Intent data) {
    }

    /**
     * Do something about the result which returned by local album's.
     *
     * @param resultCode
     * @param data
     */
    private void onPickResult(final int resultCode, final Intent data) {
        // Any result other than RESULT_OK with a data Uri, including the user backing out of the
        // picker, is answered with a cancel.
        if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.getData() != null)) {
            final Uri uri = data.getData();
            if (uri != null) {
                String imagePath = getPathFromUri(uri);
                // A Uri that cannot be resolved to a path, for example one whose scheme is neither
                // file nor content, is reported as a cancel.
                if (TextUtils.isEmpty(imagePath)) {
                    sendCancel();
                } else if (compressEnabled) {
                    String[] images = new String[]{imagePath};
                    sendImagePaths(images);
                }else{
                    String[] origin = new String[]{imagePath};
                    sendImagePaths(origin);
                }
            }
        } else {
            sendCancel();
        }
    }


    /**
     * Chooses between capture and the album picker from useCamera, which chooseImage sets;
     * chooseImage must run first so that applet is set.
     */
    private void pickImage(final Context context) {
        WeAppLog.log(TAG, new Exception(), "Camera: "+useCamera);
        if (useCamera) {
            captureImage(context);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The host delivers the activity result as a JSONObject holding "resultCode" and the
            // returned "Intent", and both are handed on to onPickResult.
            applet.startActivityForResult(intent, new ValueCallback(){
                @Override
                public void onReceiveValue(Object args) {
                    JSONObject arg = (JSONObject) args;
                    handleResult(arg);
                }

                public void handleResult(JSONObject arg) {
                    // optInt gives 0 when resultCode is absent, which is not RESULT_OK, so a
                    // missing code ends in a cancel.
                    final int resultCode = arg.optInt("resultCode");
                    Intent data = (Intent) arg.opt("Intent");
                    onPickResult(resultCode, data);
                }
            });
        }
    }

    /**
     * Calling the camera to capture a photo.
     *
     * @param context
     */
    private void captureImage(final Context context) {
        // The capture intent carries no output Uri, and its result is routed to onCaptureResult.
        WeAppLog.log(TAG, new Exception(), "");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        applet.startActivityForResult(intent, new ValueCallback(){
            @Override
            public void onReceiveValue(Object args) {
                JSONObject arg = (JSONObject) args;
                handleResult(arg);
            }

            public void handleResult(JSONObject arg) {
                final int resultCode = arg.optInt("resultCode");
                Intent data = (Intent) arg.opt("Intent");
                onCaptureResult(resultCode, data);
            }
        });
    }

    /**
     * Accept an array of images paths.
     *
     * @param images absolute images path.
     */
    private void sendImagePaths(String[] images) {
        // Each path is mapped by FileUtils.toTempPath into tempFilePaths and into tempFiles as
        // {path, size}, where size is read from the original file through File.length, which gives
        // 0 for a missing file. For one image with apiName "chooseImage", the reply is
        // {"tempFilePaths":[p],"tempFiles":[{"path":p,"size":n}],"errMsg":"chooseImage:ok"}.
        WeAppLog.log(TAG, new Exception(), "Count: "+images.length+" | Method: "+apiName);
        try {
            JSONObject respJO = new JSONObject();
            JSONArray tempFilePaths = new JSONArray();
            JSONArray tempFiles = new JSONArray();
            for (int i = 0; i < images.length; i++) {
                String tmpPath = FileUtils.toTempPath(images[i]);
                tempFilePaths.put(i, tmpPath);
                JSONObject oneFile = new JSONObject();
                oneFile.put("path", tmpPath);
                File oneFileImg = new File(images[i]);
                oneFile.put("size", oneFileImg.length());
                tempFiles.put(oneFile);
            }
            respJO.put("tempFilePaths", tempFilePaths);
            respJO.put("tempFiles", tempFiles);
            respJO.put("errMsg", apiName+":ok");
            WeAppLog.log(TAG, new Exception(), "1: " + respJO.toString());
            for (ValueCallback<JSONObject> valueCallback : callbacks) {
                valueCallback.onReceiveValue(respJO);
            }
        } catch (JSONException jsonException) {
            // If building the reply fails, the callbacks still receive one fail reply carrying the
            // exception message.
            try {
                JSONObject respJO = new JSONObject();
                respJO.put("errMsg", apiName+":fail, "+jsonException.getMessage());
                for (ValueCallback<JSONObject> valueCallback : callbacks) {
                    valueCallback.onReceiveValue(respJO);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reports a cancelled or failed pick to the callbacks.
     */
    private void sendCancel() {
        // For example, the reply is "chooseImage:fail, cancel" when apiName is chooseImage.
        WeAppLog.log(TAG, new Exception(), "Method: "+apiName);
        try {
            JSONObject respJO = new JSONObject();
            respJO.put("errMsg", apiName+":fail, cancel");
            WeAppLog.log(TAG, new Exception(), "Method: "+apiName);
            for (ValueCallback<JSONObject> valueCallback : callbacks) {
                valueCallback.onReceiveValue(respJO);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Get the path of image from local album.
     *
     * @param uri
     * @return
     */
    private String getPathFromUri(final Uri uri) {
        WeAppLog.log(TAG, new Exception(), "URI: "+uri.getPath());
        String uriString = null;
        // A missing scheme or a file: scheme uses the Uri path directly, a content: Uri is looked
        // up in the provider's DATA column, and any other scheme returns null.
        String scheme = uri.getScheme();

        if (scheme == null) {
            uriString = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            uriString = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read. The cursor is closed whether or not it had a row, and a
            // missing DATA column leaves the result null.
            Cursor cursor = applet.getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        uriString = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        WeAppLog.log(TAG, new Exception(), "File Path: "+uriString);
        return uriString;
    }

    /**
     * When the api previewImage in weapp is invoked, then begins showing the image in UI.
     */
    private synchronized void showPreview(Context context, String current, String[] urls) {
        WeAppLog.log(TAG, new Exception(), "Image Path: "+current+"| "+urls.length);
        // LinkedHashMap keeps the urls in their given order for PreviewView, and a repeated url
        // keeps its first position with its values starting as null.
        Map<String, Bitmap> imagesUrlMap = new LinkedHashMap<>();
        Map<String, Boolean> isImageGif = new LinkedHashMap<>();
        int selectedIndex = 0;
        if (urls.length != 0) {
            for(int i=0; i<urls.length; i++){
                String imageUrl = urls[i];
                // Empty entries are skipped, but i still counts them.
                if (TextUtils.isEmpty(imageUrl)) {
                    continue;
                }
                imagesUrlMap.put(imageUrl, null);
                // The GIF flag comes from the lowercased suffix, so "a.GIF" is flagged and a GIF
                // file without that suffix is not.
                if(imageUrl.toLowerCase().endsWith(".gif")){
                    isImageGif.put(imageUrl, true);
                }else{
                    isImageGif.put(imageUrl, false);
                }
                // selectedIndex is a position in urls, not in the map. If several entries match,
                // the last one wins, and the index stays 0 when none matches.
                if (imageUrl.equals(current)) {
                    selectedIndex = i;
                }
            }

            if (previewView == null) {
                previewView = new PreviewView(context);
            }
            previewView.showImages(imagesUrlMap, isImageGif, null, selectedIndex);
            WeAppLog.log(TAG, new Exception(), "Image Index: "+selectedIndex);
            // Success is reported as soon as showImages returns, not when the user closes the
            // preview.
            sendSuccess();
        }else{
            sendPreviewFailure();
        }
    }

    /**
     * Had already begun display image in UI for preview api, then return api invoking result to weapp.
     *
     */
    private void sendSuccess(){
     WeAppLog.log(TAG, new Exception(), "");
        try{
            JSONObject respJO = new JSONObject();
            // For example, "previewImage:ok".
            respJO.put("errMsg", apiName+":ok");
            for (ValueCallback<JSONObject> valueCallback : callbacks) {
                valueCallback.onReceiveValue(respJO);
            }
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
    }

    /**
     * Failed in preview api, then return api invoking result to weapp.
     *
     */
    private void sendPreviewFailure(){
     WeAppLog.log(TAG, new Exception(), "");
        try{
            JSONObject respJO = new JSONObject();
            respJO.put("errMsg", apiName+":fail, previewImage failed");
            for (ValueCallback<JSONObject> valueCallback : callbacks) {
                valueCallback.onReceiveValue(respJO);
            }
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
    }

    /**
     * Reads an image inside the applet folder, re-encodes it as JPEG at the given quality (0 to
     * 100, 80 by default) and writes the copy next to the source with "temp" prefixed to its name.
     * It replies with only tempFilePath and does not touch the shared fields. Any exception,
     * including a failed folder check, a failed decode or a write error, is answered with
     * "compressImage:fail, compressImage failed".
     */
    public void compressImage(final String pageId, final ValueCallback<JSONObject> callback, JSONObject arguments) {
        try{
            String src = FileUtils.convertWxFilePath(arguments.optString("src"));
            int quality = arguments.optInt("quality", 80);
            File file = new File(src);
            // Only an image in the applet folder is read, and its copy written beside it.
            if (!file.getCanonicalPath().startsWith(new File(WeAppPaths.weAppDir).getCanonicalPath() + File.separator)) {
                throw new IOException("compressImage: " + src + " is outside the applet folder");
            }
            // decodeFile returns null for an unreadable or non-image file; the compress call then
            // throws, and the catch below sends the failure reply.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // Splits at the last '/', so "/x/img/a.png" gives "/x/img" and "a.png", and the copy
            // becomes "/x/img/tempa.png"; it holds JPEG data whatever its extension.
            String fileParts = src.substring(0, src.lastIndexOf("/"));
            String nameParts = src.substring(src.lastIndexOf("/") + 1);

            File compressedFile = new File(fileParts + "/temp" + nameParts);
            FileOutputStream fos = new FileOutputStream(compressedFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            JSONObject respJO = new JSONObject();
            respJO.put("tempFilePath", compressedFile.getPath());
            callback.onReceiveValue(respJO);
        }catch (Exception e){
            try {
                JSONObject respJO = new JSONObject();
                respJO.put("errMsg", "compressImage:fail, compressImage failed");
                callback.onReceiveValue(respJO);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }
}
