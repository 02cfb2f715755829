/*
 * Separator cell whose label, enabled state and colour come from the item's separator field.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.binder.JustWatchViewBinder;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class SeparatorItem extends BaseCell implements MetaCell<Item>{
    /**
     * Fallback colour, parsed once when the class loads.
     */
    private static final int SEPARATOR_COLOR = Color.parseColor("#ff9400");
    public SeparatorItem(Item data) {
        super(data);
    }

    /**
     * Returns a colour value, not a count: no separator or an empty colour string gives the
     * fallback, and a string Color.parseColor rejects is logged and also gives the fallback.
     * Example: "#00ff00" parses; "green!" throws and yields the fallback.
     */
    @Override
    public int getCount() {
        String color = "";
        if (getData().separator != null){
            color = getData().separator.color;
        }
        if (TextUtils.isEmpty(color)){
            return SEPARATOR_COLOR;
        }else{
            try {
                return Color.parseColor(color);
            }catch(Exception e){
                e.printStackTrace();
                return SEPARATOR_COLOR;

            }

        }
    }

    @Override
    public boolean isEnabled() {
        // Enabled only with a separator whose title is non-empty.
        return getData().separator != null && !TextUtils.isEmpty(getData().separator.title);
    }

    @Override
    public String getLabel() {
        // Can return null when a separator exists but its title is null.
        return getData().separator != null ? getData().separator.title : "";
    }

    @Override
    public ItemBinder<? extends MetaCell> createFactory(Context context) {
        // Top and bottom margins both use the dp8 dimension in pixels.
        return new JustWatchViewBinder<>(context)
                .setTopMargin(Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp8))
                .setBottomMargin(Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp8))
                .setMode(-1);
    }


}
