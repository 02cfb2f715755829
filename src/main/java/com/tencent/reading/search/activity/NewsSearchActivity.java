/*
 * Hosts a search page that swaps between a guide fragment and a result fragment in
 * R.id.fragment_container, both tracked by tag so they can be found again after recreation. The
 * keyword comes from the launching Intent (web search query, clip data or the news_search_query
 * extra), from typing, from the guide's QueryListener or from the suggestion popup. Most routes
 * end in doSearch, which stores the keyword and calls the overridable showSearchResult. The text
 * watcher keeps keyword equal to the input and drops the result fragment when the input is
 * emptied. onCreate's order matters: extras are parsed before the box shows the keyword, views are
 * bound before listeners, and state is restored before the suggestion popup exists, so
 * hideSuggestPopup must tolerate a null popup.
 */
package com.tencent.reading.search.activity;

import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.report.EventReporter;
import com.tencent.reading.report.SlideBackReporter;
import com.tencent.reading.rss.channels.adapters.AdapterBroadcastReceiver;
import com.tencent.reading.rss.channels.adapters.AdapterRefreshListener;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.view.SearchBoxForHome;
import com.tencent.reading.search.view.SuggestPopupWindow;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.ApiLevelUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class NewsSearchActivity extends BaseActivity implements AdapterRefreshListener,
        com.tencent.reading.search.fragment.SearchGuideFragment.QueryListener, SuggestPopupWindow.OnSuggestListener {

    /**
     * Fragment tags and saved-state keys; onSaveInstanceState and restoreState must use the same
     * strings.
     */
    private final String guideViewTag = "guide_view";
    private final String searchResultTag = "search_result";
    private final String curFragmentKey = "cur_fragment";
    private final String keywordKey = "keyword";
    /**
     * Current query. It is protected so subclasses such as the channel search can match on it,
     * kept equal to the input by the text watcher, and overwritten by doSearch.
     */
    protected String keyword = "";
    private boolean hasResumed = false;
    private com.tencent.reading.search.fragment.SearchResultFragment
            resultFragment;// 搜索结果页面
    private com.tencent.reading.search.fragment.SearchGuideFragment guideFragment;
    /**
     * Set when source is 2; makes quitActivity return names_to_highlight as the activity result.
     */
    private boolean returnHighlights = false;
    /**
     * Set when source is 5; fades in on entry and fades out on quit.
     */
    private boolean fadeTransition = false;
    private TextWatcher searchTextWatcher;
    private SearchBoxForHome searchBox;
    private Button cancelButton;
    private com.tencent.reading.search.model.SearchRequest searchRequest;
    /**
     * Tag of the page last shown, saved so restoreState can show the same page again.
     */
    private String currentFragment = guideViewTag;
    private AdapterBroadcastReceiver receiver;
    private int source;
    private Handler handler = new Handler();
    boolean freshSearch = true;
    EditText searchInput;
    ImageView clearButton;
    SuggestPopupWindow suggestPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        parseIntentExtras();
        initSearchBox();
        setListeners();
        registerReceiver();
        restoreState(savedInstanceState);
        initSuggestPopup();
        ImmersiveUtils.fitStatusBar(searchBox, this, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes after the first one drop focus and hide the cursor, so coming back to the
        // page does not leave the input looking active.
        if (hasResumed) {
            searchInput.clearFocus();
            searchInput.setCursorVisible(false);
        }
        hasResumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreState; the result page is restored only when the saved keyword is
        // non-empty.
        outState.putString(curFragmentKey, currentFragment);
        outState.putString(keywordKey, keyword);
        outState.putInt("source", source);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchInput != null) {
            searchInput.removeTextChangedListener(searchTextWatcher);
        }
        if (mIsFinishFromSlide) {
            SlideBackReporter.reportSlideBack(this);
        }
        unregisterReceiver();
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                parseIntentQuery(intent);

                // Source values used here: 2 enables returning highlights, 4 turns off history
                // saving in buildSearchRequest, and 5 uses the fade transitions. Any other value,
                // including the default 0, has none of these effects.
                source = bundle.getInt("source", 0);

                returnHighlights = source == 2;
                fadeTransition = source == 5;
                if (fadeTransition) {
                    overridePendingTransition(R.anim.fade_in, R.anim.none);
                }
                // A non-empty news_search_query extra overrides a keyword already taken by
                // parseIntentQuery from the web search query or clip data.
                String tmpKeyword = bundle.getString("news_search_query");
                if (!StringUtils.isEmpty((CharSequence) tmpKeyword)) {
                    keyword = tmpKeyword;
                }
            }
        }
    }

    @Override
    public void quitActivity() {
        // Result data is set only for source 2 and only when a result fragment was created;
        // otherwise no result is set here.
        if (returnHighlights && resultFragment != null) {
            Intent data = new Intent();
            data.putStringArrayListExtra("names_to_highlight", resultFragment.getNamesToHighlight());

            setResult(RESULT_OK, data);
        }
        handler.removeCallbacksAndMessages(null);// 退出activity之前清空所有message
        super.quitActivity();
        if (fadeTransition) {
            overridePendingTransition(R.anim.none, R.anim.fade_out);
        }
    }

    /**
     * 恢复现场：之前如果显示的是查询结果, 显示结果, 否则显示引导页
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After recreation the fragment manager still holds the fragments, so they are looked
            // up by tag rather than created anew; either may be null.
            guideFragment = (com.tencent.reading.search.fragment.SearchGuideFragment) getFragmentManager().findFragmentByTag(guideViewTag);
            resultFragment = (com.tencent.reading.search.fragment.SearchResultFragment) getFragmentManager().findFragmentByTag
                    (searchResultTag);

            String lastState = savedInstanceState.getString(curFragmentKey, "");
            keyword = savedInstanceState.getString(keywordKey, "");
            source = savedInstanceState.getInt("source", 0);
            // Example: saved state search_result with keyword "abc" reopens the results, while
            // search_result with an empty keyword falls back to the guide.
            if (lastState.equals(searchResultTag) && !StringUtils.isEmpty((CharSequence) keyword)) {
                showSearchResult(true, false);
            } else {
                showGuideFragment();
            }
        } else {
            // Fresh start: a keyword from the intent is searched at once; otherwise the guide page
            // is shown.
            if (!TextUtils.isEmpty(keyword)) {
                doSearch(keyword, false);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 500);
                showGuideFragment();
            }
        }
    }

    private void initSearchBox() {
        searchBox = (SearchBoxForHome) findViewById(R.id.news_search_list_layout_search_box_for_home);
        cancelButton = searchBox.getSearchButtonCancelAndReturn();
        searchInput = searchBox.getInputSearch();
        searchInput.setCursorVisible(false); // 进入页面时隐藏input的光标
        clearButton = searchBox.getSearchClearButton();

        // Runs before setListeners adds the text watcher, so this initial text does not trigger
        // afterTextChanged.
        setInputText(keyword);
        if (!TextUtils.isEmpty(keyword) && keyword.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void registerReceiver() {
        receiver = new AdapterBroadcastReceiver();
        // The activity receives onDataRefresh through this receiver until onDestroy unregisters
        // it.
        receiver.register(this, this);
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            receiver.unregister();
        }
    }

    private void setListeners() {
        searchTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputVal = s.toString();
                // keyword follows every edit, including clearing by the clear button or by
                // showGuideFragment.
                keyword = inputVal;
                // Emptying the input removes the result fragment and drops the reference, so the
                // next search builds a new fragment. commitAllowingStateLoss lets this run even
                // after state has been saved.
                if (TextUtils.isEmpty(inputVal)) {
                    clearButton.setVisibility(View.GONE);
                    if (resultFragment != null && resultFragment.isAdded()) {
                        getFragmentManager().beginTransaction().remove(resultFragment).commitAllowingStateLoss();
                    }
                    resultFragment = null;
                    hideSuggestPopup();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

            }
        };

        // 设置键盘搜索键监听
        searchInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The typed text is trimmed before searching, so whitespace-only input becomes
                    // empty and doSearch shows the blank-input tip.
                    doSearch(searchInput.getText().toString().trim(), false);
                    return true; //消费掉这个event
                }
                return false;
            }
        });

        searchInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor hidden at entry or on resume is shown again on touch; returning false
                // lets the EditText handle the touch normally.
                if (!searchInput.isCursorVisible()) {
                    searchInput.setCursorVisible(true);
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(searchTextWatcher);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers the watcher, which removes the result page and hides
                // suggestions.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        searchBox.getBackBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so this button behaves like the system back key and
                // ends in quitActivity.
                NewsSearchActivity.this.onBackPressed();
            }
        });
        // 设置取消按钮监听器
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitActivity();
                }
            });
        }

    }

    /**
     * 执行搜索
     */
    final void doSearch(String query, boolean searchAllNews) {
        // The keyboard is hidden even when the query is empty and the search is refused.
        FocusTagHelper.hideKeyboard(this);
        if (StringUtils.isEmpty((CharSequence) query)) {
            TipsToaster.getInstance().showDefault(getResources().getString(R.string.news_search_input_blank));
            return;
        }
        // keyword is updated before showSearchResult, which reads it, so subclasses overriding
        // showSearchResult see the new value.
        freshSearch = false;
        keyword = query;
        showSearchResult(false, searchAllNews);
        hideSuggestPopup();
    }

    /**
     * 显示搜索引导界面。
     */
    final void showGuideFragment() {
        // Clearing the input fires the text watcher, which removes any result fragment and nulls
        // it before this transaction is built.
        clearSearchInput();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Created once and reused; its arguments carry search type 256.
        if (guideFragment == null) {
            guideFragment = createGuideFragment();
            Bundle data = new Bundle();
            data.putInt("SEARCH_TYPE_KEY", 256);
            guideFragment.setArguments(data);
        }
        // Shown if already attached, otherwise added under guideViewTag so restoreState can find
        // it later.
        if (guideFragment.isAdded()) {
            transaction.show(guideFragment);
        } else {
            transaction.add(R.id.fragment_container, guideFragment, guideViewTag);
        }
        if (resultFragment != null && resultFragment.isAdded()) {
            transaction.hide(resultFragment);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();

        currentFragment = guideViewTag;
        if (searchInput != null) {
            searchInput.setCursorVisible(true);
        }
    }

    /**
     * provide extending class to override
     */
    protected com.tencent.reading.search.fragment.SearchGuideFragment createGuideFragment() {
        return new com.tencent.reading.search.fragment.SearchGuideFragment();
    }

    /**
     * 显示搜索结果页
     */
    protected void showSearchResult(boolean shouldShowFlowers, boolean searchAllNews) {
        // Checked again here because restoreState and subclasses call this without going through
        // doSearch.
        if (StringUtils.isEmpty((CharSequence) keyword)) {
            TipsToaster.getInstance().showWarning(getResources().getString(R.string.news_search_input_blank));
            return;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (guideFragment != null && guideFragment.isAdded()) {
            transaction.hide(guideFragment);
        }

        // This branch is reached from restoreState, where resultFragment was found by tag; it gets
        // a fresh request but no new search is started.
        if (shouldShowFlowers) {
            searchRequest = buildSearchRequest();
            resultFragment.setSearchRequest(searchRequest);
        } else {
            // The request object is reused across searches with only its keyword updated, so the
            // source-4 history setting chosen at creation stays in force.
            if (searchRequest == null) {
                searchRequest = buildSearchRequest();
            } else {
                searchRequest.setKeyword(keyword);
            }

            // An attached fragment gets the request and searches at once. Otherwise a new one is
            // created with newInstance and the current source, or the detached one gets the
            // request, and it is added under searchResultTag.
            if (resultFragment != null && resultFragment.isAdded()) { // 已加入
                // fragment manager。
                resultFragment.setSearchRequest(searchRequest);
                resultFragment.startSearch();
            } else {
                if (resultFragment == null) {
                    resultFragment = com.tencent.reading.search.fragment.SearchResultFragment.newInstance(searchRequest);
                    resultFragment.setSource(source);
                } else {
                    resultFragment.setSearchRequest(searchRequest);
                }
                if (!resultFragment.isAdded()) {
                    transaction.add(R.id.fragment_container, resultFragment, searchResultTag);
                }
            }
        }
        // commitAllowingStateLoss lets a search started late in the lifecycle still switch pages.
        transaction.show(resultFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();

        currentFragment = searchResultTag;

        resultFragment.setShowing(true);
        resultFragment.setActive(true);

        EventReporter.reportEvent(this, "boss_search_result_page_enter");
    }

    private com.tencent.reading.search.model.SearchRequest buildSearchRequest() {
        com.tencent.reading.search.model.SearchRequest searchRequest;
        // Example: source 4 yields a request with setSaveHistory(false); any other source uses
        // SearchRequest's defaults.
        if (source == 4) {
            searchRequest = new com.tencent.reading.search.model.SearchRequest(keyword).setSaveHistory(false);
        } else {
            searchRequest = new com.tencent.reading.search.model.SearchRequest(keyword);
        }
        return searchRequest;
    }

    public void clearSearchInput() {
        if (searchInput != null) {
            searchInput.setText("");
        }
    }

    @Override
    public void onDataRefresh() {
        // 如果搜索结果fragment可见，刷新fragment
        if (resultFragment != null && resultFragment.isVisible()) {
            resultFragment.reload();
        }
    }

    @Override
    public void onSuggestSelected(String query, boolean isHotInput) {
        // Setting the text fires the watcher, and the cursor is then moved to the end. isHotInput
        // is passed on as searchAllNews, which ChannelSearchActivity uses for its exact channel
        // match.
        setInputText(query);
        searchInput.setSelection(query.length(), query.length());
        doSearch(query, isHotInput);
    }

    private void parseIntentQuery(Intent intent) {
        String action = intent.getAction();
        // A web-search intent with extras takes its query from SearchManager.QUERY and skips the
        // clip data.
        if (Intent.ACTION_WEB_SEARCH.equals(action)) {
            Bundle b = intent.getExtras();
            if (b != null) {
                keyword = b.getString(SearchManager.QUERY);
                return;
            }
        }

        // API LEVEL 16添加
        if (ApiLevelUtils.isJellyBeanOrAbove()) {
            // Otherwise, on API 16 and above, the first clip item's text becomes the keyword, and
            // an item without text sets keyword to null.
            if (intent.getClipData() != null) {
                ClipData clipData = intent.getClipData();
                if (clipData.getItemCount() > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    keyword = item.getText() != null ? item.getText().toString() : null;
                }
            }
        }

    }

    private void initSuggestPopup() {
        suggestPopup = new SuggestPopupWindow(searchBox, searchInput);
        suggestPopup.setOnSuggestListener(this);
        suggestPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        suggestPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 根据远程配置开启suggest
        RemoteConfig remoteConfig = RemoteConfigManager.getInstance().getRemoteConfig();
        // Suggestions are wired only when the remote config exists and enableSuggestQuery equals
        // 1; otherwise setupSuggestObservable is not called.
        if (remoteConfig != null && 1 == remoteConfig.enableSuggestQuery) {
            setupSuggestObservable();
        }
    }

    // 监听输入变化，获取并展示联想词
    private void setupSuggestObservable() {
        // Starts from the search input with a 300 millisecond setting and runs the Suggest* stage
        // objects in order. It returns to the main thread through AndroidSchedulers.mainThread and
        // is bound until ActivityEvent.DESTROY, so the chain stops with the activity. Results go
        // to SuggestResultAction and errors go to SuggestErrorAction.
        com.jakewharton.rxbinding.b.a_2.ʻ(searchInput).ʼ(300L, TimeUnit.MILLISECONDS)
                .ʻ(AndroidSchedulers.mainThread())
                .ʾ(new SuggestInputFunc(this))
                .ʼ(new SuggestInputFilter(this))
                .ʻ(rx.d.a_2.ʾ())
                .ʽ(new SuggestRequestFunc(this))
                .ʼ(new SuggestRequestFilter(this))
                .ʾ(new SuggestResultFunc(this))
                .ʼ(new SuggestResultFilter(this))
                .ʻ(AndroidSchedulers.mainThread())
                .ʻ(bindUntilEvent(ActivityEvent.DESTROY))
                .ʻ(new SuggestResultAction(this), new SuggestErrorAction(this));
    }

    @Override
    public void onQueryChanged(String query) {
        // Empty queries from the guide are ignored. setInputText fires the watcher, which sets
        // keyword to the untrimmed text, and doSearch then stores the trimmed form.
        if (!StringUtils.isEmpty((CharSequence) query)) {
            keyword = query.trim();
            setInputText(query);
            doSearch(query.trim(), false);
        }
    }

    private void setInputText(String query) {
        searchInput.setText(query);
    }

    public void hideSuggestPopup() {
        // The null check covers calls made before initSuggestPopup runs, such as from the text
        // watcher during restoreState.
        if (suggestPopup != null && suggestPopup.isShowing()) {
            suggestPopup.hidePopup();
        }
    }
}
