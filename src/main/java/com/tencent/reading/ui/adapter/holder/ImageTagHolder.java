package com.tencent.reading.ui.adapter.holder;

import com.tencent.reading.job.image.ImageDownloadManager;

/**
 * The tag of a list cell showing a picture: the download of the picture, cancelled when the cell
 * is recycled.
 */
public class ImageTagHolder {
    public ImageDownloadManager.DownloadTask loader;
}
