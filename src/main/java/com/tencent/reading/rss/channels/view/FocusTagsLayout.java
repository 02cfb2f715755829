/*
 * Shows the "my subscriptions" entry row: a title made of a prefix plus the first focus tag and/or
 * first subscribed media name, and a total count. While attached, it listens to FocusTagManager
 * and RssMediaManager, and every event goes through scheduleRefresh. That method posts refreshText
 * to the UI thread and cancels a still-pending post first, so a burst of events that arrives
 * before the post runs triggers one refresh. Logged-out accounts see the prefix only.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.FocusBusEvent;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusChangeListener;
import com.tencent.reading.subscription.data.FocusEventListener;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.List;

public class FocusTagsLayout extends LinearLayout implements FocusChangeListener, FocusEventListener, RssMediaChangeListener {
    private Context context;

    private TextView titleView;
    private TextView countView;
    /**
     * One Runnable is created on first use and reused, so cancelRunnableOnUIThread can remove an
     * earlier post of the same object.
     */
    private Runnable refreshTask;

    public FocusTagsLayout(Context context) {
        this(context,null);
    }

    public FocusTagsLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FocusTagsLayout(Context context, AttributeSet attrs,int styleDef){
        super(context, attrs, styleDef);
        setup(context);
    }
    private void setup(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_my_sub_entry, this);
        titleView = (TextView) findViewById(R.id.my_sub_text);
        countView = (TextView) findViewById(R.id.my_sub_count);
        // Filled once here, before any listener is registered; later changes arrive through the
        // listeners.
        refreshText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached view gets no events and is not
        // kept by the managers.
        FocusTagManager.getInstance().registerListener(this);
        RssMediaManager.getInstance().addListener(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FocusTagManager.getInstance().unregisterListener(this);
        RssMediaManager.getInstance().removeListener(this);
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent event) {
        scheduleRefresh();
    }

    @Override
    public void onFocusChange(FocusChangeEvent tag) {
        scheduleRefresh();
    }

    @Override
    public void onFocusEvent(FocusBusEvent event) {
        scheduleRefresh();
    }

    private void refreshText(){
        //未登陆状态 不出现tag
        if(!AccountManager.getInstance().getAccount().isAvailable()){
            titleView.setText(getResources().getString(R.string.my_sub_entry_text_prefix));
            countView.setText("");
            return;
        }

        StringBuilder txtBuilder = new StringBuilder();


        List<RssCatListItem> rssItems = RssMediaManager.getInstance().getSubscribedItems();
        List<FocusTag> focusTags = FocusTagManager.getInstance().getTags(GuestInfoUtil.getCurrentUin());

        boolean isFirst = true;
        boolean haveFocusTag = !CollectionUtils.isEmpty(focusTags);
        boolean haveRss = !CollectionUtils.isEmpty(rssItems);
        // A positive stored sub count supplies the fallback title when there are no tags or media,
        // and is also added to the total.
        boolean qaSub = SharedPrefsHelper.getSubCount() > 0;
        txtBuilder.append(getResources().getString(R.string.my_sub_entry_text_prefix));
        // Tag A with media B gives prefix + "：" + formatted A + "、B". Media B alone gives prefix +
        // "：B". Neither, with a positive sub count, gives prefix + "：" + the QA wording.
        if(haveFocusTag || haveRss) {
            if (haveFocusTag) {
                String  preff = "："+
                        String.format(FocusTag.SHOW_NAME_FORMAT, focusTags.get(0).getTagName());
                txtBuilder.append(preff);
                isFirst = false;
            }
            if (haveRss) {
                if (!isFirst) {
                    txtBuilder.append("、");
                    txtBuilder.append(rssItems.get(0).getChlname());
                } else {
                    String  preff = "："+
                            rssItems.get(0).getChlname();
                    txtBuilder.append(preff);
                }
            }
        }else if(qaSub){
            txtBuilder.append("："+context.getString(R.string.sub_qa_wording));
        }

        titleView.setText(txtBuilder.toString());

        // The total is the media count plus the tag count plus the stored sub count, empty lists
        // counting as 0. For example, 2 + 1 + 3 shows 全部(6), and a total of 0 leaves the count
        // text empty.
        int allSub = (CollectionUtils.isEmpty(rssItems) ? 0 :
                rssItems.size()) + (CollectionUtils.isEmpty(focusTags) ? 0 : focusTags.size())+
                SharedPrefsHelper.getSubCount();
        countView.setText(allSub == 0? "" : ("全部(" + String.valueOf(allSub) + ")" ));

    }

    public void scheduleRefresh() {
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    refreshText();
                }
            };
        }else {
            // Removes an earlier post that has not run yet, so only the post below runs
            // refreshText.
            Application.getInstance().cancelRunnableOnUIThread(refreshTask);
        }

        Application.getInstance().runOnUIThread(refreshTask);
    }
}
