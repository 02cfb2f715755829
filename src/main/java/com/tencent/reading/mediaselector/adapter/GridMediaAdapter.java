/*
 * Backs a RecyclerView grid of the media in one local folder, where the folder index decides the
 * cell kind: index 0 gives image cells with a selection checkbox, and any other index gives video
 * cells. While showCamera is true, position 0 holds a camera tile and each media cell is shifted
 * down by one. Checkbox taps read and change the shared SelectionManager singleton, are capped at
 * maxSelectNum with a warning toast, and send a tracking event. Cell and camera taps are debounced
 * and handed to listeners set through chainable setters. Thumbnails load from file URIs at a cover
 * size computed once per adapter.
 */
package com.tencent.reading.mediaselector.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.mediaselector.LocalMediaFolderManager;
import com.tencent.reading.mediaselector.MediaSelectorConfig;
import com.tencent.reading.mediaselector.selection.SelectionManager;
import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.reading.mediaselector.model.LocalMediaFolder;
import com.tencent.reading.report.BossReporter;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.List;
import java.util.Locale;

public class GridMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 网格列表类型
     */
    private final int TYPE_IMAGE = 0; // 图片
    private final int TYPE_VIDEO = 1; // 视频
    /**
     * The camera types are returned only for position 0, and only while showCamera is true.
     */
    private final int TYPE_IMAGE_CAMERA = 2; // 图片 头元素
    private final int TYPE_VIDEO_CAMERA = 3; // 视频 头元素
    private OnCameraClickListener cameraClickListener = null;
    private OnMediaClickListener mediaClickListener = null;
    private GridSelectionMarker selectionMarker = null;
    private Context context;
    private List<LocalMedia> medias;
    /**
     * In getItemViewType, 0 selects image cells and any other value selects video cells; it is
     * also passed unchanged to both listeners.
     */
    private int folderIndex;
    private LocalMediaFolder folder;
    /**
     * -1 means not computed yet; getCoverSize fills it on first use.
     */
    private int coverSize = -1;
    /**
     * Static, so every adapter instance shares it, and each constructor overwrites it from
     * MediaSelectorConfig.
     */
    public static int maxSelectNum = 9;
    public static boolean showCamera = true; // 是否显示拍照按钮
    private String TAG = "GridMediaAdapter";
    private boolean singleSelect = false;

    /**
     * The media list is read at bind time, while the single-select flag and limits are copied from
     * singletons when the adapter is built.
     */
    public GridMediaAdapter(int index, Context context, LocalMediaFolder folder) {
        this.medias = folder.getMedias();

        this.folderIndex = index;
        this.folder = folder;

        this.context = context;
        this.singleSelect = LocalMediaFolderManager.getInstance().singleSelect;

        this.maxSelectNum = MediaSelectorConfig.getInstance().maxSelectNum;
        this.showCamera = MediaSelectorConfig.getInstance().showCamera;
    }

    /**
     * folderIndex is kept, so the cell kind does not change; every visible row is rebound from the
     * new list.
     */
    public void setFolder(LocalMediaFolder folder) {
        this.folder = folder;
        medias = folder.getMedias();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VIDEO:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_video, parent, false));

            case TYPE_IMAGE_CAMERA:
                return new CameraImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_image_camera, parent, false));

            case TYPE_VIDEO_CAMERA:
                return new CameraVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_video_camera, parent, false));

            case TYPE_IMAGE:
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_grid_image, parent, false));

            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The camera tile takes slot 0, so with showCamera on, adapter position 5 maps to medias
        // index 4.
        int adjustPosition = showCamera ? 1 : 0;

        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_IMAGE:
                final int mediaIndex = position - adjustPosition;
                // Skips binding when the shifted index runs past the current list.
                if (mediaIndex >= medias.size()) {
                    return;
                }
                final LocalMedia localMedia = medias.get(mediaIndex);
                if (null == localMedia) {
                    return;
                }
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                loadImage(imageViewHolder.image, localMedia.getPath());

                // Reads the limit from the config singleton, not the static field, to hide the
                // checkbox in one-item mode.
                if (MediaSelectorConfig.getInstance().maxSelectNum == 1) {
                    imageViewHolder.checkBox.setVisibility(View.GONE);
                }

                // Selection state comes from SelectionManager on every bind, so a recycled holder
                // never keeps the previous item's tick.
                imageViewHolder.checkBox.setSelected(SelectionManager.getInstance().isSelected(localMedia));

                imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounces repeated taps so a double tap opens the item only once.
                        if (DisplayUtils.isFastClick()) {
                            return;
                        }

                        if (null != mediaClickListener) {
                            // The position sent is the adapter position, so it still includes the
                            // camera offset.
                            mediaClickListener.onMediaClick(folderIndex, position, localMedia, folder);
                        }
                    }
                });


                imageViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PropertiesSafeWrapper vals = new PropertiesSafeWrapper();
                        vals.put("from", "from_grid");

                        // The checkbox's own selected flag serves as the current toggle state for
                        // this media.
                        if (imageViewHolder.checkBox.isSelected()) {
                            // 进行取消
                            SelectionManager.getInstance().unselect(localMedia, true);
                            imageViewHolder.checkBox.setSelected(false);

                            vals.put("click_type", "unselect");
                        } else {
                            // 进行选中
                            if (SelectionManager.getInstance().getSelectedMedias().size() >= maxSelectNum) {
                                // Limit reached: with maxSelectNum 9 and 9 items already chosen,
                                // the tap only shows the warning, and no selection change or event
                                // happens.
                                TipsToaster.getInstance().showWarning(String.format(Locale.getDefault(), Application.getInstance().getString(R.string.weibo_select_media_max_num), maxSelectNum));
                                return;
                            }

                            SelectionManager.getInstance().select(localMedia, true);
                            imageViewHolder.checkBox.setSelected(true);

                            vals.put("click_type", "select");
                        }
                        // One event is sent for both directions, told apart by click_type and
                        // tagged as coming from the grid.
                        BossReporter.trackEventWithProps(Application.getInstance(), "boss_local_media_photo_checkbox_click", vals);
                    }
                });

                // Resized to 25dp on every bind, whatever size the layout gives it.
                DisplayUtils.setViewSize(imageViewHolder.checkBox, DisplayUtils.dpToPx(25));

                break;

            case TYPE_VIDEO:
                final int videoIndex = position - adjustPosition;
                // Uses the same camera offset and guards as the image case, and also skips null
                // entries.
                if (videoIndex >= medias.size() || null == medias.get(videoIndex)) {
                    return;
                }
                final LocalMedia video = medias.get(videoIndex);
                loadImage(((VideoViewHolder) holder).video, video.getPath());
                // The whole cell opens a video, whereas an image opens only through its image
                // view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DisplayUtils.isFastClick()) {
                            return;
                        }

                        if (null != mediaClickListener) {
                            mediaClickListener.onMediaClick(folderIndex, position, video, folder);
                        }
                    }
                });
                break;

            case TYPE_VIDEO_CAMERA:
            case TYPE_IMAGE_CAMERA:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DisplayUtils.isFastClick()) {
                            return;
                        }

                        // The camera is refused once the selection is full, with the same warning
                        // as the checkbox.
                        if (SelectionManager.getInstance().getSelectedMedias().size() >= maxSelectNum) {
                            TipsToaster.getInstance().showWarning(String.format(Locale.getDefault(), Application.getInstance().getString(R.string.weibo_select_media_max_num), maxSelectNum));
                            return;
                        }

                        if (null != cameraClickListener) {
                            // Only the folder index is passed, so the listener learns which grid
                            // was tapped.
                            cameraClickListener.onCameraClick(folderIndex);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Folder 0 is the image grid; every other folder is laid out as video.
        if (folderIndex == 0) {
            // 图片
            if (showCamera && position == 0) {
                return TYPE_IMAGE_CAMERA;
            }

            return TYPE_IMAGE;
        } else {
            // 视频
            if (showCamera && position == 0) {
                return TYPE_VIDEO_CAMERA;
            }
            return TYPE_VIDEO;
        }
    }

    @Override
    public int getItemCount() {
        // The camera tile adds one row: 12 media give 13 items.
        if (showCamera) {
            return medias.size() + 1;
        }
        return medias.size();
    }

    /**
     * Returns this so listener setters can be chained.
     */
    public GridMediaAdapter setOnCameraClickListener(OnCameraClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;

        return this;
    }

    public GridMediaAdapter setOnMediaClickListener(OnMediaClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;

        return this;
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkBox;
        private ImageLoaderView image;

        public ImageViewHolder(View itemView) {
            super(itemView);

            checkBox = (ImageView) itemView.findViewById(R.id.checkBox);
            image = (ImageLoaderView) itemView.findViewById(R.id.image);
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageLoaderView video;
        private TextView videoDuration;
        private View videoWrap;

        public VideoViewHolder(View itemView) {
            super(itemView);

            video = (ImageLoaderView) itemView.findViewById(R.id.video);
            videoDuration = (TextView) itemView.findViewById(R.id.video_duration);
            videoWrap = itemView.findViewById(R.id.video_wrap);
        }
    }

    private class CameraVideoViewHolder extends RecyclerView.ViewHolder {

        public CameraVideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CameraImageViewHolder extends RecyclerView.ViewHolder {

        public CameraImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * All grid thumbnails are requested at the shared cover size.
     */
    private void loadImage(ImageLoaderView view, String path) {
        loadImageSized(view, path, getCoverSize());
    }

    public static void loadImageSized(ImageLoaderView view, String path, int size) {
        view.load(Uri.parse("file://" + path))
                .placeholderDrawable(Application.getInstance().getResources().getDrawable(R.drawable.weibo_icon_picture_big_default))
                .errorResId(size)
                .clearTarget();
    }

    private int getCoverSize(){
        if (coverSize == -1) {
            // A quarter of the screen width, for example 270 px on a 1080 px wide screen, computed
            // once and then cached.
            coverSize = DisplayUtils.getScreenWidth()/4;
        }
        return coverSize;
    }

    public interface OnCameraClickListener {
        public void onCameraClick(int folderIndex);
    }

    public interface OnMediaClickListener {
        /**
         * GridMediaAdapter passes the folder index as the first argument and the adapter position
         * as the second.
         */
        public void onMediaClick(int position, int index, LocalMedia localMedia, LocalMediaFolder folder);
    }

    public interface GridSelectionMarker {
    }

}
