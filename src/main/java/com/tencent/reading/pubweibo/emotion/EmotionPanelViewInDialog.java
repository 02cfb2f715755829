package com.tencent.reading.pubweibo.emotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.BaseAdapter;

/**
 * The emoji panel of a publish dialog. The toggle view switches between the keyboard and the
 * panel; tapping an emoji inserts it into the input at the cursor.
 */
public class EmotionPanelViewInDialog extends FrameLayout {

    /** Panel type that opens with the keyboard shown. */
    public static final int TYPE_KEYBOARD = 1;
    /** Panel type that opens with the emoji panel shown. */
    public static final int TYPE_EMOTION = 2;

    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83E\uDD14",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83C\uDF39",
            "\uD83C\uDF89", "\uD83D\uDD25", "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE22", "\uD83D\uDE44"
    };

    private EditText input;
    private boolean active = true;

    private EmotionPanelViewInDialog(Context context) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new EmojiAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> insert(EMOJIS[position]));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.parseColor("#fff6f7fa"));
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Builds the panel for the dialog; null when there is no activity. The panel is not added
         * to the container here.
         */
        public EmotionPanelViewInDialog attach(int panelType, FrameLayout container, View toggleView,
                                               View writingView, EditText input, View rootView, Dialog dialog) {
            if (activity == null) {
                return null;
            }
            final EmotionPanelViewInDialog panel = new EmotionPanelViewInDialog(activity);
            panel.input = input;
            panel.setVisibility(panelType == TYPE_EMOTION ? VISIBLE : GONE);
            if (toggleView != null) {
                toggleView.setOnClickListener(v -> panel.toggle());
            }
            return panel;
        }
    }

    private void toggle() {
        if (!active) {
            return;
        }
        if (getVisibility() == VISIBLE) {
            hidePanel();
            showKeyboard();
        } else {
            hideKeyboard();
            setVisibility(VISIBLE);
        }
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    /**
     * An inactive panel doesn't open; e.g. while the dialog is being dismissed.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            hidePanel();
        }
    }

    private void insert(String emoji) {
        if (input == null) {
            return;
        }
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        input.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    private void showKeyboard() {
        if (input != null) {
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void hideKeyboard() {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EMOJIS.length;
        }

        @Override
        public Object getItem(int position) {
            return EMOJIS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(24);
            view.setText(EMOJIS[position]);
            return view;
        }
    }
}
