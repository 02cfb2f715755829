/*
 * Footer bar for the video detail list that shows a prompt with part of its text highlighted and
 * reacts to taps. Its layout is built in initView, the base class's setup method, and setData
 * ignores its arguments. A tap either relaunches the app on the video tab through a deep link when
 * the host is the splash screen, or otherwise leaves full-screen video, reports the entrance and
 * posts a comment event on the shared event bus.
 */
package com.tencent.reading.kkvideo.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.module.comment.video.VideoCommentEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.readingplus.R;

/**
 * 切换视频tab
 *
 */

public class VideoDetailChangeVideoTabBar extends VideoDetailListBaseView {

    private LinearLayout footerContainer;
    private TextView footerText;

    public VideoDetailChangeVideoTabBar(Context context) {
        super(context);
    }

    public VideoDetailChangeVideoTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailChangeVideoTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores every parameter; the bar's content is fixed once initView has run.
     */
    @Override
    public void setData(Object... params) {

    }

    @Override
    public void initView(Context context) {
        // Passing this view as root with no attach flag attaches the layout to it and returns this
        // view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.video_detail_footer_layout, this);
        footerContainer = (LinearLayout) rootView.findViewById(R.id.video_detail_footer_container);
        footerText = (TextView) rootView.findViewById(R.id.video_detail_footer_text);
        String result = getResources().getString(R.string.video_detail_footer_text);
        SpannableString sp = new SpannableString(result);
        // Colors the characters at indices 2 to 5 of the resource string, so the string must be at
        // least six characters long or setSpan throws; EXCLUSIVE_INCLUSIVE lets text inserted at
        // the span's end take the same color.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.video_detail_recommend_item_title_selected_color)), 2, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        footerText.setText(sp);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof SplashActivity) {
                    //打开app
                    Uri uri = Uri.parse(String.format("qnreading://tab_video?mode=0&chlid=%s", "kb_video_news"));
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.putExtra("splash_activity_intent_from_article_block", true);
                    // setFlags replaces any earlier flags; CLEAR_TOP closes the activities above
                    // an existing SplashActivity in the task.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // setClass makes the intent explicit, so the view action and URI go to
                    // SplashActivity rather than being resolved among other apps.
                    i.setClass(getContext(), SplashActivity.class);
                    getContext().startActivity(i);
                } else {
                    if (view.getContext() instanceof Activity) {
                        // Only an Activity context can leave full screen; any other context skips
                        // straight to the report and the event.
                        ScrollVideoLayoutUtil.exitFullScreenVideo((Activity) view.getContext());
                    }
                    KkVideoReporter.report("guideBar", "entrance");
                    // Components subscribed on the default bus receive this event; the bar keeps
                    // no reference to them.
                    EventBus.getDefault().post(new VideoCommentEvent(0));
                }
            }
        });

    }
}
