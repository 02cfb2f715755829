/*
 * A TextView whose clickable spans respond to touch without taking focus, driven by one shared
 * LinkTouchMethod. LinkTouchMethod turns a touch point into a text offset, calls the first
 * ClickableSpan there on ACTION_UP, and sets the widget's linkClicked flag. The view's
 * onTouchEvent clears that flag before each event and, while consumeTouch is true, reports the
 * event as handled only when a span was hit, so touches elsewhere pass to parent views.
 * MediaImageClickListener opens a comment author's media page or user profile.
 */
package com.tencent.reading.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.comment.CommentActions;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;

import java.lang.ref.WeakReference;

public class ContentClickableTextView extends TextView {

    /**
     * Set by LinkTouchMethod during super.onTouchEvent when a touch lands on a span.
     */
    boolean linkClicked;
    boolean consumeTouch = true;

    public ContentClickableTextView(Context context) {
        super(context);
        setMovementMethod(LinkTouchMethod.getInstance());
        setFocusable(false);
    }

    public ContentClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkTouchMethod.getInstance());
        setFocusable(false);
    }

    public ContentClickableTextView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(LinkTouchMethod.getInstance());
        setFocusable(false);
    }

    public static class LinkTouchMethod extends LinkMovementMethod {
        /**
         * Created lazily on first use and shared by every instance.
         */
        static LinkTouchMethod instance;

        public static LinkTouchMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP are checked against clickable spans.
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN) {
                // ACTION_MOVE is dropped without scrolling. Other actions, such as CANCEL, go to
                // the default Touch handling.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                } else {
                    return Touch.onTouchEvent(widget, buffer, event);
                }
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing total padding and adding
            // the scroll offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            // 点击位置超出文本宽度时不处理span
            float xSpan = widget.getPaint().measureText(widget.getText().toString());
            // measureText measures the whole text on one line, so for wrapped text this is the
            // width of all lines laid end to end. A touch at x=320 against a measured width of 300
            // skips span lookup.
            if (x > xSpan) {
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // ACTION_DOWN on a span also returns true, which keeps the matching ACTION_UP
                // coming here. Only the UP calls onClick, and only when DeviceIdentity.isPlus() is
                // false.
                if (!DeviceIdentity.isPlus() && event.getAction() == MotionEvent.ACTION_UP)
                    link[0].onClick(widget);

                if (widget instanceof ContentClickableTextView) {
                    ((ContentClickableTextView) widget).linkClicked = true;
                }
                return true;
            } else {
                Touch.onTouchEvent(widget, buffer, event);
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkClicked = false;
        boolean isHit = super.onTouchEvent(event);
        if (consumeTouch) {
            // With consumeTouch true, a touch on plain text returns false even if the superclass
            // handled it. For example, a tap outside any span returns false, so the parent sees
            // the event.
            return linkClicked;
        }
        return isHit;
    }


    public static class MediaImageClickListener implements TextLinkSpan.LinkClickListener {

        /**
         * Held weakly so this listener does not keep the Context from being garbage-collected.
         */
        private WeakReference<Context> contextRef;

        private Comment comment;

        public MediaImageClickListener(Comment comment, Context context) {
            contextRef = new WeakReference<Context>(context);
            this.comment = comment;
        }

        @Override
        public void onLinkClick(String url, View widget) {
            if (contextRef != null) {
                Context context = contextRef.get();
                // Proceeds only if the Context still exists and is an Activity; otherwise the
                // click does nothing.
                if (context != null && context instanceof Activity) {
                    if (this.comment != null) {

                        String mediaID = this.comment.getMediaID();

                        RssCatListItem rssCatListItem = new RssCatListItem();

                        rssCatListItem.setChlid(mediaID);
                        rssCatListItem.setChlname(this.comment.getNick());
                        rssCatListItem.setUin(this.comment.getUin());
                        rssCatListItem.setEmpty(true);

                        // A non-empty media id opens the media item with source "unknown".
                        // Otherwise the comment author's user profile opens.
                        if (!StringUtils.isEmpty(mediaID)) {
                            MediaCenterFactory.openMediaCatItem(context, rssCatListItem, "unknown");
                        } else {
                            CommentActions.openUserProfile(comment, context);
                        }
                    }
                }
            }
        }
    }
}
