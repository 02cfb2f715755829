/*
 * Base decorator for binders that show a time. setTimeText formats either the item's timestamp or
 * its time string into a given TextView. hideCommentView hides the delegate's dislike view,
 * keeping its space.
 */
package com.tencent.reading.rss.channels.adapters.binder.time;

import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.DefaultChannelBinder;
import com.tencent.reading.utils.StringUtils;

/**
 *
 * 显示时间
 */
public class TimeTextBinder extends DefaultChannelBinder{

    public TimeTextBinder(BaseChannelListItemBinder binder) {
        super(binder);
    }

    protected void setTimeText(Item item, TextView timeText, boolean noKeyword) {
        if(timeText == null) {
          return;
        }
        // noKeyword chooses the source: the timestamp is scaled by 1000 and passed to formatTime,
        // while the time string goes unscaled to formatRelativeTime.
        boolean hasTime = noKeyword ? item != null && !StringUtils.isEmpty((CharSequence) item.getTimestamp()) :
                item != null && !StringUtils.isEmpty((CharSequence) item.getTimeStr());
        // hasTime already implies a non-null item, so reading the article type here cannot hit a
        // null item; type "102" hides the time.
        if(hasTime && !"102".equals(item.getArticletype())) {
            try {
                timeText.setText(noKeyword ?
                        StringUtils.formatTime(Long.valueOf(item.getTimestamp()) * 1000) :
                        StringUtils.formatRelativeTime(Long.valueOf(item.getTimeStr())));
                timeText.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A non-numeric value, such as "abc", hides the text with INVISIBLE, which keeps
                // its space in the layout.
                timeText.setVisibility(View.INVISIBLE);
            }
        } else {
            timeText.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideCommentView() {
        if(delegate.dislikeView != null) {
            delegate.dislikeView.setVisibility(View.INVISIBLE);
        }
    }
}
