package com.tencent.reading.search.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.subscription.model.Subscribable;

/**
 * A topic tag the user can follow: its id and name, the followers count, and for the sync with
 * the server the account and the pending operation (0 follow, 1 unfollow). Two tags are the same
 * when their names are.
 */
public class FocusTag extends Subscribable {

    /** How a tag's name shows as a title. */
    public static final String SHOW_NAME_FORMAT = "#%s#";

    public String tagId;
    private String tagName;
    private String type;
    private String vtype;
    private String subCount;
    private String chilId;
    private String articleId;
    private String uin;
    private int operation;
    private boolean head;
    private boolean showFooterDivider;

    public FocusTag() {
    }

    public FocusTag(String tagName) {
        this.tagName = tagName;
    }

    public FocusTag(String tagName, String tagId) {
        this.tagName = tagName;
        this.tagId = tagId;
    }

    public FocusTag(String tagName, String tagId, String articleId) {
        this(tagName, tagId);
        this.articleId = articleId;
    }

    protected FocusTag(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
        type = in.readString();
        vtype = in.readString();
        subCount = in.readString();
        chilId = in.readString();
        articleId = in.readString();
        uin = in.readString();
        operation = in.readInt();
        head = in.readInt() != 0;
        showFooterDivider = in.readInt() != 0;
    }

    public static FocusTag fromTagName(String tagName) {
        return new FocusTag(tagName);
    }

    public static final Parcelable.Creator<FocusTag> CREATOR = new Parcelable.Creator<FocusTag>() {
        @Override
        public FocusTag createFromParcel(Parcel in) {
            return new FocusTag(in);
        }

        @Override
        public FocusTag[] newArray(int size) {
            return new FocusTag[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(tagName);
        dest.writeString(type);
        dest.writeString(vtype);
        dest.writeString(subCount);
        dest.writeString(chilId);
        dest.writeString(articleId);
        dest.writeString(uin);
        dest.writeInt(operation);
        dest.writeInt(head ? 1 : 0);
        dest.writeInt(showFooterDivider ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getShowName() {
        return tagName;
    }

    @Override
    public int getSubscriptionType() {
        return TYPE_TAG;
    }

    /** A tag needs a name. */
    public boolean isValid() {
        return !TextUtils.isEmpty(tagName);
    }

    public String getId() {
        return tagId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public String getChilId() {
        return chilId;
    }

    public void setChilId(String chilId) {
        this.chilId = chilId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean isShowFooterDivider() {
        return showFooterDivider;
    }

    public void setShowFooterDivider(boolean showFooterDivider) {
        this.showFooterDivider = showFooterDivider;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FocusTag)) {
            return false;
        }
        return TextUtils.equals(tagName, ((FocusTag) o).tagName);
    }

    @Override
    public int hashCode() {
        return tagName != null ? tagName.hashCode() : 0;
    }
}
