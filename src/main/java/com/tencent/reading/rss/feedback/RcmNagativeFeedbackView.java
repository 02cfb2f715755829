/*
 * Inflates a negative-feedback panel whose only wired control is a close icon, and passes that
 * icon's clicks on to a listener supplied later through setOnCloseBtnClickListener.
 */
package com.tencent.reading.rss.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.readingplus.R;

public class RcmNagativeFeedbackView extends FrameLayout {

    private IconFont closeButton;
    private OnClickListener closeListener;
    private Context context;


    public RcmNagativeFeedbackView(Context context) {
        this(context, null);
    }

    public RcmNagativeFeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated exactly once whichever
     * constructor is used.
     */
    public RcmNagativeFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_rcm_nagative_feedback, this, true);
        closeButton = (IconFont) root.findViewById(R.id.btn_close);

        // The listener field is read at click time, so a listener set after construction still
        // takes effect. Clicks that arrive before one is set are dropped.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });

        // 自身可点击，防止点击事件传递到下层视图
        setOnClickListener(null);
    }

    public void setOnCloseBtnClickListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }
}
