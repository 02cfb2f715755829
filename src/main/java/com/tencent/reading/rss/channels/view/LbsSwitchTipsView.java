/*
 * Shows a collapsible banner that suggests switching to the channel of the user's located city.
 * showTips only goes ahead when the location carries both a channel and a city and the banner is
 * not already visible. It then records the showing in a frequency tracker, fills the hint with the
 * city name and animates the height from 0 up to the height measured at construction. The switch
 * button posts a channel-switch event and reports acceptance, while the close icon reports
 * refusal; both then animate the banner shut and mark it GONE, acting on the switchInfo stored by
 * showTips.
 */
package com.tencent.reading.rss.channels.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.house.model.City;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.formatter.RegionChannelFormatter;
import com.tencent.reading.rss.event.CodeEvent;
import com.tencent.reading.rss.location.LocationCityHelper;
import com.tencent.reading.rss.location.LocationMap;
import com.tencent.reading.rss.location.RequestFrequencyTracker;
import com.tencent.reading.rss.location.TimeType;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class LbsSwitchTipsView extends FrameLayout {


    private TextView tipsText;
    private IconFont closeIcon;
    private TextView switchCityView;
    /**
     * The content's natural height, measured once in initViews; it is the target when expanding
     * and the starting point when collapsing.
     */
    private int collapsedHeight;

    /**
     * The location last shown; it is kept after dismiss and read by the click listener.
     */
    private LocationCityHelper.CityLocation switchInfo;

    public LbsSwitchTipsView(Context context) {
        super(context);
        initViews();
    }

    public LbsSwitchTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LbsSwitchTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.lbs_switch_tips_view, this);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        switchCityView = (TextView) findViewById(R.id.switch_city_channel_img);
        closeIcon = (IconFont) findViewById(R.id.close_img);

        switchCityView.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);

        ViewUtils.setSizeFromDimen(closeIcon, R.dimen.ds100);

        // Passing 0 for both specs measures as UNSPECIFIED, so the result is the content's own
        // height whatever parent the view later gets.
        measure(0, 0);
        collapsedHeight = getMeasuredHeight(); // 测量完整显示时的高度, 作为展开动画的目标高度
    }

    public boolean showTips(LocationCityHelper.CityLocation switchInfo) {
        if (!canShow(switchInfo)) return false;
        this.switchInfo = switchInfo;
        // Made visible before animating so that the expansion from height 0 can be seen; this also
        // makes canShow reject further calls until the banner is dismissed.
        setVisibility(VISIBLE);
        // Counts each showing; the close handler later reads the count for the current day.
        RequestFrequencyTracker.getInstance().recordAction();
        City city = switchInfo.city;
        tipsText.setText(getResources().getString(R.string.city_channels_switch_tips_hint, city.getCityname()));
        animateHeight(true);
        return true;
    }

    /**
     * 只有切换的频道数据非空, 本身是隐藏状态时才能show
     *
     * @param switchInfo     频道切换信息
     * @return 能显示返回true,否则返回false
     */
    private boolean canShow(LocationCityHelper.CityLocation switchInfo) {
        if (switchInfo == null) return false;
        boolean cond1 = switchInfo.channel != null;
        boolean cond2 = switchInfo.city != null;
        boolean cond3 = getVisibility() != VISIBLE;
        return cond1 && cond2 && cond3;
    }

    public void dismiss(boolean animated) {
        if (animated) {
            // Collapses from collapsedHeight to 0 and then hides. GONE is set on cancel as well,
            // so an interrupted collapse still leaves the banner hidden.
            animateHeight(false).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    setVisibility(GONE);
                }
            });
        } else {
            // Only the visibility changes here and the layout height keeps its last value; the
            // next showTips animates up from 0 anyway.
            setVisibility(GONE);
        }
    }

    private void switchChannel(LocationCityHelper.CityLocation info) {
        City city = info.city;
        Channel channel = info.channel;
        // A negative order skips the switch event, but acceptance is still reported below.
        int order = ChannelsDatasManager.getInstance().getCityChannelOrder(channel, city);

        LogUploader.debug("LocationMap", "changed " + city.getCityname() + " execute. order=" + order);
        if (order >= 0) {
            EventBus.getInstance().post(new CodeEvent(RegionChannelFormatter.class, order)); // 执行频道切换
        }
        LocationMap.reportReplaceAlertClick(getContext(), true);
    }

    public void disableSwitchTips() {
        LocationMap.reportReplaceAlertClick(getContext(), false);//上报
    }

    /**
     * 根据expand来执行展开/收起的动画
     */
    private ValueAnimator animateHeight(final boolean expand) {
        int from;
        int to;
        if (expand) {
            from = 0;
            to = collapsedHeight;
        } else {
            from = collapsedHeight;
            to = 0;
        }
        // Example: with collapsedHeight 120, expanding steps the height from 0 to 120 over 400 ms,
        // and each frame writes the layout height and calls requestLayout. getLayoutParams must be
        // non-null, so the view needs params from its parent before this runs.
        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        anim.setDuration(400);
        anim.start();
        // Returned after it has already started, so that dismiss can attach its end listener.
        return anim;
    }


    /**
     * Both branches rely on the switchInfo set by an earlier showTips.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_img:
                    disableSwitchTips();
                    int dayTimes = RequestFrequencyTracker.getInstance().countRecent(TimeType.DAY);
                    LogUploader.debug("LocationMap", "change " + switchInfo.city.getCityname() + "canceled--->dayTimes: " + dayTimes);
                    dismiss(true);
                    break;
                case R.id.switch_city_channel_img:
                    switchChannel(switchInfo);
                    dismiss(true);
                    break;
            }
        }
    };
}
