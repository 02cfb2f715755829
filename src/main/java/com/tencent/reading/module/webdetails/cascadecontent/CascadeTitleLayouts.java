/*
 * Prepares ready-measured text layouts for related-news items so they can be drawn without
 * measuring at bind time. For each item it picks the title text by resolved item type, builds a
 * layout with the width and font size CascadeLayoutSizes gives for that type, and rebuilds it
 * trimmed when it runs past two lines. Ad items also get a one-line layout of their source name.
 * The results are stored on the items themselves, and the one instance is created lazily behind
 * double-checked locking.
 */
package com.tencent.reading.module.webdetails.cascadecontent;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.module.comment.layout.CommentLayoutHelper;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.channels.ChannelNameGetter;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class CascadeTitleLayouts {
    /**
     * volatile so the unlocked first check in getInstance cannot see a partly constructed
     * instance.
     */
    private static volatile CascadeTitleLayouts instance;
    public static final int lineSpacingExtra = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.related_item_title_lineSpacingExtra);
    public static final int textColor = Application.getInstance().getResources().getColor(R.color.cy_pi_item_text_gray);
    public static final int textSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channel_list_item_small_textSize);
    /**
     * Fixed at class load from the screen width then; used only for the ad source-name line.
     */
    public static final int titleWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(178);

    private CascadeTitleLayouts() {
    }

    public static CascadeTitleLayouts getInstance() {
        if (instance == null) {
            synchronized (CascadeTitleLayouts.class) {
                if (instance == null) {
                    instance = new CascadeTitleLayouts();
                }
            }
        }
        return instance;
    }

    /**
     * Works on the items in place; a null list does nothing and anything that is not a
     * RelateNewsItem is skipped.
     */
    public void buildItemLayouts(List<Item> list) {
        CharSequence relate_title;
        if (list != null) {
            for (Item item : list) {
                if (item instanceof RelateNewsItem) {
                    RelateNewsItem relateNewsItem = (RelateNewsItem) item;
                    int resolveItemType = CascadeContentAdapter.resolveItemType(relateNewsItem);
                    // Only type 148 keeps its own title; other types start empty and keep that
                    // unless the type check below replaces it.
                    if (148 != resolveItemType) {
                        relate_title = "";
                    } else if (4 == relateNewsItem.getType()) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        relate_title = spannableStringBuilder;
                        spannableStringBuilder.append("进入「");
                        // Points at the opening bracket, e.g. title "科技" (length 2): the bracket
                        // is at index 2, spanEnd is 2 + 2 + 2 = 6, and the exclusive span covers
                        // indices 2 to 5, both brackets included.
                        int length = spannableStringBuilder.length() - 1;
                        // highlight the channel name together with its surrounding brackets
                        int spanEnd = relateNewsItem.getRelate_title().length() + length + 2;
                        spannableStringBuilder.append(relateNewsItem.getRelate_title());
                        spannableStringBuilder.append("」频道，查看更多");
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffea2e2b")), length, spanEnd, 0);
                    } else {
                        relate_title = relateNewsItem.getRelate_title();
                    }
                    // These five types show the channel name instead of a title, so whatever was
                    // chosen above is discarded.
                    if (resolveItemType == 1 || resolveItemType == 0 || resolveItemType == 147 || resolveItemType == 13 || resolveItemType == 7) {
                        relate_title = new ChannelNameGetter().getName(relateNewsItem);
                    }
                    if (!StringUtils.isEmpty(relate_title)) {
                        // Every type that can reach here with text is mapped in
                        // CascadeLayoutSizes, so its real width is used rather than the 0 default.
                        relateNewsItem.setTextLayout(createTitleLayout(relate_title, CascadeLayoutSizes.getWidth(resolveItemType), resolveItemType), CascadeContentAdapter.resolveItemType(relateNewsItem));
                    }
                    if (RadUtils.isRadItem(relateNewsItem)) {
                        relateNewsItem.setTopicLayout(CommentLayoutHelper.createLayout(relateNewsItem.getSrcName(), titleWidth, 1, textSize, textColor, false, false, true, true));
                    }
                }
            }
        }
    }

    /**
     * Returns null when the builder yields no layout; layouts of one or two lines are returned as
     * built.
     */
    protected Layout createTitleLayout(CharSequence charSequence, int i, int i2) {
        Layout buildStaticLayout = buildStaticLayout(charSequence, i, i2);
        if (buildStaticLayout == null) {
            return null;
        }
        return buildStaticLayout.getLineCount() > 2 ? ellipsizeLayout(buildStaticLayout, charSequence, i, i2) : buildStaticLayout;
    }

    protected Layout buildStaticLayout(CharSequence charSequence, int i, int i2) {
        TextLayoutBuilder textLayoutBuilder = new TextLayoutBuilder();
        textLayoutBuilder.setShouldCacheLayout(true);
        textLayoutBuilder.setIncludeFontPadding(true);
        textLayoutBuilder.setWidth(i);
        textLayoutBuilder.setEllipsize(TextUtils.TruncateAt.END);
        textLayoutBuilder.setTextSpacingExtra((float) lineSpacingExtra);
        textLayoutBuilder.setText(charSequence);
        // Type 148 is centred and ignores the user text scale; others scale and truncate, e.g. 16
        // px at scale 1.15 gives 18.
        if (i2 == 148) {
            textLayoutBuilder.setAlignment(Layout.Alignment.ALIGN_CENTER);
            textLayoutBuilder.setTextSize(CascadeLayoutSizes.getTextSize(i2));
        } else {
            textLayoutBuilder.setTextSize((int) (CascadeLayoutSizes.getTextSize(i2) * SettingManager.getInstance().getTextScale()));
        }
        return textLayoutBuilder.build();
    }

    private Layout ellipsizeLayout(Layout layout, CharSequence charSequence, int i, int i2) {
        // getLineEnd(1) is the offset just past the second line; dropping two more characters
        // makes room for the dots, e.g. end 40 keeps 38 characters plus "..." for 41.
        CharSequence subSequence = charSequence.subSequence(0, layout.getLineEnd(1) - 2);
        CharSequence charSequence2 = "";
        // Spanned text such as the type-148 jump bar is not a String, so it is rebuilt from the
        // cut text without the dots and keeps its colour span.
        if (subSequence instanceof String) {
            charSequence2 = subSequence.toString() + "...";
        }
        if (!StringUtils.isEmpty(charSequence2)) {
            subSequence = charSequence2;
        }
        return buildStaticLayout(subSequence, i, i2);
    }
}
