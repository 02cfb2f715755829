/*
 * Frame layout that inflates an icon and a wording view and shows either an empty-content state or
 * a load-error state. Construction ends in the error state, because init sets state to 2 before
 * calling setStatus. Callers switch to the empty state with setStatus(0).
 */
package com.tencent.reading.video.immersive.flimtv;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.readingplus.R;

public class FilmTvErrorStateView extends FrameLayout {
    private int state;
    private ImageView icon;
    private TextView wordingView;
    private View topDivider;
    private View bottomDivider;

    public FilmTvErrorStateView(Context context) {
        super(context);
        init(context, null);
    }

    public FilmTvErrorStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilmTvErrorStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The styled attributes are recycled without any value being read; the starting state is
        // fixed at 2 on the next line.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.tencent.reading.R.styleable.CustomCommentStateView);
        state = 2;
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.custom_filmtv_error_state_view_layout, this, true);
        icon = (ImageView) findViewById(R.id.sofa);
        wordingView = (TextView) findViewById(R.id.comment_empty_wording);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider = findViewById(R.id.bottom_divider);

        setStatus(state);
    }

    /**
     * Only 0 (empty) and 2 (error) change the view; any other value leaves the current icon and
     * text as they are.
     */
    public void setStatus(int status) {
        switch (status) {
            case 0:
                showEmptyState();
                break;
            case 2:
                showErrorState();
        }
    }

    private void showEmptyState() {
        icon.setImageResource(R.drawable.blank_icon);
        wordingView.setText(R.string.content_empty_word);
    }

    private void showErrorState() {
        icon.setImageResource(R.drawable.comment_error);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.comment_error));
        int color = getResources().getColor(R.color.comment_error_retry_text_color);
        // Colors the last two characters of the error string with the retry color. For example, a
        // 10-character string gets the span over indices 8 to 10.
        builder.setSpan(new ForegroundColorSpan(color), builder.length() - 2, builder.length(), 0);
        wordingView.setText(builder);
    }
}
