/*
 * Shows the user's subscriptions in a grouped list with an add-more header. A questions header
 * appears only while the stored question count is above zero. The list comes from the fragment
 * arguments or setSubscribables and is grouped by SubscriptionIndexer before going to
 * SubscriptionAdapter. The fragment registers with FollowManager from attach to detach, and each
 * focus event it receives refreshes the questions header. The all-deleted listener is handed to
 * the adapter rather than called here.
 */
package com.tencent.reading.subscription.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.activity.FocusTagAddActivity;
import com.tencent.reading.subscription.activity.MySubQuestionsActivity;
import com.tencent.reading.subscription.adapter.SubscriptionAdapter;
import com.tencent.reading.subscription.data.FocusBusEvent;
import com.tencent.reading.subscription.data.FocusEventListener;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.index.SubscriptionIndexer;
import com.tencent.reading.subscription.model.SubItem;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的订阅列表Fragment
 */
public class SubscriptionListFragment extends EditableFragment implements FocusEventListener {

    private List<Subscribable> subscribables;
    private ListView listView;
    private OnAllItemsDeletedListener listener;
    private SubscriptionAdapter adapter;

    private View questionsHeaderView;
    private TextView questionsText;

    public static SubscriptionListFragment newInstance(List<Subscribable> subscribables) {
        SubscriptionListFragment fragment = new SubscriptionListFragment();
        fragment.setArguments(createArguments(subscribables));
        return fragment;
    }

    private static Bundle createArguments(List<Subscribable> subscribables) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("subscribables", (ArrayList) subscribables);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("subscribables")) {
            subscribables = args.getParcelableArrayList("subscribables");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered for focus events until onDetach unregisters it.
        FollowManager.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FollowManager.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_subscription_list, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(android.R.id.list);
        // Headers are added before setAdapter, and the add-more header goes first so it stays on
        // top.
        addAddMoreHeader();
        // A new view needs new headers, so references from an earlier view are dropped before
        // updateQuestionsHeader decides whether to add one.
        questionsHeaderView = null;
        questionsText = null;
        updateQuestionsHeader();
        adapter = new SubscriptionAdapter(listView);
        // A listener set before the view existed is passed on here.
        if (listener != null) {
            adapter.setAllItemsDeletedListener(listener);
        }
        listView.setAdapter(adapter);
        if (subscribables != null) {
            adapter.setItems(buildItems(subscribables));
            adapter.notifyDataSetChanged();
        }
        setupTouchListener();
    }

    private void addAddMoreHeader() {
        RelativeLayout addMoreLayout = (RelativeLayout)
                LayoutInflater.from(getActivity()).inflate(R.layout.rss_my_sub_add_more_layout, null);
        addMoreLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FocusTagAddActivity.startActivity(getActivity(), 2);
            }
        });
        listView.addHeaderView(addMoreLayout);
    }

    private void updateQuestionsHeader() {
        // With a count of 3, the header is added once and its text becomes the label followed by
        // "(3)". A count of 0 removes an existing header and forgets it, so a later positive count
        // adds a fresh one.
        if (SharedPrefsHelper.getQuestionCount() > 0) {
            if (questionsHeaderView == null) {
                questionsHeaderView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.rss_my_sub_questions_layout, null);
                View questionsEntry = questionsHeaderView.findViewById(R.id.my_sub_questions_entry);
                questionsText = (TextView) questionsHeaderView.findViewById(R.id.my_sub_questions_text);
                questionsEntry.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        MySubQuestionsActivity.start(getActivity());
                    }
                });
                listView.addHeaderView(questionsHeaderView);
            }
            questionsText.setText(getString(R.string.my_sub_questions)
                    + "(" + SharedPrefsHelper.getQuestionCount() + ")");
        } else if (questionsHeaderView != null) {
            listView.removeHeaderView(questionsHeaderView);
            questionsHeaderView = null;
            questionsText = null;
        }
    }

    private void setupTouchListener() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FocusTagHelper.hideKeyboard(getActivity());
                return false;
            }
        });
    }

    private List<SubItem> buildItems(List<Subscribable> subscribables) {
        // A new indexer per call turns the flat list into SubItem groups for the adapter.
        SubscriptionIndexer indexer = new SubscriptionIndexer();
        return indexer.groupItems(subscribables);
    }

    public void setSubscribables(List<Subscribable> subscribables) {
        // Before the fragment is added, the list goes to the arguments for onCreate. Afterwards
        // the adapter is rebuilt, which does nothing while no adapter exists yet.
        if (isAdded()) {
            this.subscribables = subscribables;
            refreshAdapter(this.subscribables);
        } else {
            setArguments(createArguments(subscribables));
        }
    }

    private void refreshAdapter(List<Subscribable> subscribables) {
        if (adapter != null) {
            // Null becomes an empty list, so the adapter is cleared rather than left with old
            // items.
            if (subscribables == null) {
                subscribables = Collections.emptyList();
            }
            adapter.setItems(buildItems(subscribables));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInputHidden() {
        if (listView != null) {
            // smoothScrollBy(0, 0) stops any scroll in progress, so setSelection(0) can jump to
            // the top.
            listView.smoothScrollBy(0, 0);
            listView.setSelection(0);
        }
    }

    public void setListener(OnAllItemsDeletedListener listener) {
        this.listener = listener;
        // Also stored for initViews, since the adapter may not exist yet.
        if (adapter != null) {
            adapter.setAllItemsDeletedListener(listener);
        }
    }

    @Override
    public EditText getInputView() {
        // This list has no search input of its own.
        return null;
    }

    @Override
    public void onFocusEvent(FocusBusEvent focusEvent) {
        updateQuestionsHeader();
    }
}
