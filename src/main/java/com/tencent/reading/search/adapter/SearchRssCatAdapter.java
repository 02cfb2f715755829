/*
 * Adapter for the RssCatListItem media entries inside one search result. When the list holds
 * exactly one entry, a single media view is built for it. Otherwise each row is inflated from a
 * layout and filled with a round icon, a name cut short when too long, a vip badge, and a click
 * handler that reports with the stats and position given through setStatsAndPosition. setItems
 * copies the given list and drops nulls.
 */
package com.tencent.reading.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.search.helper.SearchReporter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.search.view.SearchSingleRssCatItemView;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.componment.image.DecodeOption;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRssCatAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds only non-null entries and is refilled in place by setItems. It is null until the first
     * setItems call, and getCount and getItem treat that as empty.
     */
    List<RssCatListItem> items;

    private LayoutInflater inflater;
    /**
     * These view fields are overwritten on every type-2 getView call, so they always point at the
     * last row bound.
     */
    private View itemLayout;
    private AsyncImageBroderView iconView;
    private TextView nameView;
    private View vipIcon;
    private DecodeOption imageOption;
    private String chlid;
    private SearchStatsParams statsParams;
    /**
     * The position of this whole list in the search results. It is set by setStatsAndPosition and
     * reported on every click, whichever row was clicked.
     */
    private int position;

    public SearchRssCatAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initImageOption();
    }

    /**
     * Icons are decoded as circles with a corner radius of 14.
     */
    private void initImageOption() {
        imageOption = new DecodeOption();
        imageOption.circle = true;
        imageOption.cornerRadius = 14;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The type depends on list size, not on the row: exactly one entry gives type 1, and any other
     * count gives type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (getCount() == 1) {
            return 1;
        }
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        // Neither branch reuses convertView. A bound row always gets a newly built single view or
        // a newly inflated layout.
        switch (type) {
            case 1:
                if (CollectionUtils.isEmpty(items)) {
                    return view;
                }
                RssCatListItem singleListItem = items.get(position);
                if (singleListItem == null) {
                    return view;
                }
                SearchSingleRssCatItemView singleItem = new SearchSingleRssCatItemView(context);
                view = singleItem;
                singleItem.setType(2);
                singleItem.setData(singleListItem, statsParams, false, false, 0);
                break;
            case 2:
                view = inflater.inflate(R.layout.view_search_rss_cat_list_item, parent, false);
                itemLayout = view.findViewById(R.id.search_rss_cat_item_layout);
                iconView = (AsyncImageBroderView) view.findViewById(R.id.rss_cat_item_icon);
                nameView = (TextView) view.findViewById(R.id.rss_cat_item_name);
                vipIcon = view.findViewById(R.id.rss_cat_item_user_v_icon);

                if (CollectionUtils.isEmpty(items) || position >= items.size()) {
                    break;
                }

                final RssCatListItem listItem = items.get(position);
                if (listItem == null) {
                    break;
                }
                // When the channel id equals that fixed value, the om channel id is used instead.
                chlid = "88888".equals(listItem.getChlid()) ? listItem.getOm_chlid() : listItem.getChlid();
                loadIcon(listItem.getIcon(), iconView);
                String name = "";
                if (!TextUtils.isEmpty(listItem.getChlname())) {
                    name = listItem.getChlname().trim();
                    int maxLength = 7;//最大显示长度为7，否则用...替换
                    // Names are shortened only when every character encodes to one byte in the
                    // platform default charset, which is UTF-8 on Android, so names with Chinese
                    // characters are never cut here. For example, "abcdefghij" has display length
                    // 10 and becomes "abcdefg...".
                    if (name.getBytes().length == name.length() && getDisplayLength(name) > maxLength) {
                        name = name.substring(0, maxLength) + "...";
                    }
                    nameView.setText(name);
                }

                // A positive vip value shows the badge, and zero or below hides it.
                if (listItem.vip > 0) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click is reported only when stats were set. The list's position is
                        // written into the shared statsParams first, and then the click is
                        // reported.
                        if (statsParams != null) {
                            statsParams.setPosition(SearchRssCatAdapter.this.position);
                            SearchReporter.report(statsParams, listItem.getRealMediaId(), "qiehao_single_media");
                        }

                        ClickReporter.reportView(context);

                        MediaHeartCenterIntentBuilder.create(context, listItem, "search_result", -1)
                                .setBossRef("aggregate",
                                        BossCommentParams.build(listItem.getRealMediaId(), "", ""), "match_type", "suggest");
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Reuses the existing list, skips null entries and returns how many were kept, so [a, null, b]
     * returns 2. A null or empty argument leaves the list empty and returns 0.
     */
    public int setItems(List<RssCatListItem> newItem) {
        if (null != items) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        if (null != newItem && newItem.size() > 0) {
            for (RssCatListItem item : newItem) {
                if (item == null) {
                    continue;
                }
                items.add(item);
            }
        }
        return items.size();
    }

    /**
     * Each character outside 0x00 to 0xff is replaced by two characters before counting, so "ab中"
     * measures 4 and an empty name measures 0.
     */
    private int getDisplayLength(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // 汉字长度为2
        return name.replaceAll("[^\\x00-\\xff]", "**").length();
    }


    /**
     * Sets the circular decode option on the view, then sets the URL built from the source with
     * the default head drawable passed alongside it.
     */
    private void loadIcon(String source, AsyncImageView v) {
        v.setDecodeOption(imageOption);
        String imgUrl = ImageUrlBuilder.build(source, null, null, R.drawable.comment_wemedia_head).getUrl();
        v.setUrl(imgUrl);
    }

    public void setStatsAndPosition(SearchStatsParams statsParams, int position) {
        this.statsParams = statsParams;
        this.position = position;
    }
}
