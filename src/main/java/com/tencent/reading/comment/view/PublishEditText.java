package com.tencent.reading.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The input of the publish dialog. It hands the back key pressed while the keyboard is up to a
 * listener first, so the dialog can close together with the keyboard.
 */
public class PublishEditText extends EditText {

    public interface OnBackPreImeListener {
        /**
         * @return true when the back key was handled
         */
        boolean onBackPreIme();
    }

    private OnBackPreImeListener onBackPreImeListener;

    public PublishEditText(Context context) {
        super(context);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackPreImeListener(OnBackPreImeListener listener) {
        this.onBackPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackPreImeListener != null && onBackPreImeListener.onBackPreIme()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
