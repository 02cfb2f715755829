/*
 * Empty state of the subscription page. A search box and the empty area both open
 * FocusTagAddActivity with different mode codes. An entry to the followed-questions list appears
 * only while the stored question count is positive. The fragment is registered with FollowManager
 * from attach to detach, and each focus event re-runs refreshEntry so the entry's count text stays
 * current.
 */
package com.tencent.reading.subscription.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.activity.FocusTagAddActivity;
import com.tencent.reading.subscription.activity.MySubQuestionsActivity;
import com.tencent.reading.subscription.data.FocusBusEvent;
import com.tencent.reading.subscription.data.FocusEventListener;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class SubscriptionEmptyFragment extends EditableFragment implements FocusEventListener {

    /**
     * Kept so bindClicks can attach the keyboard-hiding touch listener to the whole page.
     */
    private View rootView;
    private TextView searchBoxText;
    private ViewStub entryStub;
    /**
     * Inflated from the stub at most once per view hierarchy; bindViews resets it to null for each
     * new layout.
     */
    private View entryView;
    private LinearLayout emptyLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FollowManager.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FollowManager.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_subscription_empty, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        this.rootView = rootView;
        searchBoxText = (TextView)rootView.findViewById(R.id.search_box_empty_tv);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        entryStub = (ViewStub)rootView.findViewById(R.id.my_sub_questions_entry_stub);
        entryView = null;
        refreshEntry();
        bindClicks();
    }

    private void refreshEntry() {
        // The entryStub check also covers focus events that arrive after attach but before
        // onCreateView, when no views exist yet. With a positive count, the stub is inflated
        // lazily, the label gets the count appended in parentheses (3 gives "label(3)") and the
        // click listener is reset. Otherwise the stub is hidden.
        if (SharedPrefsHelper.getMySubQuestionsCount() > 0 && entryStub != null) {
            if (entryView == null) {
                entryView = entryStub.inflate();
            }
            View entry = entryView.findViewById(R.id.my_sub_questions_entry);
            TextView text = (TextView) entryView.findViewById(R.id.my_sub_questions_text);
            text.setText(getString(R.string.my_sub_questions) + "(" + SharedPrefsHelper.getMySubQuestionsCount() + ")");
            entry.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    MySubQuestionsActivity.start(getActivity());
                }
            });
        } else if (entryStub != null) {
            entryStub.setVisibility(View.GONE);
        }
    }

    private void bindClicks() {
        // Any touch on the page hides the keyboard; returning false lets the touch continue to the
        // views beneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FocusTagHelper.hideKeyboard(getActivity());
                return false;
            }
        });

        searchBoxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() == null) return;
                FocusTagAddActivity.startActivity(getActivity(), 1);
            }
        });

        // The empty area passes mode 3 and the search box passes mode 1, so the opened activity
        // can tell where it was started from.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 区分是不是点了空页面
                FocusTagAddActivity.startActivity(getActivity(), 3);
            }
        });
    }

    @Override
    public void onFocusEvent(FocusBusEvent event) {
        refreshEntry();
    }

    @Override
    public EditText getInputView() {
        // This page has no text input, so callers of getInputView receive null.
        return null;
    }

    @Override
    public void onInputHidden() {

    }
}
