package com.tencent.reading.model.pojo.rose;

import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

/**
 * The author of a rose comment taken from a special: weibo nick and whether the weibo account is
 * verified ("1"), as a person or as a group. A comment with a video carries the video here too:
 * its vid, cover image and duration.
 */
public class RoseDataAttachment implements Serializable {
    private static final long serialVersionUID = 1L;
    public String isOpenMb;
    public String mb_isgroupvip;
    public String mb_isvip;
    public String mb_nick_name;
    public String vid;
    public String img;
    public String duration;

    public String getIsOpenMb() {
        return StringUtils.nullToEmpty(this.isOpenMb);
    }

    public String getMb_isgroupvip() {
        return StringUtils.nullToEmpty(this.mb_isgroupvip);
    }

    public String getMb_isvip() {
        return StringUtils.nullToEmpty(this.mb_isvip);
    }

    public String getMb_nick_name() {
        return StringUtils.nullToEmpty(this.mb_nick_name);
    }

    /** A rose comment by this author, so it is shown like one written in the live. */
    public RoseComment convertToRoseComment() {
        RoseComment comment = new RoseComment();
        comment.mb_nick_name = this.mb_nick_name;
        comment.isOpenMb = this.isOpenMb;
        comment.openMb = "1".equals(this.isOpenMb);
        comment.vip = "1".equals(this.mb_isvip);
        comment.groupVip = "1".equals(this.mb_isgroupvip);
        return comment;
    }

    /** The attached video as the video info a video cell plays and shows the cover of. */
    public VideoInfo convertToPinsVideo() {
        VideoInfo video = new VideoInfo();
        video.vid = this.vid;
        video.img = this.img;
        video.duration = this.duration;
        return video;
    }
}
