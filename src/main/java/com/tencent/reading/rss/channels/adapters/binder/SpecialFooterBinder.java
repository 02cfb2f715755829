/*
 * Binds the footer of a special-topic block: an optional words line with an icon, a
 * push-notification hint and an optional divider. The caller sets three flags through the setters.
 * hasHeadline picks the layout in getLayoutRes, while showWords and showDivider are read on every
 * bindItem. Inside bindItem the words step runs first, and updatePushHint may then override the
 * visibility of the text and the icon.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.push.notify.NotifyHelper;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class SpecialFooterBinder extends BaseChannelListItemBinder {

    private TextView footerText;
    private IconFont iconFont;
    private View dividerView;
    /**
     * Defaults to true. getLayoutRes reads it, so its value when the layout is requested decides
     * which footer layout is returned.
     */
    boolean hasHeadline = true;
    boolean showWords;
    boolean showDivider;

    public SpecialFooterBinder(Context context) {
        super(context);
    }

    public void setHasHeadline(boolean hasHeadline) {
        this.hasHeadline = hasHeadline;
    }

    public void setShowWords(boolean showWords) {
        this.showWords = showWords;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    protected void onViewCreated() {
        // Later code null-checks the icon and the divider but uses footerText directly, so both
        // layouts are expected to contain the text view.
        if (itemView != null) {
            footerText = (TextView) itemView.findViewById(R.id.channel_special_footer_text);
            dividerView = itemView.findViewById(R.id.rss_head_divider);
            iconFont = (IconFont) itemView.findViewById(R.id.icon);
        }
    }

    @Override
    protected void onPrepareBind() {
    }

    @Override
    public int getLayoutRes() {
        if (hasHeadline) {
            return R.layout.channel_special_footer_layout;
        } else {
            return R.layout.channel_special_footer_layout_no_headline;
        }
    }

    @Override
    protected void updateBottomView(boolean isExclusive, boolean isHead) {
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);

        final String words = item.getZhuantiWords();
        // Words show only when the caller enabled them and the item has some. In both branches the
        // icon follows the text's visibility.
        if (showWords && !StringUtils.isEmpty(words)) {
            footerText.setText(words);
            footerText.setVisibility(View.VISIBLE);
            footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChannelListStyle.specialTitleTextSize);
            footerText.setTextColor(ChannelListStyle.titleTextColor);
            if (iconFont != null) {
                iconFont.setVisibility(View.VISIBLE);
            }
        } else {
            footerText.setVisibility(View.GONE);
            if (iconFont != null) {
                iconFont.setVisibility(View.GONE);
            }
        }

        // Runs after the words step so that, for matching items, the push state decides the final
        // visibility.
        updatePushHint(item);

        if (dividerView != null) {
            if (showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    private void updatePushHint(Item item) {
        // Only items with article type "201" and ptype 3 are affected; for all others the result
        // of the words step stands. The hint shows when push is off in the app settings or when
        // NotifyHelper reports notifications as not enabled. It hides only when both are on.
        if ("201".equals(item.getArticletype()) && item.getPtype() == 3) {
            boolean isPushOpen = SettingManager.getInstance().getSettingInfo().isIfPush();
            boolean isEnable = NotifyHelper.isEnabled(Application.getInstance(), false);
            boolean isPushClose = !isPushOpen || !isEnable;

            if (isPushClose) {
                footerText.setVisibility(View.VISIBLE);
                if (iconFont != null) {
                    iconFont.setVisibility(View.VISIBLE);
                }
            } else {
                footerText.setVisibility(View.GONE);
                if (iconFont != null) {
                    iconFont.setVisibility(View.GONE);
                }
            }
        }
    }
}
