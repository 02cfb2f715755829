/*
 * Shows search suggestions in a popup list under a search box and hands taps back through
 * SuggestListener. setSuggestions feeds the list through a HeaderFooterAdapter that calls back
 * into createView and bindView for each row. bindView highlights the typed text inside each word.
 * A row tap and a tap on the row's right icon go to the two separate listener methods. show places
 * the popup below the anchor view and reports the shown words, so setSuggestions should run first
 * to give the adapter something to show.
 */
package com.tencent.reading.search.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.search.report.SearchReporter;
import com.tencent.reading.ui.adapter.HeaderFooterAdapter;
import com.tencent.reading.ui.view.SuggestPopupWindow;
import com.tencent.reading.utils.ListViewUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class SearchSuggestPopup extends SuggestPopupWindow implements View.OnTouchListener, AdapterView.OnItemClickListener, HeaderFooterAdapter.ItemCreator {

    private HeaderFooterAdapter adapter;

    private List<String> suggestions;

    private Activity activity;

    private SuggestListener suggestListener;

    private ListView listView;

    private EditText editText;

    private View anchorView;

    private String keyword = "";

    /**
     * Caches one row's child views in the row's tag, so bindView can skip findViewById on recycled
     * rows.
     */
    private static class SuggestViewHolder {
        View dividerView;
        TextView wordView;
        View rightIconView;

        private SuggestViewHolder() {
        }
    }

    /**
     * onSearchItemSelected gets both the trimmed input and the tapped word; onSuggestWordSelected
     * gets only the word, from the right-icon tap.
     */
    public interface SuggestListener {
        void onSearchItemSelected(String input, String word);

        void onSuggestWordSelected(String word);
    }

    public SearchSuggestPopup(View view, EditText editText) {
        super(view.getContext());
        setAnimationStyle(R.style.PopupAnimation);
        setDismissable(false);
        this.listView = getListView();
        this.listView.setOnItemClickListener(this);
        this.listView.setOnTouchListener(this);
        this.listView.setDividerHeight(0);
        this.anchorView = view;
        this.editText = editText;
        // The anchor's context is cast, so the anchor must sit in an Activity or construction
        // throws ClassCastException; the activity is needed for the adapter and the keyboard
        // service.
        this.activity = (Activity) this.anchorView.getContext();
    }

    /**
     * A null or empty list is ignored, so the previous suggestions stay on screen rather than the
     * list going blank.
     */
    public void setSuggestions(List<String> list) {
        if (list == null) {
            return;
        }
        if (list.size() < 1) {
            return;
        }
        this.suggestions = list;
        // The adapter is built once on the first non-empty list and reused after that, with only
        // its data swapped and a change notified.
        if (this.adapter == null) {
            this.adapter = new HeaderFooterAdapter(this.activity, list, this);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.setDataList(list);
            this.adapter.notifyDataSetChanged();
        }
        ListViewUtils.refresh(this.listView);
    }

    @Override
    public View createView(int i, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_search_list, viewGroup, false);
        SuggestViewHolder suggestViewHolder = new SuggestViewHolder();
        suggestViewHolder.wordView = (TextView) view.findViewById(R.id.word);
        suggestViewHolder.dividerView = view.findViewById(R.id.search_suggest_list_item_divider);
        suggestViewHolder.rightIconView = view.findViewById(R.id.right_icon);
        view.setTag(suggestViewHolder);
        return view;
    }

    @Override
    public void bindView(final int i, final Object item, View view) {
        // suggestions is the list used to spot the last row, so rows are skipped until
        // setSuggestions has stored one.
        if (this.suggestions == null || this.suggestions.size() < 1) {
            return;
        }
        SuggestViewHolder suggestViewHolder = (SuggestViewHolder) view.getTag();
        // Only the last row hides its divider; INVISIBLE keeps its space, so every row stays the
        // same height. With 5 words, row 4 hides it and rows 0 to 3 show it.
        if (i == this.suggestions.size() - 1) {
            suggestViewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            suggestViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        if (item == null) {
            return;
        }
        if (item instanceof String) {
            // The live edit-text content is read on every bind, so the highlight follows whatever
            // is typed when the row is drawn.
            String input = this.editText.getText().toString();
            String word = (String) item;
            suggestViewHolder.wordView.setText(highlightKeyword(word, input));
        }
        // A new listener is set on every bind because a recycled row holds a different item each
        // time; it captures that item.
        suggestViewHolder.rightIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (!(item instanceof String) || SearchSuggestPopup.this.suggestListener == null) {
                    return;
                }
                SearchSuggestPopup.this.suggestListener.onSuggestWordSelected((String) item);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The item is fetched through the adapter by the clicked position, and it is cast to
        // String, so non-string items would throw here.
        Object item = adapterView.getAdapter().getItem(i);
        if (item == null || this.suggestListener == null) {
            return;
        }
        String word = (String) item;
        this.suggestListener.onSearchItemSelected(this.editText.getText().toString().trim(), word);
        // The report uses the same trimmed input as the listener call, plus the raw clicked
        // position.
        SearchReporter.Companion.reportThinkWordClick(this.editText.getText().toString().trim(), i);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.anchorView.getWindowToken(), 2);
        return false;
    }

    public void setSuggestListener(SuggestListener suggestListener) {
        this.suggestListener = suggestListener;
    }

    public void show() {
        // An open popup with rows is only refreshed in place; otherwise it is opened fresh.
        if (isShowing() && !this.adapter.isEmpty()) {
            update();
        } else if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(this.anchorView);
        } else {
            // On API 24 and up, the popup is placed by hand at screen x 0 and at a y equal to the
            // anchor's screen top plus its height. Gravity 0 means NO_GRAVITY.
            int[] location = new int[2];
            this.anchorView.getLocationOnScreen(location);
            showAtLocation(this.anchorView, 0, 0, location[1] + this.anchorView.getHeight());
        }
        // This runs on every show, the in-place update included, so the same words can be reported
        // more than once.
        SearchReporter.Companion.reportThinkWords(this.suggestions);
    }

    // Grey for the matched part, dark for the text after it.
    private Spannable highlightKeyword(String text, String input) {
        // If either string is empty the row text becomes empty too, so an empty search box shows
        // blank rows.
        if (StringUtils.isEmpty(text) || StringUtils.isEmpty(input)) {
            return new SpannableString("");
        }
        String trim = input.trim();
        SpannableString spannableString = new SpannableString(text);
        // The match is case-insensitive and uses the trimmed input. For "Android Studio" with
        // input " and", the index is 0, so 0..3 is grey and 3..14 is dark.
        int indexOf = text.toLowerCase().indexOf(trim.toLowerCase());
        if (indexOf >= 0) {
            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE; any text before the match keeps the TextView's
            // default color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#b3b3b3")), indexOf, trim.length() + indexOf, 17);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), indexOf + trim.length(), text.length(), 17);
        }
        return spannableString;
    }
}
