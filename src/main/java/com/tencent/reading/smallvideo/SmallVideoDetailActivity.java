/*
 * Detail screen for small videos. parseIntent reads the channel, the source scheme, the local-only
 * flag, the item index and a parent item from the intent extras and chooses the item to show.
 * addVideoFragment then places a SmallVideoDetailFragment built from those fields into
 * bixin_video_detail_root.
 */
package com.tencent.reading.smallvideo;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.bixin.video.detail.BixinVideoDetailActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.readingplus.R;

import java.util.Arrays;
import java.util.List;

public class SmallVideoDetailActivity extends BixinVideoDetailActivity {
    private int itemIndex;
    private Item parentItem;

    @Override
    protected void addVideoFragment() {
        try {
            videoFragment = SmallVideoDetailFragment.newInstance(
                    mItem
                    , mChlid
                    , mSchemeFrom
                    , onlyPlayLocalData
                    , itemIndex
            );
            // Added only once, replacing the root's content on the back stack. Any exception is
            // printed and dropped, which leaves the screen without the fragment.
            if (!videoFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.bixin_video_detail_root, videoFragment).addToBackStack(null).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mChlid = bundle.getString("com.tencent_news_detail_chlid");
                    mSchemeFrom = bundle.getString("scheme_from");
                    onlyPlayLocalData = bundle.getBoolean("only_play_local_data", false);
                    itemIndex = bundle.getInt("com.tencent_news_list_item", 0);
                    parentItem = bundle.getParcelable("com.tencent.reading.detail");
                    if (parentItem != null) {
                        // If itemIndex is in range, the parent's special-list entry is used. For
                        // example, with 3 entries, index 2 gives the third entry, while index 3
                        // falls back to the parcelable itself. Any exception here, such as a null
                        // special list, finishes the activity.
                        List<Item> list = Arrays.asList(parentItem.getSpecialListItems());
                        if (list.size() > 0 && list.size() > itemIndex) {
                            mItem = list.get(itemIndex);
                        } else {
                            mItem = bundle.getParcelable("com.tencent.reading.detail");
                        }
                    } else {
                        mItem = bundle.getParcelable("com.tencent.reading.detail");
                    }
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    protected void initReturnSchemes() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
