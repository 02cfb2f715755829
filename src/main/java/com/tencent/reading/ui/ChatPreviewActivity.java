/*
 * Chooses a photo for the caller, either from the camera or a picker, or shows a preview of a
 * local path or URL. The "action" extra decides which flow runs. onCreate posts one message to
 * ChatPreviewHandler, and the handler calls takePhoto, selectPhoto or showPreview. Camera and
 * picker results come back through onActivityResult, which fills photoPath and posts an update
 * message. updatePreview then decodes a downsampled bitmap, and saveAndFinish writes it to the
 * file cache. The saved path, or else photoPath, is returned as the "path" extra. photoPath,
 * previewBitmap, savedPath and errorTip are shared state between these steps, so each step relies
 * on the earlier one having set them.
 */
package com.tencent.reading.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.storage.cache.FileCacheHelper;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.thinker.bootloader.init.permission.PermissionHelper.PermissionListener;
import com.tencent.thinker.imagelib.DownSampleStrategy;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ChatPreviewActivity extends BaseActivity {
    private ImageView imageView;
    private ImageView backButton;
    private TextView rightButton;

    /**
     * Downsampled bitmap shown in imageView and later written to the cache by saveBitmapToFile. It
     * is recycled in onDestroy.
     */
    private Bitmap previewBitmap;
    /**
     * Filesystem path of the chosen image. It starts from the "path" extra and is replaced by
     * camera or picker results. Null or empty means there is no usable image.
     */
    private String photoPath;
    private String url;
    private String action; //take_photo select_photo preview_photo
    /**
     * Path of the cache copy written by saveBitmapToFile. When it is null or empty,
     * finishWithResult falls back to photoPath.
     */
    private String savedPath;
    private String from="";
    /**
     * Set by getImagePath when an unsupported extension is picked in "edit_answer" mode.
     * updatePreview shows it instead of the default warning.
     */
    private String errorTip="";
    private boolean hasPhotoPath;

    private RelativeLayout titleBar;
    private TextView titleText;

    /**
     * Defers each flow to a later main-loop message, so the camera, picker and preview start only
     * after onCreate has finished setting up views and listeners.
     */
    private ChatPreviewHandler handler;
    private static final int HANDLE_MSG_SELECT_PHOTO = 2;
    private static final int HANDLE_MSG_TAKE_PHOTO = 1;
    private static final int HANDLE_MSG_UPDATE_PREVIEW = 4;
    private static final int HANDLE_MSG_SHOW_PREVIEW = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_preview_activity);

        readIntentExtras();
        initViews();
        bindClickListeners();
        errorTip = "";
        handler = new ChatPreviewHandler(this);
        // An action matching none of the three strings posts nothing, and the activity just shows
        // its layout.
        if (isTakePhotoAction(action)) {
            handler.sendEmptyMessage(HANDLE_MSG_TAKE_PHOTO);
        } else if (isSelectPhotoAction(action)) {
            handler.sendEmptyMessage(HANDLE_MSG_SELECT_PHOTO);
        } else if (isPreviewPhotoAction(action)) {
            handler.sendEmptyMessage(HANDLE_MSG_SHOW_PREVIEW);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so that a queued flow cannot run against an activity that has
        // already been destroyed.
        handler.removeCallbacksAndMessages(null);
        if (previewBitmap != null) {
            BitmapUtils.recycleBitmap(previewBitmap);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the shared permission result handler reports failure, the activity quits.
        boolean result = InitErrorReporter.handlePermissionResult(this, requestCode, permissions, grantResults);
        if (!result){
            quitActivity();
        }
    }

    private boolean isTakePhotoAction(String action) {
        return "take_photo".equals(action);
    }

    private boolean isSelectPhotoAction(String action) {
        return "select_photo".equals(action);
    }

    private boolean isPreviewPhotoAction(String action) {
        return "preview_photo".equals(action);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        photoPath = intent.getStringExtra("path");
        url=intent.getStringExtra("url");
        action = intent.getStringExtra("action");
        from = intent.getStringExtra("from");
        // hasPhotoPath is only computed for the take and select actions; it stays false for
        // preview.
        if (isTakePhotoAction(action) || isSelectPhotoAction(action)) {
            hasPhotoPath = photoPath != null && !"".equals(photoPath);
        }
    }
    private void takePhoto() {
        // On grant, takePhoto runs again from the top, passing the permission check this time. On
        // denial, the activity quits.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGrant(Context context, int type) {
                takePhoto();
            }

            @Override
            public void onPermissionDenied(Context context, int type) {
                quitActivity();
            }
        };
        // A false result means capture must wait for the listener, so nothing more happens in this
        // call.
        boolean result = InitErrorReporter.requestPermission(this,PermissionType.CAMERA, permissionListener);
        if (!result){
            return;
        }
        try {
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra("orientation", 0);
            ContentValues values = new ContentValues();
            // Inserts an empty MediaStore image row and hands its URI to the camera as the output
            // target. onActivityResult later finds the photo as the newest row by _ID.
            Uri imageUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
            // If no app can handle the capture intent, the method ends and the activity stays open
            // with nothing shown.
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Request code 130 is matched in onActivityResult, which treats it as
                            // the camera flow.
                            startActivityForResult(captureIntent, 130);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same grant/deny pattern as takePhoto, but for storage. It opens an openable image/jpeg
     * picker whose result comes back under request code 134.
     */
    private void selectPhoto() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGrant(Context context, int type) {
                selectPhoto();
            }

            @Override
            public void onPermissionDenied(Context context, int type) {
                quitActivity();
            }
        };
        boolean result = InitErrorReporter.requestPermission(this,PermissionType.STORAGE, permissionListener);
        if (!result){
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 134);
        }
    }

    /**
     * Preview mode hides the confirm button. A non-empty local path is decoded directly, otherwise
     * a non-empty URL is loaded asynchronously. When both are empty, the image view stays blank.
     */
    private void showPreview() {
        titleBar.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (photoPath == null || "".equals(photoPath)) {
            if (url!=null&&!"".equals(url)){
                loadImageFromUrl();
            }
            return;
        }
        previewBitmap = decodeBitmapFromPath(photoPath);
        if (previewBitmap != null) {
            imageView.setImageBitmap(previewBitmap);
        }
    }

    private void loadImageFromUrl(){
        // Bounds match decodeBitmapFromPath: screen width by screen height minus 98dp, downsampled
        // with AT_MOST.
        ImageRequest request = ImageLoader2.getInstance().with(this).loadUrl(url).downSampleStrategy(DownSampleStrategy.AT_MOST).override(DisplayUtils.getScreenWidth(),
                DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(98));
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // bitmap is set on a dead view. observeOn puts onNext on the main thread.
        request.getBitmapObservable().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // The placeholder is shown as soon as the load is subscribed, before any bitmap
                // arrives.
                imageView.setImageResource(R.drawable.default_live_placehold);
            }
        }).subscribe(new RxSubscriber<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap){
                showBitmap(bitmap);
            }

            public void showBitmap(Bitmap bitmap) {
                super.onNext(bitmap);
                imageView.setImageBitmap(bitmap);

            }
        });
    }
    private void initViews() {
        imageView = (ImageView) findViewById(R.id.image);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("图片预览");
        backButton = (ImageView) findViewById(R.id.back);
        rightButton = (TextView) findViewById(R.id.right);
    }

    /**
     * Decodes a sampled bitmap bounded by the screen width and the screen height minus 98dp.
     * Returns null for a null or empty path.
     */
    private Bitmap decodeBitmapFromPath(String path) {
        int reqWidth = DisplayUtils.getScreenWidth();
        int reqHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(98);
        if (path != null && !"".equals(path)) {
            return BitmapUtils.decodeSampledBitmap(path, reqWidth, reqHeight);
        }
        return null;
    }

    private Bitmap decodeBitmapFromUri(Uri uri) {
        int reqWidth = DisplayUtils.getScreenWidth();
        int reqHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(98);
        if (uri != null) {
            // The last argument is true only when the caller passed from="edit_answer".
            return BitmapUtils.decodeSampledBitmap(uri, reqWidth, reqHeight,!TextUtils.isEmpty(from)&& from.equals("edit_answer"));
        }
        return null;
    }

    /**
     * Runs after a camera or picker result and shows the confirm button. An empty photoPath shows
     * errorTip, or the default warning, and cancels. A path that is not an existing regular file
     * cancels without a warning. Otherwise the bitmap is decoded and shown.
     */
    private void updatePreview() {
        titleBar.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        if (photoPath == null || "".equals(photoPath)) {
            previewBitmap = null;
            TipsToaster.getInstance().showWarningNoCheck(TextUtils.isEmpty(errorTip)?"请选择有效图片":errorTip);
            finishWithResult(false);
        } else {
            if (getPhotoFile()==null){
                finishWithResult(false);
                return;
            }
            previewBitmap = decodeBitmapFromPath(photoPath);
            if (previewBitmap != null) {
                imageView.setImageBitmap(previewBitmap);
            }
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.reportChatPreviewBack();
               finishWithResult(false);
            }
        });
        // Confirming saves the downsampled copy first and then returns RESULT_OK.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.reportChatPreviewOk();
                saveAndFinish();
            }
        });
        // Only in preview mode, tapping the image closes the activity without setting a result.
        if (isPreviewPhotoAction(action)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * The save must come first, so that savedPath is set before finishWithResult picks which path
     * to return.
     */
    private void saveAndFinish() {
        saveBitmapToFile();
        finishWithResult(true);
    }

    /**
     * Returns null for an empty path, a missing file, or a path that names a directory.
     */
    private File getPhotoFile() {
        if (photoPath == null || "".equals(photoPath)) {
            return null;
        }
        File photoFile = new File(photoPath);
        if (photoFile.isFile() && photoFile.exists()) {
            return photoFile;
        } else {
            return null;
        }
    }

    /**
     * The cache file name is StringUtils.getFileName of photoPath, or the current time in
     * milliseconds when photoPath is empty. Returns null if FileCacheHelper gives no path.
     */
    private File createOutputFile() {
        String path=photoPath;
        if (StringUtils.isEmpty(path)){
            path=""+System.currentTimeMillis();
        }else {
            path=StringUtils.getFileName(path);
        }
        String filePath = FileCacheHelper.getCacheFilePath(path);
        if (filePath != null && !"".equals(filePath)) {
            File outputFile = new File(filePath);
            return outputFile;
        }
        return null;
    }

    /**
     * Writes previewBitmap, already downsampled, into the cache, so the caller gets a smaller
     * copy. If the source file or output file is missing, savedPath is left unchanged. If there is
     * no bitmap, savedPath becomes empty, so the original photoPath is returned.
     */
    private void saveBitmapToFile() {
        File photoFile = getPhotoFile();
        File outputFile = createOutputFile();
        if (photoFile == null || outputFile == null) {
            return;
        }
        String outputFilePath = outputFile.getAbsolutePath();
        if (previewBitmap != null) {
            BitmapUtils.saveBitmap(previewBitmap, outputFilePath, 85);
            savedPath = outputFilePath;
        } else {
            savedPath = "";
        }
    }

    /**
     * On cancel, the result is an empty intent with RESULT_CANCELED. On success, "path" holds
     * savedPath when it is non-empty, else photoPath, which may itself be empty.
     */
    private void finishWithResult(boolean isSuccess) {
        Intent intent = new Intent();
        int resultCode = RESULT_CANCELED;
        if (isSuccess) {
            resultCode = RESULT_OK;
            if (savedPath != null && !"".equals(savedPath)) {
                intent.putExtra("path", savedPath);
            } else {
                intent.putExtra("path", photoPath);
            }
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 130:
                if (resultCode == RESULT_OK) {
                    // the newest image in the media store is the photo just taken
                    final String[] IMAGE_PROJECTION = {
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.MIME_TYPE
                    };
                    // Sorting by _ID descending makes the first row the most recently inserted
                    // image. If the cursor is empty, photoPath keeps its previous value.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_PROJECTION, null, null, MediaStore.Images.ImageColumns._ID + " DESC");
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            photoPath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                    // The message object 130 tells the handler that the image came from the
                    // camera, so it saves and returns the photo without waiting for the confirm
                    // button.
                    handler.sendMessage(handler.obtainMessage(HANDLE_MSG_UPDATE_PREVIEW,130));
                } else {
                    finishWithResult(false);
                }
                break;
            case 134:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // getImagePath may return "", which updatePreview treats as no valid image and
                    // cancels.
                    photoPath = getImagePath(uri);
                    handler.sendMessage(handler.obtainMessage(HANDLE_MSG_UPDATE_PREVIEW,134));
                } else {
                    finishWithResult(false);
                }
                break;
        }
    }

    /**
     * Resolves a picked URI in steps: the provider's DATA column, or uri.getPath() when no cursor
     * is returned. If neither yields a path, the image is decoded from the URI and saved as a
     * cache copy. The result is then kept only if its extension is jpg, png, bic or bmp, compared
     * case-insensitively. Any other extension returns "".
     */
    public String getImagePath(Uri uri) {
        if (uri == null||"".equals(uri)) {
            return "";
        }
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String path;
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing DATA column or an empty cursor gives null, which sends the method to the
            // decode-and-copy fallback.
            path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
        } else {
            path = uri.getPath();
        }
        if (path == null || "".equals(path)) {
            // Decoding through the URI lets content with no file path still become a cache file
            // that the rest of the flow can use.
            Bitmap bitmap = decodeBitmapFromUri(uri);
            File outputFile = createOutputFile();
            if (outputFile != null) {
                path = outputFile.getAbsolutePath();
                BitmapUtils.saveBitmap(bitmap, path, 85);
                BitmapUtils.recycleBitmap(bitmap);
            }
        }
        if (path != null && !"".equals(path)) {
            final String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            // A path with no extension that MimeTypeMap can read is rejected outright.
            if (ext == null || "".equals(ext)) {
                return "";
            }
            String tempExt = ext.toLowerCase(Locale.US);
            // For example, "IMG_1.GIF" gives the extension "gif", which is not in the list, so ""
            // is returned.
            if (!"jpg".equals(tempExt) && !"png".equals(tempExt) && !"bic".equals(tempExt) && !"bmp".equals(tempExt)) {
                if (!TextUtils.isEmpty(from)&& from.equals("edit_answer")){
                    errorTip=String.format(Application.getInstance().getString(R.string.answer_select_photo_not_support_gif_tip),tempExt);
                }
                return "";
            }
        }
        return path;
    }


    /**
     * Holds the activity through a WeakReference so that queued messages do not keep it alive.
     * Each message is acted on in dispatchMessage after the default dispatch.
     */
    private static class ChatPreviewHandler extends Handler {
        WeakReference<ChatPreviewActivity> activityRef;

        ChatPreviewHandler(ChatPreviewActivity activity) {
            activityRef = new WeakReference<ChatPreviewActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (activityRef == null) {
                return;
            }
            ChatPreviewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case HANDLE_MSG_TAKE_PHOTO:
                    activity.takePhoto();
                    break;
                case HANDLE_MSG_SELECT_PHOTO:
                    activity.selectPhoto();
                    break;
                case HANDLE_MSG_UPDATE_PREVIEW:
                    activity.updatePreview();
                    // camera photos, and any photo picked while editing an answer, are confirmed at once
                    if (!activity.isFinishing() && (msg.obj.equals(130)||(!TextUtils.isEmpty(activity.from)&&activity.from.equals("edit_answer")))) {
                        activity.saveAndFinish();
                    }
                    break;
                case HANDLE_MSG_SHOW_PREVIEW:
                    activity.showPreview();
                    break;
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case 6:
                dialog = new AlertDialog.Builder(this, R.style.Common_Dialog)
                        .setTitle("")
                        .setMessage(R.string.chat_overwrite_draft)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishWithResult(true);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                break;
        }
        return dialog;
    }
}
