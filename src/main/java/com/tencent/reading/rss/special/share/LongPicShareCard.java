/*
 * Builds a long-image share page: an always-expanded list of the special report, with a header
 * chosen by report type and a footer holding a QR code for the article's share URL. setShareData
 * must run before createView, which returns null when the report or article is missing. After
 * layout, a one-shot pre-draw listener trims a focus report that runs past 1.5 screen heights.
 * Otherwise it caps the list height at the bottom of its last child.
 */
package com.tencent.reading.rss.special.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.special2.view.HotspotSpecialListHeaderView;
import com.tencent.reading.rss.special2.view.SpecialHeader;
import com.tencent.reading.rss.special2.view.SpecialListHeaderView;
import com.tencent.reading.ui.view.DoublyPullRefreshExpandableListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.QrCodeUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.page.SharePage;

/**
 * 长图分享。
 * <p>
 * 依赖{@link DoublyPullRefreshExpandableListView}
 * 、{@link ExpandableZhuantiAdapter}实现
 */
public class LongPicShareCard implements SharePage<ShareData> {

    private ShareData shareData;

    /**
     * Created in createView and returned by getView, so getView yields null until createView
     * succeeds.
     */
    private DoublyPullRefreshExpandableListView listView;

    private final String shareTypeKey;

    public LongPicShareCard(String shareTypeKey) {
        this.shareTypeKey = shareTypeKey;
    }

    @Override
    public View createView(final Context context, ViewGroup parent) {
        SpecialReport report = (SpecialReport) shareData.specialReport;
        final Item article = (Item) shareData.newsItem;
        // Both values are required, because the adapter, header and footer are all built from
        // them.
        if (report == null || article == null) {
            return null;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.share_dialog_top_special_report, parent, false);

        listView = (DoublyPullRefreshExpandableListView) contentView.findViewById(R.id.special_report_listview);
        listView.setFloat(false);

        // 不需要折叠
        listView.setExpandAll(true);

        listView.setSelector(R.drawable.none_selector);
        listView.setGroupIndicator(context.getResources().getDrawable(R.drawable.transparent_pic));

        final ExpandableZhuantiAdapter adapter
                = new ExpandableZhuantiAdapter(context, listView, report,
                "special_long_pic_sharing", article);


        // A focusZhuanti value of exactly 1 selects the focus-style header and the tracking
        // wording; any other value gives the hotspot header.
        boolean isFocus = report.focusZhuanti == 1;

        // header头部view
        SpecialHeader header;
        String wording;
        if (isFocus) {
            header = new SpecialListHeaderView(context);
            wording = "长按识别二维码，追踪最新进展";
        } else {
            header = new HotspotSpecialListHeaderView(context);
            wording = "长按识别二维码，查看全部热点";
        }
        header.setData(report, article);
        // Header and footer are both added before setAdapter, the order ListView has traditionally
        // required for header and footer views.
        listView.addHeaderView(header.getHeaderView());

        // The grey flag only changes the footer logo; the QR code encodes the URL from
        // ShareUtils.buildShareUrl(article, 1).
        boolean needGrey = ShareUtils.isGreyShare(article);

        // footer尾部view
        View footerView = createFooterView(context, listView,
                ShareUtils.buildShareUrl(article, 1),
                wording, needGrey);
        listView.addFooterView(footerView);


        //  设置adapter
        listView.setAdapter(adapter);

        //  展开所有分组
        for (int groupPosition = 0; groupPosition < adapter.getGroupCount(); groupPosition++) {
            // Expanding every group after setAdapter makes all children visible, so child views
            // exist for the height check below.
            listView.expandGroup(groupPosition);
        }

        // The height budget is 1.5 screen heights; for example, 3000 px on a 2000 px screen.
        final int maxHeight = (int) (DisplayUtils.getScreenHeight() * 1.5f);
        final boolean isFocus2 = isFocus;

        //  焦点专题超过最大高度时截断列表；之后按最后一个子view的底部限制列表高度
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first, so the measurement and adjustments run only once,
                // on the first frame after layout.
                listView.getViewTreeObserver().removeOnPreDrawListener(this);
                int childCount = listView.getChildCount();
                if (childCount > 0) {
                    if (isFocus2) {
                        int totalHeight = 0, tmpPosition = 0, count = 0;
                        // Sums child heights from the top, never adding the last child, and stops
                        // at the first child that reaches maxHeight. With maxHeight 3000 and five
                        // 1000 px children it breaks at index 2, so count is 3. With five 600 px
                        // children the loop ends at index 4, count equals childCount, and nothing
                        // is cut.
                        while (tmpPosition < (childCount - 1)) {
                            totalHeight += listView.getChildAt(tmpPosition).getHeight();
                            if (totalHeight >= maxHeight) {
                                break;
                            }
                            ++tmpPosition;
                        }
                        count = tmpPosition + 1;
                        if (count != childCount) {
                            // Passes count - 2 (1 in the example above) to the adapter and reloads
                            // it with the same report. Returning false cancels this frame, so the
                            // list is drawn from the new data.
                            adapter.setSelectedIndex(count - 2);
                            adapter.setReport(report);

                            adapter.notifyDataSetChanged();

                            return false;
                        }
                    }

                    View childAt = listView.getChildAt(childCount - 1);
                    // When the last child's bottom edge doesn't match the list height, the list
                    // stops forcing full expansion, its maximum height is clamped to that bottom,
                    // and it is redrawn.
                    if (childAt != null && childAt.getBottom() != listView.getHeight()) {
                        listView.setExpandAll(false);
                        listView.setMaxHeight(childAt.getBottom());
                        listView.postInvalidate();
                        return false;
                    }
                }
                return true;
            }
        });

        return contentView;
    }

    @Override
    public View getView() {
        return listView;
    }

    @Override
    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * The footer gets a grey or normal logo, an 80 dp QR code only when the URL is non-empty (the
     * QR image is left untouched otherwise), and the supplied wording.
     */
    private static View createFooterView(final Context context,
                                         ViewGroup parent,
                                         String url,
                                         String wording,
                                         boolean needGrey) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_special_list_share_footer_view, parent, false);

        ImageView logoView = root.findViewById(R.id.kb_logo_view);
        // grey
        logoView.setImageResource(needGrey ? R.drawable.special_share_logo_grey : R.drawable.special_share_logo_normal);

        ImageView qrCode = root.findViewById(R.id.qr_code_view);
        if (!TextUtils.isEmpty(url)) {
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(url, DisplayUtils.dpToPx(80));
            qrCode.setImageBitmap(qrCodeBitmap);
        }

        TextView wordingView = root.findViewById(R.id.wording_view);
        wordingView.setText(wording);

        return root;
    }

    @Override
    public String getShareTypeKey() {
        return shareTypeKey;
    }

    @Override
    public int getTitleResId() {
        return R.string.icon_picshare81;
    }

    @Override
    public String getShareName() {
        return "长图分享";
    }

    @Override
    public boolean isExpandable() {
        // Unlike ShareCardPage, this page reports itself as expandable.
        return true;
    }
}
