package com.tencent.reading.model.pojo;

import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.model.pojo.video.VideoTag;
import com.tencent.reading.utils.StringUtils;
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
        return this.photos != null ? this.photos : new ArrayList<PhotoGalleryItem[]>();
    }

    public VideoInfo getVideo() {
        return this.video;
    }

    /**
     * The GIF for a still image: the photos and the GIF photos run in parallel, so the GIF at
     * the still image's position is returned; "" when there is none.
     */
    public String getGifUrl(String imageUrl) {
        if (imageUrl == null || this.photos == null || this.gif_photos == null) {
            return "";
        }
        int index = 0;
        for (PhotoGalleryItem[] group : this.photos) {
            if (group == null) {
                continue;
            }
            for (PhotoGalleryItem photo : group) {
                if (photo != null && (imageUrl.equals(photo.getUrl()) || imageUrl.equals(photo.getOrigUrl()))) {
                    PhotoGalleryItem gif = index < this.gif_photos.length ? this.gif_photos[index] : null;
                    return gif != null ? StringUtils.nullToEmpty(gif.getUrl()) : "";
                }
                index++;
            }
        }
        return "";
    }
}
