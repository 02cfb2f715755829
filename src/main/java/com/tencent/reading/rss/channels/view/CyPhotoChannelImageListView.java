/*
 * Inflates a layout holding a list that does not scroll and a footer text view, and shows an
 * adapter's rows in it, three by default. setAdapter chooses the footer state. If rows are hidden,
 * the footer shows how many, and a click expands the list. After that, if fetchMore is set, it
 * turns into a "more" entry that calls FooterListener.onFooterClick. getGalleryPhotoPositon builds
 * one position per shown child, using the display width read at init.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.UnScrollListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class CyPhotoChannelImageListView extends LinearLayout {

    /**
     * Both strings are read once when the class loads; the formatter is filled by MessageFormat
     * with the number of rows beyond the first three.
     */
    private static final String textFormatter = Application.getInstance().getResources().getString(R.string.photo_channel_list_item_imagelist_footer_textFormatter);
    private static final String moreText = Application.getInstance().getResources().getString(R.string.photo_channel_list_item_imagelist_footer_more);
    private TextView footerView = null;
    private UnScrollListView listView = null;
    private FooterListener footerListener = null;
    private int imageWidth = 0;

    /**
     * Shared by every "more" footer state; with no listener set, a click does nothing.
     */
    private View.OnClickListener footerClickHandler = new View.OnClickListener(){
        public void onClick(View v) {
            if (footerListener != null) {
                footerListener.onFooterClick();
            }
        }
    };

    /**
     * onFooterClick is for the "more" footer; onExpand is called after the hidden rows are shown.
     */
    public static interface FooterListener {
        public void onFooterClick();
        public void onExpand();
    }

    public CyPhotoChannelImageListView(Context context) {
        super(context);
        initView();
    }

    public CyPhotoChannelImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CyPhotoChannelImageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CyPhotoChannelImageListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    public void setFooterClickListener(FooterListener listener) {
        this.footerListener = listener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_rss_channel_photo_image_listview, this);
        listView = (UnScrollListView)findViewById(R.id.list);
        footerView = (TextView)findViewById(R.id.listfooter);
        imageWidth = DisplayUtils.getDisplayWidth(Application.getInstance());
    }

    public void setAdapter(BaseAdapter adapter, boolean expandAll, final boolean fetchMore) {
        if (adapter != null) {
            int defaultCount = 3;
            if (expandAll) {
                // With expandAll every row is shown, so the count can never exceed defaultCount
                // and no row-count footer appears.
                defaultCount = adapter.getCount();
            }
            listView.setAdapter(adapter, defaultCount);
            // With 5 rows and no expandAll, 5 > 3 gives a footer for 2 hidden rows. With expandAll
            // and 5 rows, 5 > 3, so fetchMore shows "more". With expandAll and 2 rows, the footer
            // is hidden even if fetchMore is set.
            if (adapter.getCount() <= defaultCount) {
                if (defaultCount > 3 && fetchMore) {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setText(moreText);
                    footerView.setOnClickListener(footerClickHandler);
                } else {
                    footerView.setVisibility(View.GONE);
                }
            } else {
                footerView.setVisibility(View.VISIBLE);
                footerView.setText(MessageFormat.format(textFormatter,  adapter.getCount() - 3));
                // A new listener is made on each call, so it captures the current fetchMore; after
                // expanding, it either swaps to the "more" handler or hides the footer.
                footerView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        listView.expandAll();
                        if (footerListener != null) {
                            footerListener.onExpand();
                        }
                        if (fetchMore) {
                            footerView.setText(moreText);
                            footerView.setOnClickListener(footerClickHandler);
                        } else {
                            footerView.setVisibility(GONE);
                        }
                    }
                });
            }
        } else {
            // A null adapter clears the list with zero visible rows and hides the footer.
            listView.setAdapter(null, 0);
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 计算子View具体位置
     *
     * @return ArrayList
     */
    public ArrayList<GalleryPhotoPositon> getGalleryPhotoPositon() {
        ArrayList<GalleryPhotoPositon> positions = new ArrayList<GalleryPhotoPositon>();
        // Only the children counted by getExpandedCount are read; each position is built with
        // offset 0 and the display width.
        for (int i = 0; i < listView.getExpandedCount(); i++) {
            GalleryPhotoPositon position = GalleryPhotoPositon.create(listView
                    .getChildAt(i), 0, imageWidth);
            positions.add(position);
        }
        return positions;
    }
}
