/*
 * Builds the intent that opens SvDetailActivity on a tag detail page. buildTagDetail puts into the
 * intent's extras the tag, the tapped item, its list position, the channel id and the source. It
 * also adds the PAGE_ID value that SvTagDetailProvider matches on, and the item list when that
 * list has entries.
 */
package com.tencent.reading.bixin.detail;

import android.content.Context;
import android.os.Bundle;

import com.tencent.reading.bixin.tag.BixinTagItem;
import com.tencent.reading.common.intent.builder.ActivityIntentHolder;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;

public class SvDetailIntentBuilder extends ActivityIntentHolder {

    public SvDetailIntentBuilder(Context context) {
        super(context, SvDetailActivity.class);
    }

    public static SvDetailIntentBuilder obtain(Context context) {
        return new SvDetailIntentBuilder(context);
    }

    public static SvDetailIntentBuilder buildTagDetail(Context context, BixinTagItem bixinTag, Item item, int listPos,
                                                       ArrayList<Item> itemList,
                                                       String chlid,
                                                       String from) {
        SvDetailIntentBuilder contain = SvDetailIntentBuilder.obtain(context);

        // The caller's item is changed in place: its boss_ref_area is set before it is parcelled.
        item.boss_ref_area = "list_article";
        Bundle extras = new Bundle();
        extras.putParcelable("bixin_tag", bixinTag);
        extras.putParcelable("com.tencent.reading.detail", item);
        extras.putString("scheme_from", from);
        extras.putString("com.tencent_news_detail_chlid", chlid);
        extras.putBoolean("only_play_local_data", false);
        extras.putInt("com.tencent_news_list_item", listPos);
        // This value sends the intent to SvTagDetailProvider inside SvDetailActivity.
        extras.putString("PAGE_ID", "PAGE_ID_SV_TAG_DETAIL");
        // A null or empty list is left out, so the receiving provider keeps whatever items its
        // model already holds.
        if (!CollectionUtils.isEmpty(itemList)) {
            extras.putParcelableArrayList("ITEM_LIST", itemList);
        }
        contain.getIntent().putExtras(extras);

        return contain;
    }

}
