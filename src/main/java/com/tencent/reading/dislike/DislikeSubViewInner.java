/*
 * A feedback sub-page whose selectable tags come from the remote config feedback list, not from
 * the bound option, plus a free-text description. Tapping OK sends the selected tags as a JSON
 * array with feedback set to true and the trimmed description. DislikeDialog then uses them as the
 * feedback ref id, which sends a request whatever the dislike reason config says. removeCell and
 * forReport are not set here, so they keep DislikeSubmitData's defaults. Back only notifies the
 * listener.
 */
package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.FeedbackOptionItem;
import com.tencent.readingplus.R;

import java.util.List;

/**
 * description:反馈二级弹层
 */

public class DislikeSubViewInner extends AbsDislikeSubPageMultiSelect<FeedbackOptionItem> {
    private Button okButton;
    /**
     * Public, so code holding this page can read or change the description text directly.
     */
    public EditText descriptionEdit;
    /**
     * A separate back control found in this layout, distinct from the base class backButton.
     */
    private IconFont backButton2;
    private List<FeedbackOptionItem> feedbackOptions;

    public DislikeSubViewInner(Context context) {
        super(context);
    }

    public DislikeSubViewInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DislikeSubViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected int getLayoutRes() {
        return R.layout.layout_rss_dislike_core_for_inner;
    }

    @Override protected void initView() {
        super.initView();

        tiledContainer = findViewById(R.id.white_list_dislike_tag_list);
        descriptionEdit = findViewById(R.id.white_list_dislike_description);
        okButton = findViewById(R.id.white_list_feedback_ok);
        backButton2 = findViewById(R.id.back);

        // Unlike the multi-select page, going back leaves the current selection in place.
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBack(DislikeSubViewInner.this);
                }
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                DislikeSubmitData data = new DislikeSubmitData();
                data.optionsJson = JSONArray.toJSON(selectedItems).toString();
                data.feedback = true;
                // Surrounding whitespace is trimmed, so an all-space entry is sent as an empty
                // description.
                data.description = descriptionEdit.getText().toString().trim();
                submitDislike(data);
            }
        });
    }

    @Override public void bindOption(DislikeOption option, int level) {
        if (option == null) {
            return;
        }
        super.bindOption(option, level);

        // The bound option only reaches the base class; the tags are read from remote config on
        // every binding.
        feedbackOptions = RemoteConfigHelper.getInstance().getRemoteConfig().getFeedbackOptionItemList();
        // A null or empty feedback list leaves the tag container unpopulated.
        if (feedbackOptions != null && feedbackOptions.size() > 0) {
            populate(feedbackOptions.toArray(new FeedbackOptionItem[feedbackOptions.size()]), level);
        }
    }

    /**
     * Tags show the item's wording text.
     */
    @Override protected String getOptionText(FeedbackOptionItem item) {
        return item.wording;
    }
}
