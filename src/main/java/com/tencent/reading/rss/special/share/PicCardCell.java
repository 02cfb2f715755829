/*
 * Share card that renders one list entry as an image. It takes the host adapter's child view for
 * the stored position and view type, then hides the function bar, bottom divider and header and
 * makes the view non-clickable. Its timestamp prefers the item's own time text.
 */
package com.tencent.reading.rss.special.share;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleHeaderView;
import com.tencent.reading.rss.special.SpecialReportBaseAdapter;
import com.tencent.readingplus.R;

/**
 * 列表页的item分享
 */
public class PicCardCell extends ShareCardPage {
    private SpecialReportBaseAdapter host;
    private int viewType;
    private int position;

    public PicCardCell(SpecialReportBaseAdapter host, int viewType, int position) {
        this.host = host;
        this.viewType = viewType;
        this.position = position;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // Passes position and viewType as the first two getChildView arguments, with null offered
        // as the view to reuse.
        View view = host.getChildView(position, viewType, false, null, parent);
        View bar = view.findViewById(R.id.weibo_style_function_bar);
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }

        View bottomDivider = view.findViewById(R.id.bottom_divider);
        if (bottomDivider != null) {
            bottomDivider.setVisibility(View.GONE);
        }

        View header = view.findViewById(R.id.header);
        // The header is hidden only when it is a WeiboStyleHeaderView; other header views stay
        // visible.
        if (header instanceof WeiboStyleHeaderView) {
            header.setVisibility(View.GONE);
        }
        view.setClickable(false);
        return view;
    }

    @Override
    protected String getTimestamp2() {
        // Falls back to the parent's timestamp when the time text is empty. Returns an empty
        // string when there is no share data or the shared item is not an Item.
        if (shareData != null && shareData.newsItem instanceof Item) {
            String s = ItemFields.getTimeText((Item) shareData.newsItem);
            if (TextUtils.isEmpty(s)) {
                return super.getTimestamp2();
            } else {
                return s;
            }
        }
        return "";
    }

    @Override
    public int getTitleResId() {
        return R.string.icon_longpic64;
    }


    @Override
    public String getShareTypeKey() {
        return "zhuanti_cell_pic";
    }

    @Override
    public String getShareName() {
        return "卡片分享";
    }
}
