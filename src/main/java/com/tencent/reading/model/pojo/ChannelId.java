/*
 * Carries per-item metadata for a channel listing, such as ids, counts, tag styling, a comment and
 * two expression infos. It moves through Android Parcels and Java serialization, and toString
 * renders it as fastjson text. Identity is by id alone, since equals and hashCode ignore every
 * other field. Every constructor first sets groupId to an empty string and color to -758923, and
 * the Parcel constructor then overwrites both with the parceled values. writeToParcel and the
 * Parcel constructor must list the fields in the same order and with the same types.
 */
package com.tencent.reading.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.rss.RssComment;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class ChannelId implements Parcelable, Serializable {
    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor, and allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<ChannelId> CREATOR = new Parcelable.Creator<ChannelId>() {
        @Override
        public ChannelId[] newArray(int size) {
            return new ChannelId[size];
        }

        @Override
        public ChannelId createFromParcel(Parcel source) {
            return new ChannelId(source);
        }
    };
    private static final long serialVersionUID = -8475196504981880574L;
    public String a_ver;
    public String articleType;
    public String cat_color;
    public String cat_desc;
    public String chlid;
    public int color;
    public RssComment comment;
    public String comments;
    public RssExpressionInfo expressionInfo;
    public RssExpressionInfo expressionInfo2;
    public String exist;
    public String groupId;
    public String hidepic;
    public String id;
    /**
     * The only field that writeToParcel does not write, so an instance rebuilt from a Parcel has
     * it false.
     */
    public boolean isFixPosition;
    public String like_info;
    public String notecount;
    public String share_count;
    public int stick;
    public String supportNum;
    public String tag_color;
    public String tag_content;
    public String tagid;
    public long timestamp;
    public String title;
    public String type;
    public String unSupportNum;
    public String video_hits;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts groupId as an empty string rather than null and sets color to its default. The other
     * reference fields stay null.
     */
    public ChannelId() {
        this.groupId = "";
        this.color = -758923;
    }

    /**
     * Sets the same defaults as the no-argument constructor, plus the given id, which may be null.
     */
    public ChannelId(String id) {
        this.groupId = "";
        this.color = -758923;
        this.id = id;
    }

    public boolean isFixPosition() {
        return this.isFixPosition;
    }

    public void setFixPosition(boolean fixPosition) {
        this.isFixPosition = fixPosition;
    }

    public String getSupportNum() {
        return StringUtils.nullToEmpty(this.supportNum);
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    /**
     * Returns the raw field, which can be null, unlike the getters that pass through StringUtils.
     * The same holds for getTitle, getTag_color, getTag_content, getShare_count, getComment and
     * both expression-info getters.
     */
    public String getLike_info() {
        return this.like_info;
    }

    public void setLike_info(String like_info) {
        this.like_info = like_info;
    }

    /**
     * Uses StringUtils.orEmpty, while getSupportNum, getVideo_hits and getComments use
     * nullToEmpty. The other string getters here that wrap a field also use orEmpty.
     */
    public String getNotecount() {
        return StringUtils.orEmpty(this.notecount);
    }

    public void setNotecount(String notecount) {
        this.notecount = notecount;
    }

    public String getVideo_hits() {
        return StringUtils.nullToEmpty(this.video_hits);
    }

    public void setVideo_hits(String video_hits) {
        this.video_hits = video_hits;
    }

    public RssComment getComment() {
        return this.comment;
    }

    public void setComment(RssComment comment) {
        this.comment = comment;
    }

    public String getId() {
        return StringUtils.orEmpty(this.id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComments() {
        return StringUtils.nullToEmpty(this.comments);
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGroupId() {
        return StringUtils.orEmpty(this.groupId);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public RssExpressionInfo getExpressionInfo() {
        return this.expressionInfo;
    }

    public void setExpressionInfo(RssExpressionInfo expressionInfo) {
        this.expressionInfo = expressionInfo;
    }

    public RssExpressionInfo getExpressionInfo2() {
        return this.expressionInfo2;
    }

    public void setExpressionInfo2(RssExpressionInfo expressionInfo2) {
        this.expressionInfo2 = expressionInfo2;
    }

    /**
     * Two objects are equal when the other's getId() matches this object's raw id field. Since
     * String.equals(null) is false, an instance whose id is null equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ChannelId) {
            return ((ChannelId) obj).getId().equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes on id alone, consistent with equals. A missing id hashes as empty.
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getExist() {
        return StringUtils.orEmpty(this.exist);
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getHidepic() {
        return StringUtils.orEmpty(this.hidepic);
    }

    public void setHidepic(String hidepic) {
        this.hidepic = hidepic;
    }

    public String getArticleType() {
        return StringUtils.orEmpty(this.articleType);
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getA_ver() {
        return StringUtils.orEmpty(this.a_ver);
    }

    public void setA_ver(String a_ver) {
        this.a_ver = a_ver;
    }

    public String getUnSupportNum() {
        return StringUtils.orEmpty(this.unSupportNum);
    }

    public void setUnSupportNum(String unSupportNum) {
        this.unSupportNum = unSupportNum;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public int getStick() {
        return this.stick;
    }

    public String getType() {
        return StringUtils.orEmpty(this.type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTagid() {
        return StringUtils.orEmpty(this.tagid);
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getChlid() {
        return StringUtils.orEmpty(this.chlid);
    }

    public void setChlid(String chlid) {
        this.chlid = chlid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTag_color() {
        return this.tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getTag_content() {
        return this.tag_content;
    }

    public void setTag_content(String tag_content) {
        this.tag_content = tag_content;
    }

    public String getShare_count() {
        return this.share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    /**
     * Writes 27 values in a fixed order: strings, three nested Parcelables (comment, then
     * expressionInfo, with expressionInfo2 last), the int stick, the int color and the long
     * timestamp. The Parcel constructor reads in exactly this order. Inserting or reordering a
     * field on one side only would shift every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.comments);
        dest.writeString(this.groupId);
        // Nested objects are written with writeParcelable so that the matching readParcelable can
        // restore their class.
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.expressionInfo, flags);
        dest.writeString(this.articleType);
        dest.writeString(this.a_ver);
        dest.writeString(this.notecount);
        dest.writeString(this.supportNum);
        dest.writeString(this.unSupportNum);
        dest.writeString(this.like_info);
        dest.writeString(this.share_count);
        dest.writeString(this.video_hits);
        dest.writeString(this.exist);
        dest.writeString(this.hidepic);
        dest.writeInt(this.stick);
        dest.writeString(this.type);
        dest.writeString(this.tagid);
        dest.writeString(this.chlid);
        dest.writeString(this.title);
        dest.writeInt(this.color);
        dest.writeLong(this.timestamp);
        dest.writeString(this.cat_desc);
        dest.writeString(this.cat_color);
        dest.writeString(this.tag_color);
        dest.writeString(this.tag_content);
        dest.writeParcelable(this.expressionInfo2, flags);
    }

    /**
     * Sets the same defaults as the other constructors before reading, and both are then
     * overwritten. A null groupId written to the Parcel therefore comes back as null, not as an
     * empty string.
     */
    public ChannelId(Parcel in) {
        this.groupId = "";
        this.color = -758923;
        this.id = in.readString();
        this.comments = in.readString();
        this.groupId = in.readString();
        // Passes RssComment's class loader so readParcelable can find and create the nested class.
        // The expression-info reads do the same with RssExpressionInfo.
        this.comment = (RssComment) in.readParcelable(RssComment.class.getClassLoader());
        this.expressionInfo = (RssExpressionInfo) in.readParcelable(RssExpressionInfo.class.getClassLoader());
        this.articleType = in.readString();
        this.a_ver = in.readString();
        this.notecount = in.readString();
        this.supportNum = in.readString();
        this.unSupportNum = in.readString();
        this.like_info = in.readString();
        this.share_count = in.readString();
        this.video_hits = in.readString();
        this.exist = in.readString();
        this.hidepic = in.readString();
        // stick is read with readInt at position 16, matching writeInt in writeToParcel. Reading
        // it as a different type than was written would corrupt every later field.
        this.stick = in.readInt();
        this.type = in.readString();
        this.tagid = in.readString();
        this.chlid = in.readString();
        this.title = in.readString();
        // color and timestamp follow title as an int and a long, the last primitives before the
        // four trailing strings.
        this.color = in.readInt();
        this.timestamp = in.readLong();
        this.cat_desc = in.readString();
        this.cat_color = in.readString();
        this.tag_color = in.readString();
        this.tag_content = in.readString();
        // expressionInfo2 was written last, so it is read last. Fields appended after it on both
        // sides leave the earlier positions unchanged.
        this.expressionInfo2 = (RssExpressionInfo) in.readParcelable(RssExpressionInfo.class.getClassLoader());
    }
}
