/*
 * Shows a grid of selectable feedback tags with a title, a close button and a submit button,
 * styled from XML attributes. setData gives TagFeedbackAdapter the tag list together with the data
 * object's own selected list. Tag taps come back through OnTagSelectListener, which edits that
 * same list and keeps the submit button visible only while the list is non-empty. Submitting sends
 * the selection as JSON to the accept listener and then empties the list. fromType decides whether
 * earlier selections survive a new setData, and it is also attached to each tracking event.
 */
package com.tencent.reading.rss.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.mediaselector.view.GridSpacingItemDecoration;
import com.tencent.reading.model.pojo.rss.FeedsFeedBack;
import com.tencent.reading.model.pojo.rss.LableListItem;
import com.tencent.reading.report.BossReporter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.List;
import java.util.Properties;

public class RcmTagFeedbackView extends FrameLayout implements View.OnClickListener {

    /**
     * 标签间间距
     */
    public static int itemSpacing = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp8);
    private static int defaultColor = Application.getInstance().getResources().getColor(qb.weapp.R.color.white);
    // 整体背景
    private int bgResId = 0;
    // item 背景
    private int itemBgResId = 0;
    // 是否显示关闭按钮
    private boolean showClose;
    // 是否显示 提交的图标
    private boolean showSubmitIcon;
    /**
     * Pixel size applied to the submit label text; it defaults to the font14 dimension.
     */
    private int titleTextSize;
    // 提交按钮背景
    private int submitBgResId = 0;
    // title 颜色
    private int titleColor;


    private IconFont closeButton;
    private View submitButton;
    private TextView submitText;
    private TextView titleText;
    private TagFeedbackAdapter tagAdapter;
    private OnClickListener closeListener;
    private OnRadioChooseListener acceptListener;
    private FeedsFeedBack feedBack;
    private Context context;
    // 当前入口
    private int fromType;

    public RcmTagFeedbackView(Context context) {
        this(context, null);
    }

    public RcmTagFeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RcmTagFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = null;

        try {
            // Attributes are read by index into the RcmTagFeedbackView styleable array, so these
            // indices must match that array's order. The finally block recycles the TypedArray
            // even if a read throws.
            typedArray = context.obtainStyledAttributes(attrs, ReadingStyleables.RcmTagFeedbackView);
            bgResId = typedArray.getResourceId(0, 0);
            itemBgResId = typedArray.getResourceId(3, 0);
            titleColor = typedArray.getColor(7, defaultColor);
            showClose = typedArray.getBoolean(2, true);
            showSubmitIcon = typedArray.getBoolean(5, true);
            titleTextSize = typedArray.getDimensionPixelSize(6, Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.font14));
            submitBgResId = typedArray.getResourceId(4, 0);
            // A value of 1 keeps earlier selections. Any other value, including the default 0,
            // makes setData clear them.
            fromType = typedArray.getInteger(1, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // Must be set before initViews, which uses it to inflate the layout and build the adapter.
        this.context = context;

        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_rcm_tags_feedback, this, true);

        // A resource id of 0 means the attribute was absent, so the default background colour is
        // used instead.
        if (bgResId > 0) {
            setBackgroundResource(bgResId);
        } else {
            setBackgroundResource(R.color.recom_feedback_view_bg);
        }

        closeButton = (IconFont) root.findViewById(R.id.btn_close);
        closeButton.setVisibility((showClose ? View.VISIBLE : View.GONE));

        submitButton = root.findViewById(R.id.btn_submit);
        if (submitBgResId > 0) {
            submitButton.setBackgroundResource(submitBgResId);
        }

        IconFont submitIconText = (IconFont) root.findViewById(R.id.btn_submit_icon);
        submitIconText.setVisibility((showSubmitIcon ? View.VISIBLE : View.GONE));

        // 发送文案
        submitText = (TextView) root.findViewById(R.id.btn_submit_txt);
        submitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        // 标题
        titleText = (TextView) root.findViewById(R.id.txt_title);
        titleText.setTextColor(titleColor);
        // 标签布局
        final RecyclerView tagsView = (RecyclerView) root.findViewById(R.id.btn_tags_view);
        tagsView.setLayoutManager(new GridLayoutManager(context, 4));

        int spanCount = 4;
        tagsView.addItemDecoration(new GridSpacingItemDecoration(spanCount, itemSpacing, false));

        tagAdapter = new TagFeedbackAdapter(context, itemBgResId);
        tagsView.setAdapter(tagAdapter);

        // 标签选中回调，用于控制提交按钮的显示
        tagAdapter.setOnTagSelectListener(new TagFeedbackAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelected(View v, LableListItem item, boolean selected) {
                // This is the data object's own selected list, which the adapter also holds, so
                // the adapter's next bind reflects the change. The adapter has no tags until
                // setData runs, and setData sets feedBack before that.
                List<LableListItem> items = feedBack.getSelectedList();
                if (selected && !items.contains(item)) {
                    items.add(item);
                } else {
                    items.remove(item);
                }

                // For example, deselecting the last of two chosen tags leaves a size of 0 and
                // hides the submit button.
                setSubmitVisible(items.size() > 0);

                reportEvent("boss_list_evaluate_tag_item_click");
            }
        });

        bindClickListeners();
    }

    private void setSubmitVisible(boolean visible) {
        if (visible) {
            submitButton.setVisibility(VISIBLE);
        } else {
            submitButton.setVisibility(GONE);
        }
    }

    public void setSubmitText(String text) {
        submitText.setText(text);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 自身可点击，防止点击事件传递到下层视图
        setOnClickListener(null);
    }

    /**
     * When the data or its label list is null, nothing changes and the previous tags stay visible.
     */
    public void setData(FeedsFeedBack feedBack) {
        if (feedBack == null) {
            return;
        }

        List<LableListItem> lableList = feedBack.labelList;
        if (lableList == null) {
            return;
        }

        this.feedBack = feedBack;

        // 是否要保存标签状态
        if (!shouldKeepSelection()) {
            // Clearing here also resets the list the adapter will share, so a fresh open starts
            // with nothing selected unless fromType is 1.
            this.feedBack.getSelectedList().clear();
        }

        // 限制标签的数量上限
        if (lableList.size() > 20) {
            // subList is a view of the first 20 labels, which the adapter copies into its own
            // list. For example, 25 labels are shown as 20.
            lableList = lableList.subList(0, 20);
        }

        tagAdapter.setTags(lableList, this.feedBack.getSelectedList());

        // An empty labelTitle falls back to the built-in title string.
        if (!StringUtils.isEmpty(feedBack.labelTitle)) {
            titleText.setText(feedBack.labelTitle);
        } else {
            titleText.setText(R.string.feed_back_tags_view_title);
        }

        // 是否显示提交按钮
        setSubmitVisible(this.feedBack.getSelectedList().size() > 0);
    }

    public void setOnCloseBtnClickListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnAcceptBtnClickListener(OnRadioChooseListener listener) {
        this.acceptListener = listener;
    }

    private boolean shouldKeepSelection() {
        return fromType == 1;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Dispatches on view id, because this view listens to both the close button and the submit
        // button.
        int id = v.getId();
        if (id == R.id.btn_close) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        } else if (id == R.id.btn_submit) {
            // Submitting with nothing selected does nothing. The list is cleared and the event
            // reported only when an accept listener exists, so without one the selection stays.
            if (feedBack.getSelectedList().size() > 0) {
                if (acceptListener != null) {
                    // fastjson serialises the selection to a string before the list is cleared, so
                    // the listener receives the full selection.
                    acceptListener.onChoose(2, JSON.toJSONString(feedBack.getSelectedList()));

                    // 防止用户重复提交
                    feedBack.getSelectedList().clear();

                    reportEvent("boss_list_evaluate_tag_submit");
                }
            }
        }
    }

    /**
     * Each event carries fromType as its "from" property.
     */
    private void reportEvent(String eventId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("from", String.valueOf(fromType));
        BossReporter.trackEventWithProps(context, eventId, properties);
    }
}
