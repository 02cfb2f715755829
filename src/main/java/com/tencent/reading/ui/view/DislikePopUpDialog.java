package com.tencent.reading.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.dislike.DislikeEvent;
import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * "Not interested" from the share panel: the item's dislike reasons at the bottom of the screen.
 * Picking one closes the panel and tells the lists that the user disliked something.
 */
public class DislikePopUpDialog extends Dialog {

    private final Item item;
    private final SimpleNewsDetail newsDetail;
    private final String channelId;

    public DislikePopUpDialog(Context context) {
        this(context, 0, null, null, "");
    }

    public DislikePopUpDialog(Context context, int theme, Item item, SimpleNewsDetail newsDetail, String channelId) {
        super(context, theme);
        this.item = item;
        this.newsDetail = newsDetail;
        this.channelId = channelId;
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.color.popup_dialog_bg);
        DislikeOption[] options = item != null ? item.getDislikeOption() : null;
        if (options != null) {
            for (final DislikeOption option : options) {
                if (option == null) {
                    continue;
                }
                TextView reason = new TextView(context);
                reason.setText(option.getName());
                reason.setGravity(Gravity.CENTER);
                reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        EventBus.getDefault().post(new DislikeEvent());
                    }
                });
                panel.addView(reason, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        TextView cancelButton = new TextView(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        panel.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
