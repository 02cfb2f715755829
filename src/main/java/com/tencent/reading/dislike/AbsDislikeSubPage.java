/*
 * Base view for a page that shows one DislikeOption: it inflates the subclass's layout into
 * itself, wires the back button to a click listener, and shows the bound option's name as its
 * title. Subclasses report a choice through submitDislike, which passes the data to the
 * PrefsEditor and then signals the SubPageCallback; any listener left unset is skipped. The
 * setters return the page so calls can be chained.
 */
package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.DislikeOption;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public abstract class AbsDislikeSubPage extends ConstraintLayout {

    protected DislikeOption dislikeOption;

    protected SubPageClickListener clickListener;

    protected PrefsEditor prefsEditor;

    protected SubPageCallback subPageCallback;

    protected IconFont backButton;

    protected TextView titleView;

    public interface SubPageCallback {
        void onComplete();
    }

    /** Told when the page's back button is tapped. */
    public interface SubPageClickListener {
        void onBack(AbsDislikeSubPage page);
    }

    /** Told of what the user picked on a page. */
    public interface PrefsEditor {
        void onSelect(DislikeSubmitData data);
    }

    protected abstract int getLayoutRes();

    public AbsDislikeSubPage(Context context) {
        super(context);
        // initView runs inside this constructor, before any subclass field initializers, so
        // getLayoutRes and any initView override must not rely on subclass fields.
        initView();
    }

    public AbsDislikeSubPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public AbsDislikeSubPage(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        // The layout must contain an IconFont with id back: a view of another type fails the cast,
        // and a missing one leaves null for the setOnClickListener call, which then throws.
        this.backButton = (IconFont) findViewById(R.id.back);
        DisplayUtils.expandTouchArea(this.backButton, DisplayUtils.dp2px(20));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after construction still receives
                // the tap; with none set, the tap does nothing.
                if (AbsDislikeSubPage.this.clickListener != null) {
                    AbsDislikeSubPage.this.clickListener.onBack(AbsDislikeSubPage.this);
                }
            }
        });
        this.titleView = (TextView) findViewById(R.id.title);
    }

    public AbsDislikeSubPage setSubPageClickListener(SubPageClickListener subPageClickListener) {
        this.clickListener = subPageClickListener;
        return this;
    }

    /**
     * dislikeOption must not be null when the layout has a title view, since getName is called on
     * it.
     */
    public void bindOption(DislikeOption dislikeOption, int level) {
        this.dislikeOption = dislikeOption;
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(dislikeOption.getName());
        }
    }

    protected void submitDislike(DislikeSubmitData data) {
        // Selection is sent before completion, so the editor already has the data when the
        // callback runs.
        notifySelection(data);
        notifyComplete();
    }

    protected void notifySelection(DislikeSubmitData data) {
        PrefsEditor prefsEditor = this.prefsEditor;
        if (prefsEditor != null) {
            prefsEditor.onSelect(data);
        }
    }

    protected void notifyComplete() {
        SubPageCallback subPageCallback = this.subPageCallback;
        if (subPageCallback != null) {
            subPageCallback.onComplete();
        }
    }

    public AbsDislikeSubPage setPrefsEditor(PrefsEditor prefsEditor) {
        this.prefsEditor = prefsEditor;
        return this;
    }

    public AbsDislikeSubPage setSubPageCallback(SubPageCallback subPageCallback) {
        this.subPageCallback = subPageCallback;
        return this;
    }
}
