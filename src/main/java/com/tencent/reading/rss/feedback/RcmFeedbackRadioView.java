/*
 * Yes/no feedback popup that turns the inherited accept and deny buttons into an
 * OnRadioChooseListener callback carrying the stored data type and "1" or "0". setData stores the
 * type, picks the button and summary texts for it and makes the view visible. resetView hides it
 * again. The close button is forwarded to a separate click listener.
 */
package com.tencent.reading.rss.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.push.startup.PopupView;
import com.tencent.readingplus.R;

/**
 * 反馈中的是/否选择视图
 */
public class RcmFeedbackRadioView extends PopupView {
    private OnRadioChooseListener radioChooseListener;
    /**
     * Label type given to setData; 1 selects the video texts and any other value the generic
     * success texts, and it is echoed back to the choose listener.
     */
    private int dataType;
    private View.OnClickListener closeClickListener;

    public RcmFeedbackRadioView(Context context) {
        this(context, null);
    }

    public RcmFeedbackRadioView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RcmFeedbackRadioView(Context context, AttributeSet attributeSet, int i) {
        super(context,  attributeSet, i);

    }

    @Override
    protected void bindClickListeners() {
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != radioChooseListener) {
                    // Accept reports "1" and deny below reports "0"; neither does anything while
                    // no listener is set.
                    radioChooseListener.onChoose(dataType, "1");
                }
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != radioChooseListener) {
                    radioChooseListener.onChoose(dataType, "0");
                }
            }
        });
        // The close button only forwards to the listener; any hiding is left to that listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != closeClickListener) {
                    closeClickListener.onClick(view);
                }
            }
        });
    }

    @Override
    protected void resetView() {
        super.resetView();
        // Hides the whole popup after the base reset, so it stays hidden until the next setData
        // call.
        setVisibility(View.GONE);
    }

    public void setData(int data) {
        dataType= data;
        // Texts are updated before the view becomes visible, so it does not appear with the
        // previous type's labels.
        updateTexts();

        setVisibility(View.VISIBLE);
    }

    private int getStrResByType() {
        int strRes = R.string.feed_back_radio_choose_success_summary;
        if (1 == dataType) {
            strRes = R.string.feed_back_radio_choose_video_summary;
        }
        return strRes;
    }

    private void updateTexts() {
        if (1 == dataType) {
            acceptButton.setText(R.string.feed_back_radio_choose_video_allow);
            denyButton.setText(R.string.feed_back_radio_choose_video_deny);
        } else {
            acceptButton.setText(R.string.feed_back_radio_choose_success_allow);
            denyButton.setText(R.string.feed_back_radio_choose_success_deny);
        }
        summaryText.setText(getStrResByType());
    }

    public void setOnRadioChooseClickListener(OnRadioChooseListener listener) {
        radioChooseListener = listener;
    }

    public void setOnCloseBtnClickListener(View.OnClickListener listener){
        closeClickListener = listener;
    }

    /**
     * Only label types 1 and 3 qualify; RcmFeedbackView uses this to route a label to this popup.
     */
    public static boolean isRadioLabel(int labelType){
        return labelType == 1
                || labelType == 3;
    }
}
