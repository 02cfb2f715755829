/*
 * Serves the chooseVideo bridge call. After reading the arguments, it asks the user in a dialog
 * whether to record with the camera or pick from the video album, then launches the matching
 * system activity through applet.startActivityForResult. Album results return through
 * onPickResult, which resolves the Uri to a file path, reads duration, width and height with
 * MediaMetadataRetriever, and replies through sendVideoResult or sendCancel. One shared instance
 * holds the latest applet, apiName and callback, which the dialog and result handlers read later,
 * so a new call replaces a pending one.
 */
package com.tencent.mtt.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.file.FileUtils;
import com.tencent.mtt.weapp.MSAppletImpl;
import com.tencent.mtt.weapp.util.WeAppLog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qb.weapp.R;

public class VideoChooser {
    private static final String TAG = VideoChooser.class.getSimpleName();
    private static VideoChooser sInstance;

    // MSAppletImpl instance
    private MSAppletImpl applet;

    // Completion marker from JSBridge
    private String pageId;

    // API name
    private String apiName;
    /**
     * Only one caller is kept, and each chooseVideo call overwrites it.
     */
    private ValueCallback<JSONObject> callback;

    private boolean useCamera = false;
    private boolean useCompressed = true;
    private int maxDuration = 60;
    private String cameraType;

    public VideoChooser() {
    }


    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner test
     * stops a second thread from creating another one.
     */
    public static VideoChooser getInstance() {
        if (sInstance == null) {
            synchronized (VideoChooser.class) {
                if (sInstance == null) {
                    sInstance = new VideoChooser();
                }
            }
        }
        return sInstance;
    }

    public String chooseVideo(MSAppletImpl applet, String apiName, String pageId, ValueCallback<JSONObject> callback, JSONObject arguments) {
        // Each argument is checked and stored in turn. An early return sends nothing to the
        // callback, and every path returns an empty string.
        WeAppLog.log(TAG, new Exception(), "");
        if (applet == null) {
            return "";
        }
        this.applet = applet;
        if (TextUtils.isEmpty(apiName)) {
            return "";
        }
        this.apiName = apiName;
        if (TextUtils.isEmpty(pageId)) {
            return "";
        }
        this.pageId = pageId;
        if (callback == null) {
            return "";
        }
        this.callback = callback;
        try {
            JSONArray sourceTypeJsonArray = arguments.optJSONArray("sourceType");
            String[] sourceTypeArray;
            if (sourceTypeJsonArray != null) {
                sourceTypeArray = new String[sourceTypeJsonArray.length()];
                for (int i = 0; i < sourceTypeJsonArray.length(); i++) {
                    sourceTypeArray[i] = sourceTypeJsonArray.getString(i);
                }
            } else {
                sourceTypeArray = new String[0];
            }

            // The source type is read but not used; the user picks the source in the dialog below.
            switch (sourceTypeArray.length) {
                case 0:
                    break;
                case 1:
                    String item0 = sourceTypeArray[0];
                    if ("album".equals(item0) || "camera".equals(item0)) {
                    }
                    break;
                case 2:
                    break;
            }
            // optBoolean accepts a boolean or the strings "true" and "false", and falls back to
            // true for anything else, including an array such as ["compressed"].
            useCompressed = arguments.optBoolean("sizeType", true);
            maxDuration = arguments.optInt("maxDuration", 60);
            cameraType = arguments.optString("camera", "back");

            // The item order fixes the indices read in onClick: 0 is the camera and 1 is the
            // album.
            String[] sexItems = {applet.getContext().getResources().getString(R.string.video_choose_type_camera), applet.getContext().getResources().getString(R.string.video_choose_type_album)};
            AlertDialog.Builder dialog = new AlertDialog.Builder(applet.getContext());
            // Dismissing the dialog without choosing launches nothing and sends no reply.
            dialog.setItems(sexItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Indices follow the order of the items above.
                    if (0 == which) {
                        useCamera = true;
                        // VideoChooser.this.applet reads the field when the item is clicked, so it
                        // uses the applet of the latest chooseVideo call.
                        pickVideo(VideoChooser.this.applet.getContext());
                    } else if (1 == which) {
                        useCamera = false;
                        pickVideo(VideoChooser.this.applet.getContext());
                    }
                }
            });
            dialog.create().show();
        } catch (JSONException jsonException) {
            WeAppLog.log(TAG, new Exception(), "Method: " + apiName);
            try {
                JSONObject respJO = new JSONObject();
                respJO.put("errMsg", apiName + ":fail, " + jsonException.getMessage());
                callback.onReceiveValue(respJO);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    public void onCaptureResult(final int resultCode, final Intent data) {
    }

    private void pickVideo(final Context context) {
        WeAppLog.log(TAG, new Exception(), "Camera: " + useCamera);
        if (useCamera) {
            captureVideo(context);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            // The host's result object holds "resultCode" and the returned "Intent", which are
            // handed on to onPickResult.
            applet.startActivityForResult(intent, new ValueCallback() {
                @Override
                public void onReceiveValue(Object args) {
                    JSONObject arg = (JSONObject) args;
                    handleResult(arg);
                }

                public void handleResult(JSONObject arg) {
                    // A missing resultCode reads as 0, which is not RESULT_OK, and ends in a
                    // cancel.
                    final int resultCode = arg.optInt("resultCode");
                    Intent data = (Intent) arg.opt("Intent");
                    onPickResult(resultCode, data);
                }
            });
        }
    }

    private void captureVideo(final Context context) {
        WeAppLog.log(TAG, new Exception(), "");
        // The capture result is routed to onCaptureResult.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        applet.startActivityForResult(intent, new ValueCallback() {
            @Override
            public void onReceiveValue(Object args) {
                JSONObject arg = (JSONObject) args;
                handleResult(arg);
            }

            public void handleResult(JSONObject arg) {
                Log.d("gogo_video", "camera video=" + arg.toString());
                final int resultCode = arg.optInt("resultCode");
                Intent data = (Intent) arg.opt("Intent");
                onCaptureResult(resultCode, data);
            }
        });
    }

    public void onPickResult(final int resultCode, final Intent data) {
        // Anything other than RESULT_OK with a data Uri is answered with a cancel.
        if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.getData() != null)) {
            final Uri uri = data.getData();
            if (uri != null) {
                String videoPath = getPathFromUri(uri);
                if (TextUtils.isEmpty(videoPath)) {
                    sendCancel();
                } else {
                    File file = new File(videoPath);
                    // A path that does not exist, or that names a directory, is answered with a
                    // cancel rather than a metadata read.
                    if (file.exists() && file.isFile()) {
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        // The extracted values are strings that may be null. The retriever is
                        // released before replying, and a failed release is only logged.
                        retr.setDataSource(videoPath);
                        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                        try {
                            retr.release();
                        } catch (java.io.IOException e) {
                            Log.d("gogo_video", "release failed: " + e);
                        }
                        // Either branch sends the picked path itself; duration is still in
                        // milliseconds here and is converted in sendVideoResult.
                        if (useCompressed) {
                            sendVideoResult(videoPath, parseIntOrZero(duration), (int) file.length(), parseIntOrZero(width), parseIntOrZero(height));
                        } else {
                            sendVideoResult(videoPath, parseIntOrZero(duration), (int) file.length(), parseIntOrZero(width), parseIntOrZero(height));
                        }
                    } else {
                        Log.d("gogo_video", "path:" + videoPath + " is not file");
                        sendCancel();
                    }

                }
            }
        } else {
            sendCancel();
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * missing metadata becomes 0: null gives 0 and "1920" gives 1920.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void sendVideoResult(String videoPath, int duration, int size, int width, int height) {
        WeAppLog.log(TAG, new Exception(), "tempFilePath: " + videoPath + " | Method: " + apiName);
        try {
            JSONObject respJO = new JSONObject();
            // The reply holds tempFilePath (mapped by FileUtils.toTempPath), duration, size,
            // height and width, and no errMsg.
            String tmpPath = FileUtils.toTempPath(videoPath);
            respJO.put("tempFilePath", tmpPath);
            // Integer division turns milliseconds into whole seconds and drops the remainder, so
            // 65432 becomes 65.
            respJO.put("duration", duration / 1000);
            respJO.put("size", size);
            respJO.put("height", height);
            respJO.put("width", width);
            Log.d("gogo_video", "result=" + respJO.toString());
            WeAppLog.log(TAG, new Exception(), "1: " + respJO.toString());
            callback.onReceiveValue(respJO);
        } catch (JSONException jsonException) {
            try {
                JSONObject respJO = new JSONObject();
                respJO.put("errMsg", apiName + ":fail, " + jsonException.getMessage());
                callback.onReceiveValue(respJO);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reports a cancelled or failed pick to the callback.
     */
    private void sendCancel() {
        WeAppLog.log(TAG, new Exception(), "Method: " + apiName);
        try {
            JSONObject respJO = new JSONObject();
            // For example, the reply is "chooseVideo:fail, cancel" when apiName is chooseVideo.
            respJO.put("errMsg", apiName + ":fail, cancel");
            WeAppLog.log(TAG, new Exception(), "Method: " + apiName);
            callback.onReceiveValue(respJO);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Get the file path of the picked video.
     *
     * @param uri
     * @return
     */
    private String getPathFromUri(final Uri uri) {
        WeAppLog.log(TAG, new Exception(), "URI: " + uri.getPath());
        String uriString = null;
        String scheme = uri.getScheme();

        // A missing scheme or a file: scheme uses the Uri path directly, a content: Uri is looked
        // up in the provider, and any other scheme returns null.
        if (scheme == null) {
            uriString = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            uriString = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row's DATA value is used, a missing column leaves the result null,
            // and the cursor is closed in either case.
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
        WeAppLog.log(TAG, new Exception(), "File Path: " + uriString);
        return uriString;
    }
}
