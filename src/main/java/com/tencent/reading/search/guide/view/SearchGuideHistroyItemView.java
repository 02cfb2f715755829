/*
 * Shows one past search word as a clickable chip. Every constructor ends in initView, which
 * inflates the chip layout into this view and wires the click. A tap on non-empty text posts a
 * SearchKeywordEvent on the EventBus with the word and the history source tag, then reports the
 * history click. The word comes only from setHistroyWord. Until a non-empty word is set, the text
 * keeps the layout's default.
 */
package com.tencent.reading.search.guide.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.search.event.SearchKeywordEvent;
import com.tencent.reading.search.report.SearchReporter;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * 搜索历史单词View
 */
public class SearchGuideHistroyItemView extends RelativeLayout {


    private View container;
    private TextView wordText;

    public SearchGuideHistroyItemView(Context context) {
        this(context, null);
    }

    public SearchGuideHistroyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchGuideHistroyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With this view passed as the root, inflate attaches the layout to it and returns this
        // view. The click area is therefore the whole chip, not just the text.
        container = inflate(getContext(), R.layout.item_search_guide_histroy, this);
        wordText = (TextView) container.findViewById(R.id.search_guide_histroy_tv);

        container.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Empty text posts no event and sends no report.
                if (!TextUtils.isEmpty(wordText.getText())) {
                    EventBus.getInstance().post(new SearchKeywordEvent(SearchGuideHistroyItemView.class,
                            wordText.getText().toString(), 9,
                            "search_history"));
                    SearchReporter.Companion.reportSearchHistoryClick(wordText.getText().toString(), 0);
                }
            }
        });
    }

    public void setHistroyWord(String word) {
        // Null or empty words are ignored, so the previous text stays in place.
        if (wordText != null && !TextUtils.isEmpty(word)) {
            wordText.setText(word);
        }
    }
}
