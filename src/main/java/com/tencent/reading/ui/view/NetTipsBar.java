/*
 * Displays a network-state bar whose colours follow the app skin. The constructor reads the
 * offline flag, inflates the layout and subscribes to skin changes for as long as the view lives.
 * Making the bar visible while it is not flagged visible triggers refresh. refresh checks the
 * offline-list file on a worker thread, sets the text on the UI thread, and makes a tap open
 * network settings. show sets visible before its setVisibility call, so that call skips refresh
 * and keeps the caller's text. markHidden then clears the flag, so a later setVisibility(VISIBLE)
 * refreshes again.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.config.NetworkUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NetTipsBar extends ConstraintLayout {

    private Context context;
    private TextView textView;
    private IconFont arrowIcon;
    private IconFont closeIcon;
    /**
     * Written on the worker thread in refresh and read in updateText after the post to the UI
     * thread.
     */
    private boolean hasOfflineData = false;
    private boolean offlineEnabled = false;
    protected ThemeManager themeManager;
    private boolean visible;

    public NetTipsBar(Context context) {
        this(context, null);
    }

    public NetTipsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ReadingStyleables.NetTipsBar);
        // Index 0 of the styleable, false when unset; offline text appears only when this is true.
        offlineEnabled = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initView(context);
    }

    public void prepare(Context context) {
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.net_tips_bar_layout, this, true);
        textView = findViewById(R.id.net_tips_text);
        arrowIcon = findViewById(R.id.net_tips_img_arrow);
        closeIcon = findViewById(R.id.net_tips_img_close);
        DisplayUtils.setIconSize(closeIcon, DisplayUtils.dpToPx(20));

        themeManager = ThemeManager.getInstance();

        // bindView ends the subscription with the view's lifecycle, and observeOn keeps the colour
        // updates on the main thread.
        EventBus.getInstance().toObservable(AppSkinChangeEvent.class)
                    .compose(RxLifecycleAndroid.bindView(NetTipsBar.this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AppSkinChangeEvent>() {
                        @Override
                        public void call(AppSkinChangeEvent appSkinChangeEvent) {
                            onSkinChanged(appSkinChangeEvent);
                        }

                        private void onSkinChanged(AppSkinChangeEvent event) {
                            updateColors();
                            invalidate();
                        }
                    });
            // Colours are applied once here so the bar is styled before any skin event arrives.
            updateColors();
    }

    /** The bar takes the colours of the current skin. */
    public void applyTheme(Context context) {
        updateColors();
        invalidate();
    }

    private void updateColors() {
        String bgColorStr = AppSkinManager.getInstance().getRefreshBarColor();
        String textColorStr = AppSkinManager.getInstance().getRefreshBarFontColor();
        // Skin colours are used only when both strings are non-empty; otherwise the resource
        // defaults apply. Color.parseColor throws on a malformed string.
        if (!TextUtils.isEmpty(textColorStr) && !TextUtils.isEmpty(bgColorStr)) {
            int bgColor = Color.parseColor(bgColorStr);
            int textColor = Color.parseColor(textColorStr);
            setBackgroundColor(bgColor);
            textView.setTextColor(textColor);
            closeIcon.setIconColor(textColor);
            arrowIcon.setIconColor(textColor);
        } else {
            int bgColor = getContext().getResources().getColor(R.color.girview_bg_color);
            int textColor = getContext().getResources().getColor(R.color.girview_text_color);
            setBackgroundColor(bgColor);
            textView.setTextColor(textColor);
            arrowIcon.setIconColor(textColor);
            closeIcon.setIconColor(textColor);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The flag is true only inside show, so a plain show-from-hidden refreshes the tip text.
        if (visibility == View.VISIBLE && !visible) {
            refresh();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the dimension exactly, whatever the parent offers; the width
        // spec is passed unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Application.getInstance().getResources().getDimensionPixelSize(R.dimen.girlview_height),
                MeasureSpec.EXACTLY));
    }

    public void show(String text, boolean showArrow, View.OnClickListener clickListener) {
        // Null or empty text leaves the bar unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.visible = true;
        setVisibility(View.VISIBLE);
        textView.setText(text);
        // INVISIBLE keeps the arrow's space, so the text does not shift.
        arrowIcon.setVisibility(showArrow ? VISIBLE : View.INVISIBLE);
        // A null listener keeps whatever click listener is already set, such as the one from
        // refresh.
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick drops rapid repeat taps.
                if(DisplayUtils.isFastClick()) {
                    return;
                }
                setVisibility(View.GONE);
            }

        });

        markHidden();
    }

    private void markHidden() {
        this.visible = false;
    }

    public void refresh() {
        // The file check does disk I/O, so it runs on the executor, and only the text update is
        // posted back.
        TaskExecutor.execute(new NamedTask("NetTipsBar_refreshUI") {
            @Override
            public void run() {
                hasOfflineData = new File(AppDirs.onlineListFile).exists();
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        updateText();
                    }
                });
            }
        }, 3);
        // This replaces any listener set by show, so after a refresh a tap always opens settings.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openNetworkSettings();
            }
        });
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DisplayUtils.isFastClick()) {
                    return;
                }
                setVisibility(View.GONE);
            }
        });
    }

    private void openNetworkSettings() {
        // APN networks open APN settings and report an extra event; other networks open wireless
        // settings. Both paths report the bar click.
        if (NetworkUtils.isApnNetwork(context)) {
            BossReporter.trackEvent(context,"boss_apn_change_click");
            Intent intent = new Intent();
            intent.setAction("android.settings.APN_SETTINGS");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.settings.WIRELESS_SETTINGS");
            context.startActivity(intent);
        }
        BossReporter.trackEvent(context, "boss_net_bar_click");
    }

    private void updateText() {
        // The arrow is always shown after a refresh, even when show hid it.
        arrowIcon.setVisibility(VISIBLE);
        // The offline text needs both the file and the attribute; otherwise the text depends on
        // whether the network is APN.
        if (!hasOfflineData || !offlineEnabled) {
            if (NetworkUtils.isApnNetwork(context)) {
                textView.setText(context.getResources().getString(R.string.string_apn_tips_text));
            } else {
                textView.setText(context.getResources().getString(R.string.string_net_tips_text));
            }
        } else {
            textView.setText(context.getResources().getString(R.string.string_net_tips_goto_offline_text));
        }
    }
}
