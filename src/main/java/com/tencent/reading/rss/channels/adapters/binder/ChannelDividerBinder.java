/*
 * Renders the divider row of a channel list. The text is the channel name followed by a divider
 * phrase, and the icon is either an icon-font refresh glyph or a skin-supplied drawable.
 * refreshTheme reads the current skin from AppSkinManager. It runs on every bind and on each
 * AppSkinChangeEvent received through the subscription made in onViewCreated.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChannelDividerBinder extends BaseChannelListItemBinder {

    /**
     * This is the default phrase. refreshTheme overwrites it on each run, either with the skin's
     * content or with this same resource string.
     */
    protected String dividerText = Application.getInstance().getResources().getString(R.string.channel_list_item_divider_text_p2);
    private TextView textView;
    private IconFontView iconView;

    public ChannelDividerBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rss_channel_new_item_divider;
    }

    @Override
    protected void updateBottomView(boolean showBottom, boolean isLast) {
    }

    @Override
    protected void onViewCreated() {
        if (itemView != null) {
            textView = (TextView) itemView.findViewById(R.id.channel_divider_text);
            iconView = (IconFontView) itemView.findViewById(R.id.channel_divider_icon);
            // RxLifecycleAndroid.bindView ends the subscription when itemView is detached.
            // observeOn moves delivery to the main thread because refreshTheme changes views.
            EventBus.getInstance().observe(AppSkinChangeEvent.class).compose(RxLifecycleAndroid.bindView(itemView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onSkinChanged((AppSkinChangeEvent) o);
                        }

                        public void onSkinChanged(AppSkinChangeEvent event) {
                            refreshTheme();
                        }
                    });
        }
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 19;
    }

    //刷新
    public void refreshTheme() {
        // Returns without changes until onViewCreated has found both views.
        if (null == textView || null == iconView) {
            return;
        }
        String color = AppSkinManager.getInstance().getListDividerFontColor();
        Drawable iconBgDrawable = AppSkinManager.getInstance().getListDividerIcon();
        // The skin is applied only when both a colour and an icon drawable are present. If either
        // is missing, the default text colour and the refresh glyph are restored and the
        // background is cleared.
        if (TextUtils.isEmpty(color) || null == iconBgDrawable) {
            textView.setTextColor(context.getResources().getColor(R.color.channel_list_item_new_divider_text));

            iconView.setText(R.string.icon_refresh);
            iconView.setBackgroundDrawable(null);
        } else {
            // Color.parseColor throws IllegalArgumentException when the skin colour string is not
            // a colour it can parse.
            textView.setTextColor(Color.parseColor(color));
            // The glyph text is cleared so that only the skin drawable shows.
            iconView.setText("");
            iconView.setBackgroundDrawable(iconBgDrawable);
        }

        String content = AppSkinManager.getInstance().getListDividerContent();
        if (!TextUtils.isEmpty(content)) {
            dividerText = content;
        }else{
            dividerText = Application.getInstance().getResources().getString(R.string.channel_list_item_divider_text_p2);
        }
        // A null channel name becomes empty, leaving just the phrase. The adapter's channel itself
        // must be non-null here.
        textView.setText(StringUtils.nullToEmpty(getChannelAdapter().getChannel().getChannelName()) + dividerText);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // Refreshing after the base binding lets a recycled row pick up the current skin.
        refreshTheme();
    }

}
