/*
 * Backs a RecyclerView list of local media folders, each row showing the folder name, its item
 * count in parentheses and a cover thumbnail. Binding first shows a default bitmap and tags the
 * image view with the folder's cover path. An RxJava chain then resolves the cover file on a
 * worker executor: image folders use the cover path itself, and other folders use a video
 * thumbnail path. The result is loaded on the main thread only if the view's tag still matches, so
 * a recycled row never shows another folder's cover. Row taps are debounced and passed to the
 * listener set through a chainable setter.
 */
package com.tencent.reading.mediaselector.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.mediaselector.utils.VideoThumbnailHelper;
import com.tencent.reading.mediaselector.model.LocalMediaFolder;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by setFolders; rows are bound straight from it by position.
     */
    private List<LocalMediaFolder> folders;
    private Context context;
    private OnFolderClickListener folderClickListener;
    private int coverSize = -1;
    private String TAG = "MediaFolderAdapter";

    public MediaFolderAdapter(Context context, List<LocalMediaFolder> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_media_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Skips binding when the position runs past the current list.
        if (position >= folders.size()) {
            return;
        }

        final LocalMediaFolder folder = folders.get(position);

        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        folderViewHolder.name.setText(folder.getName());
        // A folder with 12 items shows "(12)".
        folderViewHolder.count.setText(String.format(Locale.getDefault(), "(%d)", folder.getMediaNum()));

        folderViewHolder.image.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.weibo_icon_picture_default));
        // The tag records which folder this view now shows, and it is checked when the async cover
        // arrives.
        folderViewHolder.image.setTag(R.id.local_media_folder_path_id, folder.getCoverPath()); // 记录封面路径

        loadCover(folderViewHolder.image, null);

        // just emits the folder once, and the filter runs on the binding thread before the switch
        // to the worker executor.
        Observable.just(folder)
                .filter(new Func1<LocalMediaFolder, Boolean>() {

                    @Override
                    public Boolean call(LocalMediaFolder localMediaFolder) {
                        return hasCover(localMediaFolder);
                    }

                    public Boolean hasCover(LocalMediaFolder f) {
                        // An empty cover path ends the chain with no emission, so the default
                        // bitmap stays.
                        return !TextUtils.isEmpty(folder.getCoverPath());
                    }
                })
                .observeOn(Schedulers.from(TaskExecutor.getExecutor(12)))
                .map(new Func1<LocalMediaFolder, String>() {

                    @Override
                    public String call(LocalMediaFolder localMediaFolder) {
                        return getCoverImagePath(localMediaFolder);
                    }

                    // Type 0 uses the cover file directly; any other type parses coverId as a long
                    // for the thumbnail lookup, and a non-numeric id raises an exception that goes
                    // to the error action.
                    public String getCoverImagePath(LocalMediaFolder f) {
                        if (f.getType() == 0) {
                            return f.getCoverPath();
                        }
                        return VideoThumbnailHelper.getVideoThumbPath(f.getCoverPath(), Long.parseLong(f.getCoverId()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {

                               @Override
                               public void call(String coverImagePath) {
                                   showCover(coverImagePath);
                               }

                               // A holder rebound to another folder carries a different tag, so a
                               // late result for the old folder is dropped.
                               public void showCover(String coverImagePath) {
                                   // 仅当视图仍对应该文件夹时加载封面
                                   if (!TextUtils.isEmpty(coverImagePath) && !TextUtils.isEmpty((String)(((FolderViewHolder) holder).image.getTag(R.id.local_media_folder_path_id))) &&
                                       ((FolderViewHolder) holder).image.getTag(R.id.local_media_folder_path_id).equals(folder.getCoverPath())) {
                                       loadCover(((FolderViewHolder) holder).image, coverImagePath);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                logError(throwable);
                            }

                            // Logs only in debug builds, writing "exception" when the throwable
                            // has no message.
                            public void logError(Throwable throwable) {
                                if (DisplayUtils.isDebug()) {
                                    LogUploader.debug("MediaFolderAdapter", throwable.getMessage() == null ? "exception": throwable.getMessage());
                                }
                            }
                        });

        // The selector background is set again on every bind, so recycled rows get it too.
        holder.itemView.setBackgroundResource(R.drawable.setting_view_bg_selector);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces repeated taps so a double tap opens the folder only once.
                if (DisplayUtils.isFastClick()) {
                    return;
                }

                if (null != folderClickListener) {
                    folderClickListener.onFolderClick(folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Replaces the whole list and rebinds every row; it returns this for chaining.
     */
    public MediaFolderAdapter setFolders(List<LocalMediaFolder> folders) {
        this.folders = folders;

        notifyDataSetChanged();

        return this;
    }

    public MediaFolderAdapter setOnFolderClickListener(OnFolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;

        return this;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView count;
        private ImageLoaderView image;

        public FolderViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            count = (TextView) itemView.findViewById(R.id.count);
            image = (ImageLoaderView) itemView.findViewById(R.id.image);
        }
    }

    private void loadCover(ImageLoaderView view, String path) {
        loadImageSized(view, path, getCoverSize());
    }

    public static void loadImageSized(ImageLoaderView view, String path, int size) {
        view.load(Uri.parse("file://" + path))
                .errorResId(size)
                .placeholderDrawable(Application.getInstance().getResources().getDrawable(R.drawable.weibo_icon_picture_big_default))
                .clearTarget();
    }

    private int getCoverSize() {
        if (coverSize == -1) {
            // Read once from a dimension resource in whole pixels, then cached.
            coverSize =  Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.weibo_media_folder_image_size);
        }
        return coverSize;
    }

    public interface OnFolderClickListener {
        void onFolderClick(LocalMediaFolder folder);
    }
}
