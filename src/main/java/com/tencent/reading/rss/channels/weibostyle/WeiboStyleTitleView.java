/*
 * A title block for Weibo-style cards that can show a rank badge before the text. bindItem first
 * picks hot or normal text styling. It shows the badge only when the caller marks the item hot and
 * its top index is 1 to 10, and then sets the text from buildTitle. With the badge, the first line
 * is indented to clear it; without the badge, the abstract or the plain title is shown.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.hotspot.feeds.HotSpotTypeResolver;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;

/**
 * 微博样式的标题
 */
public class WeiboStyleTitleView extends FrameLayout {
    /**
     * The badge width in pixels is read from dp34 once at construction and scaled by the text
     * scale at bind time.
     */
    private int indentWidth;
    private TextView titleView;
    private WeiboTopIndexView topIndexView;

    public WeiboStyleTitleView(Context context) {
        this(context, null);
    }

    public WeiboStyleTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboStyleTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens();
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_weibo_stytle_title, this);
        topIndexView = (WeiboTopIndexView) findViewById(R.id.top_index_view);
        titleView = (TextView) findViewById(R.id.main_title_tv);
    }

    private void loadDimens() {
        indentWidth = getResources().getDimensionPixelSize(R.dimen.dp34);
    }

    public void bindItem(Item item, boolean isHot) {
        System.currentTimeMillis();
        if (item == null) {
            return;
        }
        applyTextStyle(item);
        int topIndex = getTopIndex(item);
        // Styling depends only on isPicShowType29, while the badge needs both isHot and a valid
        // index. So a hot-styled title can appear without a badge.
        boolean showIndex = isHot && isTopIndexValid(topIndex);
        if (showIndex) {
            topIndexView.setTopIndex(topIndex);
        } else {
            // setTopIndex makes the badge visible itself, so this branch has to hide it to clear a
            // badge left by an earlier bind.
            topIndexView.setVisibility(GONE);
        }
        titleView.setText(buildTitle(item, showIndex));
    }

    private CharSequence buildTitle(Item item, boolean showTopIndex) {
        if (item == null){
            return "";
        }
        CharSequence title ;
        if (showTopIndex) {
            String titleText = item.getTitle();
            SpannableString spannableString = new SpannableString(titleText);
            title = spannableString;
            int separatorWidth = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp8);
            // The indent is the scaled badge width plus an 8dp gap. For example, at 2x density and
            // text scale 1.2, (int)(68 * 1.2) + 16 = 81 + 16 = 97 px.
            int startWidth = (int) (indentWidth * SettingManager.getInstance().getTextScale()) + separatorWidth;
            // LeadingMarginSpan.Standard(first, 0) indents only the first line. Text beside the
            // badge is pushed right, and later lines start at the left edge.
            spannableString.setSpan(new LeadingMarginSpan.Standard(startWidth, 0), 0, titleText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (ChannelItemTypes.isAbstractEnabled(item)) {
            title = item.getBstract();
            if (TextUtils.isEmpty(title)) {//摘要为空时显示标题
                title = item.getTitle();
            }
        } else {//如果不是摘要新闻那就是普通标题
            title = item.getTitle();
        }
        return title;
    }

    private void applyTextStyle(Item item){
        if (HotSpotTypeResolver.getInstance().isPicShowType29(item)) {
            applyHotStyle();
        }else{
            applyNormalStyle();
        }
    }

    /**
     * Bold typeface and extra line spacing are set only here. applyNormalStyle resets both.
     */
    private void applyHotStyle() {
        ListTitleTextLayoutParam layoutParam = HotTitleStyleProvider.getInstance().getTitleLayoutParam();
        titleView.setMaxLines(layoutParam.maxLines);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Adds 10 px of extra spacing with a multiplier of 1.
        titleView.setLineSpacing(10, 1);
        // Both styles use the same pixel text size from ChannelListStyle.titlePaint. Max lines and
        // color come from each style's provider.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChannelListStyle.titlePaint.getTextSize());
        titleView.setTextColor(layoutParam.textColor);
    }

    private void applyNormalStyle() {
        ListTitleTextLayoutParam layoutParam = NormalTitleStyleProvider.getInstance().getTitleLayoutParam();
        titleView.setMaxLines(layoutParam.maxLines);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleView.setLineSpacing(0, 1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChannelListStyle.titlePaint.getTextSize());
        titleView.setTextColor(layoutParam.textColor);
    }

    private static int getTopIndex(Item item){
        return ItemFields.getTopIndex(item);
    }

    private static boolean isTopIndexValid(int topIndex) {
        // The valid range is 1 to 10 inclusive: 10 passes, while 0 and 11 hide the badge.
        return topIndex > 0 && topIndex < 11;
    }

}
