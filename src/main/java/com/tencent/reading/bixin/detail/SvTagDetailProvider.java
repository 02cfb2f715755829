/*
 * Builds the fragment for tag detail pages. matches accepts an intent whose PAGE_ID extra equals
 * PAGE_ID_SV_TAG_DETAIL. createFragment makes an SvTagDetailFragment from the extras and wires it
 * to a BixinDetailPresenter. That presenter's model is reused from AggreRepository when one is
 * stored for the tag, and is created for the detail channel otherwise.
 */
package com.tencent.reading.bixin.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.reading.bixin.aggre.AggreRepository;
import com.tencent.reading.bixin.aggre.BixinTagAggreModel;
import com.tencent.reading.bixin.aggre.BixinTagAggreParams;
import com.tencent.reading.bixin.tag.BixinTagItem;
import com.tencent.reading.bixin.tagkey.BixinTagKey;
import com.tencent.reading.bixin.video.detail.SvTagDetailFragment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;

import java.util.ArrayList;

public class SvTagDetailProvider implements DetailProvider {
    @Override
    public boolean matches(Intent intent) {
        // A failure while reading the extras is printed and treated as no match.
        try {
            if (intent != null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                return TextUtils.equals("PAGE_ID_SV_TAG_DETAIL", extras.getString("PAGE_ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Fragment createFragment(Context context, Intent intent) {
        // Null arguments throw in debug builds; otherwise they yield no fragment, which
        // attachFragment treats as nothing to attach.
        if (context == null || intent == null) {
            if (DisplayUtils.isDebug()) {
                throw new NullPointerException("context or intent can not be null");
            } else {
                return null;
            }
        }
        SvTagDetailFragment fragment = SvTagDetailFragment.newInstance(intent.getExtras());
        // Any failure below, such as a missing bixin_tag extra, is printed, and the fragment is
        // still returned without a presenter.
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                BixinTagItem bixinTag = (BixinTagItem) extras.getParcelable("bixin_tag");
                BixinTagAggreModel tagAggreModel = null;
                BixinTagKey bixinTagKey = BixinTagKey.of(bixinTag.tagInfo);
                // Reuses the model stored under "model" for this tag key when the repository holds
                // an entry for it.
                if (AggreRepository.getInstance().contains(bixinTagKey)) {
                    tagAggreModel = (BixinTagAggreModel) AggreRepository.getInstance().get(bixinTagKey).get("model");
                }

                if (tagAggreModel == null) {
                    BixinTagAggreParams detailParams = new BixinTagAggreParams(bixinTag.tagInfo, "kb_news_bixin_tag_aggree_detail_channel");
                    tagAggreModel = new BixinTagAggreModel(detailParams);
                }

                ArrayList<Item> itemList = extras.getParcelableArrayList("ITEM_LIST");

                // A non-empty list from the intent is handed to the model's setItems; otherwise
                // the model's own items are left untouched.
                if (!CollectionUtils.isEmpty(itemList)) {
                    tagAggreModel.setItems(itemList);
                }

                fragment.setPresenter(new BixinDetailPresenter(context, fragment, tagAggreModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
