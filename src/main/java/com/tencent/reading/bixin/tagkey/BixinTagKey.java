package com.tencent.reading.bixin.tagkey;

import android.text.TextUtils;

import com.tencent.reading.kkvideo.model.KkTag;

/**
 * Names a tag by its id and type, so two copies of one tag find the same cached data.
 */
public final class BixinTagKey {

    private final String id;
    private final String type;

    private BixinTagKey(String id, String type) {
        this.id = id != null ? id : "";
        this.type = type != null ? type : "";
    }

    public static BixinTagKey of(KkTag tag) {
        return new BixinTagKey(tag.getId(), tag.getType());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BixinTagKey)) {
            return false;
        }
        BixinTagKey other = (BixinTagKey) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + type.hashCode();
    }
}
