/*
 * Runs a news search screen with a search box, a guide fragment shown before any search, and one
 * result fragment, either web-view or native, picked from Lua config data. A query can come from
 * the launching intent, the keyboard's action key, the guide or result fragments, or the
 * suggestion popup. Each path goes through the presenter's keyword and the result loader, then
 * doSearch swaps the guide for a result fragment and refreshes the loader. currentFragmentTag
 * records which view is in front and drives back handling and saved state. A debounced RxJava
 * chain on the box fetches suggestion words and shows them in the popup until the activity is
 * destroyed.
 */
package com.tencent.reading.search.activity.newssearch;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.module.fullscreensurprise.SearchScene;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.search.event.SearchEvents;
import com.tencent.reading.search.fragment.SearchResultCallback;
import com.tencent.reading.search.fragment.SearchResultContainerFragment;
import com.tencent.reading.search.fragment.SearchResultWebviewFragment;
import com.tencent.reading.search.guide.fragment.SearchGuideFragment;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.helper.SearchListHelper;
import com.tencent.reading.search.helper.SearchStateHelper;
import com.tencent.reading.search.model.SearchListData;
import com.tencent.reading.search.report.SearchReporter;
import com.tencent.reading.search.view.SearchSuggestPopup;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.SlideCloseListener;
import com.tencent.thinker.framework.base.event.EventDispatcher;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsSearchActivity extends NavActivity implements SearchContract.View2,
        SearchResultWebviewFragment.HistoryChangeListener,
        SearchResultCallback,
        SearchSuggestPopup.SuggestListener,
        SlideCloseListener {

    /**
     * Read from the intent extra "source" (default 0), saved and restored across recreation, and
     * passed to the result fragments. On a fresh start with checkMode true, value 10 sends the
     * first search through doSearch with "SOURCE_SEARCH_RELATE".
     */
    private int source;
    private TextWatcher textWatcher;

    private View searchBoxLayout;
    private EditText inputEditText;


    private SearchContract.Presenter presenter;

    private SearchResultContainerFragment searchResultFragment;
    private SearchResultWebviewFragment webviewResultFragment;
    private SearchGuideFragment guideFragment;
    private SearchSuggestPopup suggestPopup;
    /**
     * Set when this activity queues the web-view fragment in a transaction, and cleared when the
     * fragment manager already holds a fragment under its tag. It keeps the same instance from
     * being added twice while an earlier commit is still pending.
     */
    private boolean   webviewFragmentAdded;
    /**
     * True while the box shows the incoming query as a hint instead of text. While it is set,
     * doSearch searches an empty box by using the hint. showSearchResultState clears it.
     */
    private boolean   hintMode;
    private String          newsDetailChlid;
    private final String    guideViewTag     = "guide_view";
    private final String    searchResultTag  = "search_result";
    private final String    webviewSearchResultTag  = "webview_search_result";
    private final String    curFragmentKey   = "cur_fragment";
    private final String    keywordKey       = "keyword";
    /**
     * Starts on the guide tag. showSearchResultState writes searchResultTag for both kinds of
     * result fragment, so the web-view tag is never stored here by the shown code.
     */
    private       String    currentFragmentTag = guideViewTag;
    /**
     * resumed turns true on the first onResume and stays true. paused is exposed through isPaused.
     */
    private boolean resumed = false, paused = false;
    /**
     * Main-thread handler used for the delayed keyboard task in restoreState. quitActivity clears
     * its callbacks.
     */
    private Handler handler = new Handler();

    /**
     * 控制是否要显示suggest的标志位
     */
    private boolean enableSuggest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_search);

        // The order matters. The presenter must exist first because intent parsing, view setup and
        // state restore all read or write its keyword and flags.
        initPresenter();
        readIntentExtras();
        initViews();
        initListeners();
        restoreState(savedInstanceState);
        // The popup and its subscription are set up after restoreState, so enableSuggest already
        // reflects whether a search was started from the intent.
        initSuggestPopup();
        ImmersiveUtils.applyImmersive(searchBoxLayout, this, 0);

        presenter.start();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// On the second and later resumes the box drops focus and hides its cursor. On the first
		// resume, focus is left as set up by restoreState's delayed request.
		if (resumed) {
			inputEditText.clearFocus();
			inputEditText.setCursorVisible(false);
		}
		paused = false;
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled result for request code 666 makes the guide refresh its search history
		// items.
		if (resultCode == Activity.RESULT_CANCELED && requestCode == 666) {
			if (guideFragment != null) {
				guideFragment.refreshSearchHistoryItemChanged();
			}
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputEditText != null) {
            inputEditText.removeTextChangedListener(textWatcher);
        }
        // mIsFinishFromSlide comes from the superclass and is reported only when the screen was
        // closed by sliding.
        if (mIsFinishFromSlide) {
            ClickReporter.reportFinishFromSlide(this);
        }
        // Resets shared search state, dismisses and drops the popup, then announces the page's
        // destruction on the event bus.
        SearchStateHelper.reset();
        releasePopup();
        EventDispatcher.getInstance().post(new SearchEvents.SearchPageDestroyEvent());
    }

    private void handleBack() {
        // From a result view, back returns to the guide, unless flag 6 is set, in which case the
        // activity quits directly. From the guide, back always quits.
        if (isSearchResultShown() && !presenter.checkFlag(6)) {
            showGuide();
        } else {
            quitActivity();
        }
    }

    private boolean isSearchResultShown() {
        return TextUtils.equals(searchResultTag, currentFragmentTag) ||
                TextUtils.equals(webviewSearchResultTag, currentFragmentTag);
    }

    @Override
    public void quitActivity() {
    	// Drops the pending delayed focus and keyboard runnable so it cannot run while the
    	// activity is finishing.
    	handler.removeCallbacksAndMessages(null);
        super.quitActivity();
    }

    @Override
    protected void setFinishPendingTransition() {
        // With flag 5 set, the activity exits with a fade-out, which pairs with the fade-in
        // applied in readIntentExtras.
        if (presenter.checkFlag(5)) {
            overridePendingTransition(R.anim.none, R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreState reads these three keys back. The keyword is taken from the result loader's
        // current query.
        outState.putString(curFragmentKey, currentFragmentTag);
        outState.putString(keywordKey, presenter.getResultLoader().getQuery());
        outState.putInt("source", source);
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        // no op
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new NewsSearchPresenter(this);
        }
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                // handleIntent runs before the extras below, so news_search_query then replaces
                // any keyword it took. When that extra is absent, the default empty string is
                // passed instead. handleIntent is reached only when the intent has extras.
                handleIntent(i);

                source = b.getInt("source", 0);

                if (presenter.checkFlag(5)) {
                    overridePendingTransition(R.anim.fade_in_mid_fast, R.anim.none);
                }

                if (presenter.checkFlag(6)) {
                    presenter.setQuery("search_relation");
                }

                presenter.setKeyword(b.getString("news_search_query", ""));
                presenter.setRawQuery(b.getString("news_search_raw_query"));
                newsDetailChlid = b.getString("com.tencent_news_detail_chlid");
            }
        }
    }

    //处理外部其他应用调用本应用的intent
    private void handleIntent(Intent i) {
        // mSchemeFrom is inherited from the superclass.
        mSchemeFrom = i.getStringExtra("scheme_from");
        // A web-search intent supplies the keyword through SearchManager.QUERY and returns early,
        // skipping clip data.
        if (Intent.ACTION_WEB_SEARCH.equals(i.getAction())) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                presenter.setKeyword(bundle.getString(SearchManager.QUERY));
                return;
            }
        }
        // Otherwise the keyword comes from the text of the first clip item. When that text is
        // null, a null keyword is set.
        if (DeviceUtils.isSupportClipData() && i.getClipData() != null) {
            ClipData data = i.getClipData();
            if (data.getItemCount() > 0) {
                CharSequence clipText = data.getItemAt(0).getText();
                presenter.setKeyword(clipText != null ? clipText.toString() : null);
            }
        }

    }

    /**
     * On recreation, the fragments the manager restored are looked up by tag, and either the guide
     * or the result is shown again. Without saved state, the first screen depends on
     * checkMode(source).
     */
    private void restoreState(Bundle state) {
        if (state != null) {
            guideFragment = (SearchGuideFragment) getSupportFragmentManager().findFragmentByTag(guideViewTag);
            searchResultFragment = (SearchResultContainerFragment) getSupportFragmentManager().findFragmentByTag(searchResultTag);

            final String cur = state.getString(curFragmentKey, "");

            presenter.setKeyword(state.getString(keywordKey, ""));
            source = state.getInt("source", 0);

            // Example: a saved tag of "search_result" with query "abc" calls
            // showSearchResult(true). Any other tag, or a blank query, returns to the guide.
            if (!cur.equals(searchResultTag) || StringUtils.isBlank(presenter.getResultLoader().getQuery())) {
                showGuide();
            } else {
                showSearchResult(true);
            }
        } else {
            if (presenter.checkMode(source)) {
                // Source 10 passes 10 as the sub-source with "SOURCE_SEARCH_RELATE", so
                // checkSource can let that relate query replace the presenter's query. Other
                // sources use plain search.
                if (source == 10) {
                    doSearch(presenter.getResultLoader().getQuery(), source, "SOURCE_SEARCH_RELATE");
                } else {
                    search(presenter.getResultLoader().getQuery());
                }
            } else {
                // Shows the guide, and 500 ms later focuses the box and opens the keyboard. The
                // runnable checks for a null box, and quitActivity removes it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (inputEditText != null) {
                            // Any exception from requestFocus is swallowed, and the keyboard is
                            // still requested.
                            try {
                                inputEditText.requestFocus();
                            } catch (Throwable t) {
                            }
                            FocusTagHelper.showKeyboard(NewsSearchActivity.this, inputEditText);
                        }
                    }
                }, 500);
                showGuide();

                // With flag 5 and a non-empty query, the query is shown as the box's hint instead
                // of text, and hintMode lets an empty submit search it.
                if (presenter.checkFlag(5) && inputEditText != null && !TextUtils.isEmpty(presenter.getResultLoader().getQuery())) {
                    inputEditText.setHint(presenter.getResultLoader().getQuery());
                    hintMode = true;
                }
            }
        }
    }

    private void initViews() {
        searchBoxLayout = findViewById(R.id.news_search_list_layout_search_box_for_home);
        inputEditText = (EditText) searchBoxLayout.findViewById(R.id.input_search);
        // The cursor stays hidden until the box is touched or the guide is shown.
        inputEditText.setCursorVisible(false);

        final String query = presenter.getResultLoader().getQuery();
        // Prefills the box with the keyword taken from the intent. setInputText also ignores empty
        // values.
        if (!TextUtils.isEmpty(query)) {
            setInputText(query);
        }
    }

    private void initListeners() {
        // The watcher does nothing. It is kept in a field only so onDestroy can remove it.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        inputEditText.addTextChangedListener(textWatcher);
        // 设置输入搜索词的软键盘的搜索按钮的点击监听
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(inputEditText.getText().toString().trim());
                SearchReporter.Companion.setSessionId(inputEditText.getText().toString().trim());
                return true;
            }
        });

        // Returning false lets the EditText still process the touch normally after the click is
        // reported and the keyboard is shown.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ClickReporter.reportSearchBoxClick(NewsSearchActivity.this);
                FocusTagHelper.showKeyboard(NewsSearchActivity.this, inputEditText);
                inputEditText.setCursorVisible(true);
                return false;
            }
        });
        searchBoxLayout.findViewById(R.id.search_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public void onSlideClose() {
        if (isFinishing()) {
            return;
        }
        showGuide();
    }

    /**
     * One transaction shows the guide, or adds it the first time, and hides every result fragment
     * that is added. commitAllowingStateLoss lets this run even after state has been saved.
     */
    private void showGuide() {
        disableSlide(false);

        // Clearing the box emits a blank text change, which the suggestion chain uses to dismiss
        // the popup and turn suggestions back on.
        clearInputText();

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        boolean wasAdded = false;
        // An existing guide gets onShow after the commit. A newly created one, made with 256, is
        // only added, and onShow is not called here.
        if (isFragmentAdded(guideFragment, guideViewTag)) {
            ft.show(guideFragment);
            wasAdded = true;
        } else {
            if (guideFragment == null) {
                guideFragment = SearchGuideFragment.newInstance(256);
            }
            ft.add(R.id.fragment_search_guide, guideFragment, guideViewTag);
        }
        if (isFragmentAdded(searchResultFragment, searchResultTag)) {
            ft.hide(searchResultFragment);
            guideFragment.setIsCoverByResult(false);
            searchResultFragment.onHide(false);
        }
        if (isFragmentAdded(webviewResultFragment, webviewSearchResultTag)) {
            ft.hide(webviewResultFragment);
            guideFragment.setIsCoverByResult(false);
            webviewResultFragment.onHide(false);
        }

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commitAllowingStateLoss();

        currentFragmentTag = guideViewTag;
        if (inputEditText != null) {
            inputEditText.setCursorVisible(true);
        }
        ClickReporter.reportGuideShown(this);
        if (wasAdded) {
            guideFragment.onShow();
        }
    }

    @Override
    public void disableSlide(boolean disable) {
        // When flag 6 is set, slide-to-close is never disabled, whatever the caller asks.
        super.disableSlide(disable && !presenter.checkFlag(6));
    }

    public void clearInputText() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    @Override
    public int getSearchSource() {
        return source;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onKeyWordChange(String keyword, int dataType, int subSearchSource, String relateSearchQuery) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        setInputText(keyword);
        inputEditText.setSelection(dataType, dataType);
        doSearch(keyword, subSearchSource, relateSearchQuery);
    }

    private void setInputText(String keyword) {
        if (inputEditText != null && !TextUtils.isEmpty(keyword)) {
            inputEditText.setText(keyword);
        }
    }

    private void search(String searchQuery) {
        // A plain search passes sub-source -1 and an empty relate query to doSearch.
        doSearch(searchQuery, -1, "");
    }

    /**
     * Hides the keyboard, then either warns on a blank query or sets the presenter's keyword and
     * shows results. The loader is refreshed in both cases, including after the warning.
     */
    private void doSearch(String searchQuery, int subSearchSource, String relateSearchQuery) {
        FocusTagHelper.hideKeyboard(this);
        if (StringUtils.isBlank(searchQuery) && !hintMode) {
            TipsToaster.getInstance().showPlain(getResources().getString(R.string.news_search_input_blank));
        } else {
            // Example: in hint mode with an empty box, a hint of "abc" becomes both the keyword
            // and the box text.
            if (hintMode && TextUtils.isEmpty(searchQuery)) {
                presenter.setKeyword(inputEditText.getHint().toString());
                setInputText(inputEditText.getHint().toString());
            } else {
                presenter.setKeyword(searchQuery);
            }
            // checkSource decides whether the relate query replaces the presenter's query for this
            // sub-source.
            if (presenter.checkSource(subSearchSource)) {
                presenter.setQuery(relateSearchQuery);
            }
            showSearchResult(false);
            forceDissMissPop();
            // The scene gets the query as passed in, which is empty when the hint was used.
            FullScreenSurpriseManager.getInstance().trigger(this, new SearchScene(searchQuery));
        }
        presenter.getResultLoader().refresh();
    }

    protected void showSearchResult(boolean restoredFromGuide) {
        // The web-view result is chosen only when Lua config data exists and searchDisableWebView
        // is not 1. A missing config falls back to the native result.
        if (LuaController.getInstance().getConfigData() != null
                && LuaController.getInstance().getConfigData().data != null
                && LuaController.getInstance().getConfigData().data.searchDisableWebView != 1) {
            showWebviewResult(restoredFromGuide);
        } else {
            showNativeResult(restoredFromGuide);
        }
    }

    private void showWebviewResult(boolean restoredFromGuide) {
        // An empty loader query shows a warning and stops. Otherwise checkInputNotEmpty also
        // disables slide-to-close.
        if (!checkInputNotEmpty()) {
            return;
        }

        // Hide the guide while results are shown.
        if (isFragmentAdded(guideFragment, guideViewTag)) {
            guideFragment.onHide(false);
            guideFragment.setIsCoverByResult(true);
        }

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // When the manager has no fragment under the tag, one instance is created, with this
        // activity as its history listener, and queued once. When the manager already has one,
        // that instance is adopted, for example after recreation.
        if (getSupportFragmentManager().findFragmentByTag(webviewSearchResultTag) == null) {
            if (webviewResultFragment == null) {
                webviewResultFragment = SearchResultWebviewFragment.newInstance("news_search", newsDetailChlid, source,
                        presenter.getResultLoader(), this);
            }
            if (!webviewFragmentAdded) {
                fragmentTransaction.add(R.id.fragment_search_result, webviewResultFragment, webviewSearchResultTag);
                webviewFragmentAdded = true;
            }
        } else {
            webviewResultFragment = (SearchResultWebviewFragment) getSupportFragmentManager().findFragmentByTag(webviewSearchResultTag);
            webviewFragmentAdded = false;
        }
        if (webviewResultFragment != null) {
            webviewResultFragment.setResultLoader(presenter.getResultLoader());
            if (webviewResultFragment.isShow()) {
                webviewResultFragment.show();
            }
            fragmentTransaction.show(webviewResultFragment);
            // onShow is called before the transaction commits. The commit then makes the fragment
            // visible with a fade.
            webviewResultFragment.onShow();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commitAllowingStateLoss();

            showSearchResultState();
        }
    }


    /**
     * The first call creates and adds the native fragment. Later calls reuse it and rebind the
     * loader. When the call is not a restore, it also sends a new search request.
     */
    protected void showNativeResult(boolean restoredFromGuide) {
        if (!checkInputNotEmpty()) {
            return;
        }
        boolean isRefresh = false;
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (searchResultFragment == null) {
            searchResultFragment = SearchResultContainerFragment.newInstance(
                    "news_search",
                    newsDetailChlid, source, presenter.getResultLoader());
            // A fresh instance is not yet added, so this check depends on the tag lookup. When the
            // tag is already registered, the new instance is not added again.
            if (!isFragmentAdded(searchResultFragment, searchResultTag)) {
                ft.add(R.id.fragment_search_result, searchResultFragment, searchResultTag);
            } else {
                searchResultFragment.setResultLoader(presenter.getResultLoader());
            }
        } else {
            // Only a reused fragment gets onShow, after the commit.
            isRefresh = true;
            if (restoredFromGuide) {
                searchResultFragment.setResultLoader(presenter.getResultLoader());
            } else {
                searchResultFragment.setResultLoader(presenter.getResultLoader());
                searchResultFragment.sendSearchRequest();
            }
        }

        // Hide the guide while results are shown.
        if (isFragmentAdded(guideFragment, guideViewTag)) {
            guideFragment.onHide(false);
            guideFragment.setIsCoverByResult(true);
        }

        ft.show(searchResultFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commitAllowingStateLoss();
        showSearchResultState();

        if (isRefresh) {
            searchResultFragment.onShow();
        }
        SearchReporter.Companion.getSessionId();
    }

    /**
     * Besides the check, a successful call disables slide-to-close, so callers that pass it are
     * already in result mode.
     */
    private boolean checkInputNotEmpty() {
        if (TextUtils.isEmpty(presenter.getResultLoader().getQuery())) {
            TipsToaster.getInstance().showWarningAlt(getResources().getString(R.string.news_search_input_blank));
            return false;
        }

        disableSlide(true);
        return true;
    }

    /**
     * Restores the default hint and turns off hint mode. It marks results as current, using
     * searchResultTag for both result kinds, and stops suggestions until the box text next goes
     * blank.
     */
    private void showSearchResultState() {
        inputEditText.setHint(getResources().getString(R.string.news_search_search_box_text));
        hintMode = false;
        currentFragmentTag = searchResultTag;
        enableSuggest = false;
    }

    /**
     * A null fragment counts as not added. Otherwise it counts as added if it says so, or if the
     * manager holds any fragment under the tag, such as one pending or restored.
     */
    private <T extends BaseFragment> boolean isFragmentAdded(T fragment, String tag) {
        return fragment != null && (fragment.isAdded() || getSupportFragmentManager().findFragmentByTag(tag) != null);
    }

    //*************************SearchSuggest************************
    private void initSuggestPopup() {
        // The popup anchors to the search box. Pan mode and INPUT_METHOD_NEEDED let it stay on
        // screen alongside the soft keyboard.
        suggestPopup = new SearchSuggestPopup(searchBoxLayout, inputEditText);
        suggestPopup.setSuggestListener(this);
        suggestPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        suggestPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setupSuggestSubscription();
    }


    private void setupSuggestSubscription() {
        /**
         * 1.debounce 输入改变后300ms的间隙内,没有操作,我们认为最后一个字符是有效的,缓解输入过程中网络请求的频率.
         * 2.map 将字符序列,转化为字符串类型.
         * 3.observeOn 事件在这里切换到新的线程Schedulers.io()开始走请求线程.
         * 4.flatMap 根据字符串请求联想词,转化为Observable<SearchListData>对象.
         * 5.observeOn 始终保证observeOn和subscribe是挨在一起的,这样每一次请求完毕之后再切换线程执行ui更新.
         */

        RxTextView.textChanges(inputEditText).
                    debounce(300, TimeUnit.MILLISECONDS).
                    observeOn(AndroidSchedulers.mainThread()).
                    map(new Func1<CharSequence, String>() {
                        @Override
                        public String call(CharSequence charSequence) {
                            String keyword = charSequence.toString();
                            RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();

                            // Blank text, disabled suggestions, or a remote switch set to 0
                            // dismisses the popup and maps the value to "". Example: after a
                            // search of "abc", enableSuggest is false, so 300 ms later "abc"
                            // becomes "", and the next filter turns suggestions back on and drops
                            // it. Suggestions then show from the following edit.
                            if (StringUtils.isBlank(keyword) || !enableSuggest || config.getEnableSuggestQuery() == 0) {
                                forceDissMissPop();
                                keyword = "";
                            }
                            return keyword;
                        }
                    }).
                    filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            if (StringUtils.isBlank(s)) {
                                enableSuggest = true;
                            }
                            return !StringUtils.isBlank(s);
                        }
                    }).
                    observeOn(Schedulers.io()).
                    flatMap(new Func1<String, Observable<SearchListData>>() {
                        @Override
                        public Observable<SearchListData> call(String s) {
                            // Each remaining keyword starts its own fetch on the io thread, and
                            // the results are merged into one stream.
                            return SearchListHelper.getInstance().fetchSearchList(s);
                        }
                    }).
                    filter(new Func1<SearchListData, Boolean>() {
                        @Override
                        public Boolean call(SearchListData searchListData) {
                            // A null response dismisses the popup and is dropped.
                            if (searchListData == null) {
                                forceDissMissPop();
                            }
                            return searchListData != null;
                        }
                    }).
                    map(new Func1<SearchListData, List<String>>() {
                        @Override
                        public List<String> call(SearchListData searchListData) {
                            // An empty word array dismisses the popup, reports null think words
                            // and emits null, which the next filter removes.
                            if (searchListData.getData().length > 0) {
                                return Arrays.asList(searchListData.getData());
                            } else {
                                forceDissMissPop();
                                SearchReporter.Companion.reportThinkWords(null);
                                return null;
                            }
                        }
                    }).
                    filter(new Func1<List<String>, Boolean>() {
                        @Override
                        public Boolean call(List<String> strings) {
                            return strings != null;
                        }
                    }).
                    observeOn(AndroidSchedulers.mainThread()).
                    compose(this.<List<String>>bindUntilEvent(ActivityEvent.DESTROY)).
                    doOnUnsubscribe(new Action0() {
                        // The chain ends when the activity is destroyed, and unsubscribing also
                        // releases the popup.
                        @Override
                        public void call() {
                            releasePopup();
                        }
                    }).
                    subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> words) {
                            // Runs on the main thread. It replaces the popup's words and shows it.
                            // Errors reach the empty handler, and by the Rx contract the chain
                            // then stops.
                            if (words != null && words.size() > 0 ) {
                                suggestPopup.setSuggestions(words);
                                suggestPopup.show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

    }


    @Override
    public void onSearchItemSelected(String suggestId, String title) {
        // Blank titles are ignored. The trimmed title becomes the keyword, the normalized
        // suggestion id becomes the raw query, and the query is set to "suggest". search then runs
        // with sub-source -1, so checkSource(-1) decides whether "suggest" is replaced by "".
        if (StringUtils.isBlank(title)) {
            return;
        }
        presenter.setKeyword(title.trim());
        presenter.setRawQuery(StringUtils.normalize(suggestId));
        presenter.setQuery("suggest");
        setInputText(title);
        search(title.trim());
    }

    @Override
    public void onSuggestWordSelected(String selectedWord) {
        setInputText(selectedWord);
        //使光标焦点在文字的最后
        if (inputEditText != null && !TextUtils.isEmpty(selectedWord)) {
            inputEditText.setSelection(selectedWord.length());
        }
    }

    public void forceDissMissPop() {
        // Dismisses only a popup that exists and is showing.
        if (suggestPopup != null && suggestPopup.isShowing()) {
            suggestPopup.forceDismiss();
        }
    }

    /**
     * Can run from both onDestroy and the subscription's unsubscribe. After the first run the
     * field is null, so the second does nothing.
     */
    private void releasePopup() {
        if (suggestPopup != null) {
            suggestPopup.forceDismiss();
        }
        suggestPopup = null;
    }

    @Override
    public void notifyHistoryDataSetChanged() {
        if (guideFragment != null) {
            guideFragment.refreshSearchHistoryList();
        }
    }

}
