/*
 * Binds a recommendation feedback row, filling an RcmTagFeedbackView from the item's feedback
 * data. When the user submits a choice, it posts an ItemViewEvent for the row. It then watches
 * layout passes until the row's layout height is zero or less, and at that point posts a
 * FeedbackItem carrying the chosen question id. An item without feedback leaves the view's
 * previous content and listener in place.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.event.ItemViewEvent;
import com.tencent.reading.rss.feedback.OnRadioChooseListener;
import com.tencent.reading.rss.feedback.RcmTagFeedbackView;
import com.tencent.reading.rss.feedback.model.FeedbackItem;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class RcmFeedbackBinder extends BaseChannelListItemBinder {
    private RcmTagFeedbackView feedbackView;


    public RcmFeedbackBinder(Context context) {
        super(context);
    }


    @Override
    protected void onPrepareBind() {
        sectionIndex = 96;
    }

    @Override
    protected void onViewCreated() {
        // This override does not call super.onViewCreated. It points the inherited marginView at
        // the row's divider.
        marginView = itemView.findViewById(R.id.rss_divider);
        feedbackView = (RcmTagFeedbackView) itemView.findViewById(R.id.rcm_feedback_view);
    }

    @Override
    public void bindItem(final Item item, final int position) {
        super.bindItem(item, position);
        if (item != null && item.feedback != null) {
            feedbackView.setSubmitText("选好了");
            feedbackView.setData(item.feedback);
            feedbackView.setOnAcceptBtnClickListener(new OnRadioChooseListener() {
                @Override
                public void onChoose(int which, String qid) {
                    EventBus.getInstance().post(new ItemViewEvent(item, getChannelServerId(), itemView, position));
                    // The listener is added after the event is posted and runs on every layout
                    // pass until one sees a height of zero or less.
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (itemView.getLayoutParams().height <= 0) {
                                // removeOnGlobalLayoutListener exists only from API 16
                                // (JELLY_BEAN), so older devices use the deprecated
                                // removeGlobalOnLayoutListener.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                // The listener is removed before posting, so this event is sent
                                // once per submit.
                                EventBus.getInstance().post(new FeedbackItem(null, 2, qid));
                            }
                        }
                    });
                }
            });
        }
    }




    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_rcm_feedback;
    }

}
