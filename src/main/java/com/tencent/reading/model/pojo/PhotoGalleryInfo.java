package com.tencent.reading.model.pojo;

import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.model.pojo.video.VideoTag;
import java.io.Serializable;
import java.util.ArrayList;

public class PhotoGalleryInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public PhotoGalleryItem[] gif_photos;
    public ArrayList<PhotoGalleryItem[]> photos;
    public Publisher publisher;
    public VideoTag[] tags;
    public VideoInfo video;

    public PhotoGalleryItem[] getGif_photos() {
        return this.gif_photos;
    }

    public ArrayList<PhotoGalleryItem[]> getPhotos() {
        return this.photos;
    }

    public VideoInfo getVideo() {
        return this.video;
    }

}
