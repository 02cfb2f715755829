/*
 * Inflates a layout whose rss_add block, when tapped, opens RssAddActivity with a clear-top flag
 * and param_start_index 0. The launch goes through the host SplashActivity with request code 106,
 * so in any other context the tap has no effect.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.subscription.activity.RssAddActivity;
import com.tencent.readingplus.R;

public class RssAddMoreView extends FrameLayout {

    private RelativeLayout rssAdd;
    private Context context;

    public RssAddMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RssAddMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RssAddMoreView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor comes here. context must be stored before inflating, because inflateView
     * uses it.
     */
    private void init(Context context) {
        this.context = context;
        inflateView();
        bindListeners();
    }

    private void inflateView() {
        // attachToRoot true makes the inflated layout a child of this view, so the findViewById
        // below can find rss_add.
        LayoutInflater.from(context).inflate(R.layout.rss_add_more_view, this, true);
        rssAdd = (RelativeLayout) findViewById(R.id.rss_add);
    }

    private void bindListeners() {
        rssAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("param_start_index", 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", "1");
                intent.putExtras(bundle);
                intent.setClass(context, RssAddActivity.class);
                if (context instanceof SplashActivity) {
                    ((SplashActivity) context).onSubPageStartActivityForResult(intent, 106);
                }
            }
        });
    }
}
