package com.tencent.reading.bixin.aggre;

import android.content.Context;
import android.os.Bundle;

import com.tencent.reading.bixin.detail.SvDetailIntentBuilder;
import com.tencent.reading.bixin.tag.BixinTagItem;
import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Opens the video page of one tag: the tag detail page of SvDetailActivity, which lists the tag's
 * videos (cached in AggreRepository when the tag was loaded before).
 */
public class AggreHelper {

    private final Context context;
    private final KkTag tag;
    private final PropertiesSafeWrapper referrer;

    private AggreHelper(Context context, KkTag tag, PropertiesSafeWrapper referrer) {
        this.context = context;
        this.tag = tag;
        this.referrer = referrer;
    }

    public static AggreHelper create(Context context, KkTag tag, PropertiesSafeWrapper referrer) {
        return new AggreHelper(context, tag, referrer);
    }

    public void open() {
        if (context == null || tag == null) {
            return;
        }
        SvDetailIntentBuilder builder = SvDetailIntentBuilder.obtain(context);
        Bundle extras = new Bundle();
        extras.putParcelable("bixin_tag", new BixinTagItem(tag));
        extras.putString("PAGE_ID", "PAGE_ID_SV_TAG_DETAIL");
        if (referrer != null) {
            extras.putSerializable("referrer", referrer);
        }
        builder.getIntent().putExtras(extras);
        builder.launch();
    }
}
