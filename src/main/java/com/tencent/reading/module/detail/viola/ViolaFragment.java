/*
 * Hosts a Viola-rendered detail page. Creation reads the url and page data from the bundle, falls
 * back to the item's jsUrl with assembled detail parameters, and finishes at once when no url
 * remains. View creation applies navigation options from the url's query, binds the
 * ViolaCommonView, keeps its size in step with layout, and then hands it the callback, page data
 * and url before initialising it. Show, hide, stop, destroy and back are forwarded to the Viola
 * instance. The quit type (title 1, slide 2, system back 3) is pushed to the page before closing,
 * and the page drives title, nav buttons, gesture lock and close through the callback methods.
 */
package com.tencent.reading.module.detail.viola;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.module.detail.AbsDetailFragment;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.viola.ViolaCallbackInterface;
import com.tencent.reading.viola.ViolaCommonView;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolaFragment extends AbsDetailFragment implements ViolaCallbackInterface {

    /**
     * Quit type values are passed to the page through notifyQuitType under the key quitType.
     */
    public static final int QUIT_TYPE_SLIDE_BACK = 2;
    public static final int QUIT_TYPE_SYS_BACK = 3;
    public static final int QUIT_TYPE_TITLE_BACK = 1;
    /**
     * Spacer above the content; applyNavParams sets its height to 0 or to the status bar height.
     */
    private View heightView;
    private ViolaCommonView violaView;
    private String url;
    /**
     * Set from the v_hide_nav query value and read on every window focus gain.
     */
    private boolean hideNav = false;

    private TitleBar mTitleBar;

    private String clickFromPos; // 点击进入详情页时的位置
    private SearchStatsParams searchStatsParams;
    /**
     * Built from the other_param map, then merged with page_param keys, and in the jsUrl fallback
     * extended with detail_ keys.
     */
    private JSONObject pageData;// viola详情页额外参数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_viola_layout;
    }

    @Override
    public String getBossPageId() {
        return "61";
    }

    @Override
    protected void onSlideBack() {
        super.onSlideBack();
        notifyQuitType(QUIT_TYPE_SLIDE_BACK);
    }

    @Override
    protected ElementClickReport decorateBossEvent(ElementClickReport event) {
        return event.withParam("url", TextUtils.isEmpty(url) ? "" : url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before the url check, since the url may come from the bundle or
        // from the item's jsUrl.
        readBundleArguments();

        if (StringUtils.isEmpty(url)) {
            performFinish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no url, performFinish has already been requested in onCreate, so none of the Viola
        // setup below runs.
        if (StringUtils.isEmpty(url)) {
            return view;
        }
        applyNavParams();
        violaView = (ViolaCommonView) findView(R.id.container);
        violaView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                if (violaView != null) {
                    // Feeds the measured size to the Viola view after every layout pass, so the
                    // page renders at the container's real size.
                    violaView.setSize(v.getWidth(), v.getHeight());
                }
            }
        });

        // Runs after violaView is bound, because it sets the callback, page data and url before
        // initViolaView.
        getGuideView();
        return view;
    }

    private void getGuideView() {
        violaView.setViolaCallbackImpl(this);
        if (pageData != null) {
            violaView.setViolaPageData(pageData);
        }
        // In debug helper mode the url is replaced with a local development script before it is
        // handed to the view.
        if (DebugHelperService.getInstance().needReplaceDetailUrl()) {
            url = "http://127.0.0.1:8017/dev/kb_pic_detail.js";
        }
        violaView.setData(url, "");
        violaView.initViolaView();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (null != violaView) {
            // The view is told first, then the instance if one exists; it can be null before the
            // page has loaded.
            violaView.invokeViewAppear();
            if (null != violaView.getInstance()) {
                violaView.getInstance().onActivityResume();
            }
        }
    }

    @Override
    public void onHide(boolean isFinisheFromSlide) {
        super.onHide(isFinisheFromSlide);
        if (null != violaView) {
            violaView.invokeViewDisappear();
            if (null != violaView && null != violaView.getInstance()) {
                violaView.getInstance().onActivityPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != violaView && null != violaView.getInstance()) {
            violaView.getInstance().onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the Viola instance before the base teardown runs.
        if (null != violaView && null != violaView.getInstance()) {
            violaView.getInstance().onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean consumeActivityBackPressed() {
        // The page receives quit type 3 before onActivityBack, and the base class still decides
        // whether the press is consumed.
        notifyQuitType(QUIT_TYPE_SYS_BACK);
        if (null != violaView && null != violaView.getInstance()) {
            violaView.getInstance().onActivityBack();
        }
        return super.consumeActivityBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the Viola instance consumes the back key, true is returned and the base handling
            // is skipped.
            if (null != violaView && null != violaView.getInstance() && violaView.getInstance().consumeBackKeyEvent()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void applyNavParams() {
        Uri uri = Uri.parse(url);
        // Android's getQueryParameter throws on opaque URIs such as scheme:part with no hierarchy,
        // so such urls finish the page before any query is read.
        if (uri.isOpaque()) {
            performFinish();
            return;
        }
        String llHideNav = uri.getQueryParameter("hideNav");
        String llImmer = uri.getQueryParameter("v_nav_immer");
        if ("1".equals(uri.getQueryParameter("statusBarStyle"))) {
            setStatusBarLightMode(true);
        }

        heightView = findView(R.id.height_adapter);
        mTitleBar = (TitleBar) findView(R.id.title_bar);
        ViewGroup.LayoutParams lls = heightView.getLayoutParams();
        // v_nav_immer=1 collapses the spacer so content sits under the status bar; otherwise the
        // spacer takes the status bar height only when immersive mode is on, and it keeps its
        // layout height when it is not.
        if ("1".equals(llImmer)) {
            lls.height = 0;
        } else {
            if (isImmersiveEnabled()) {
                lls.height = ImmersiveUtils.statusBarHeight;
            }
        }
        heightView.setLayoutParams(lls);

        // Only "1" and "0" change the title bar; a missing or other value leaves the visibility
        // from the layout.
        if ("1".equals(llHideNav)) {
            mTitleBar.setVisibility(View.GONE);
        } else if ("0".equals(llHideNav)) {
            mTitleBar.setVisibility(View.VISIBLE);
        }

        // This is separate from hideNav above: it hides the system navigation bar, not the title
        // bar.
        hideNav = "1".equals(uri.getQueryParameter("v_hide_nav"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied on each focus gain, so the navigation bar is hidden again after
        // dialogs or app switches.
        if (hasFocus && hideNav) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (decor == null) {
            return;
        }
        int options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // ORs the new flags into the existing ones, so flags that were already set stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | options);
    }

    private void readBundleArguments() {
        Bundle bundle = getBundle();
        if (null != bundle) {
            url = bundle.getString("bundle_url");
            // Page params are read before the fallback, so the fallback adds its detail_ keys to
            // the bundle-supplied data.
            readPageParams(bundle);
            item = bundle.getParcelable("com.tencent.reading.detail");
            chlid = bundle.getString("com.tencent_news_detail_chlid");
            launchFrom = bundle.getString("scheme_from");
            clickFromPos = bundle.getString("click_from_pos");
            searchStatsParams = bundle.getParcelable("search_stats_params");
        }
        // 未传 url 时使用 item 自带的 jsUrl
        if (TextUtils.isEmpty(url) && null != item && ((item.renderType == 1) || "9999".equals(item.articletype)) && !TextUtils.isEmpty(item.jsUrl)) {
            url = item.jsUrl;
            if (pageData == null) {
                pageData = new JSONObject();
            }
            try {
                // The item is stored as a fastjson string, not as a nested object.
                pageData.put("detail_item", JSON.toJSONString(item));
                pageData.put("detail_chlid", chlid);
                pageData.put("detail_from", getScene());
                pageData.put("detail_cgi_params", buildReportParams());
                pageData.put("detail_page_info", buildDetailPageInfo());
                pageData.put("detail_relate_type", getSchemeFromType());
            } catch (JSONException e) {
                // A JSONException skips the puts that remain, but the url is already set, so the
                // page still loads.
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void readPageParams(Bundle bundle) {
        // Map entries from other_param become the base of pageData and replace any earlier value.
        HashMap<String, Object> paramsMap = (HashMap<String, Object>) bundle.getSerializable("other_param");
        if (paramsMap != null) {
            pageData = new JSONObject(paramsMap);
        }

        // With the default "" the JSONObject constructor throws, and the catch leaves pageData as
        // other_param made it.
        String params = bundle.getString("page_param", "");
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.length() < 1) {
                return;
            }
            if (pageData == null) {
                pageData = new JSONObject();
            }
            Iterator<String> keySet = jsonObject.keys();
            while (keySet.hasNext()) {
                String key = keySet.next();
                // page_param keys overwrite same-named keys; for example, other_param a=0 and
                // page_param {"a":1} give a=1.
                pageData.put(key, jsonObject.opt(key));
            }
        } catch (JSONException e) {
            // 忽略解析错误
        }
    }

    @Override
    public void popBack() {
        performFinish();
    }

    @Override
    public boolean isForbidGestureQuit() {
        return isSlideDisable();
    }

    @Override
    public void setForbidGestureQuit(boolean forbid) {
        disableSlide(forbid);
    }

    @Override
    public void setTitle(String title) {
        // mTitleBar is set only in applyNavParams, so this needs a non-empty, non-opaque url to
        // have been applied.
        mTitleBar.setTitleText(title);
    }

    @Override
    public void showNavBtn(boolean isLeft, boolean isRight, final View.OnClickListener onClick) {
        if (isLeft) {
            mTitleBar.showLeftBtn();
            // The left button ignores the supplied listener; it always sends quit type 1 and then
            // closes the page.
            mTitleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyQuitType(QUIT_TYPE_TITLE_BACK);
                    performFinish();
                }
            });
        } else {
            mTitleBar.hideLeftBtn();
            mTitleBar.setOnLeftBtnClickListener(null);
        }

        if (isRight) {
            mTitleBar.showRightBtn();
            // The right button just forwards clicks to the supplied listener, and does nothing
            // when it is null.
            mTitleBar.setOnRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onClick) {
                        onClick.onClick(v);
                    }
                }
            });
        } else {
            mTitleBar.hideRightBtn();
            mTitleBar.setOnRightBtnClickListener(null);
        }
    }

    @Override
    public void sendNewsReadBroadCast() {
        BroadcastHelper.sendReadBroadcast(new Intent().putExtras(getBundle()), chlid, item);
    }

    /**
     * 拼装 viola 详情页的参数
     */
    private JSONObject buildReportParams() {
        JSONObject params = new JSONObject();
        // With no item the parameters are an empty object.
        if (null == item) {
            return params;
        }
        try {
            params.put("id", item.getId());
            params.put("chlid", chlid);
            params.put("expid", item.getExpid());
            params.put("alg_version", item.getAlg_version());
            params.put("seq_no", item.getSeq_no());

            // 图片显示模式
            params.put("picShowType", item.getPicShowType());
            // img_show_type is "1" only for article type "1", and "0" for every other type,
            // including null.
            if ("1".equals(item.getArticletype())) {
                params.put("img_show_type", "1");
            } else {
                params.put("img_show_type", "0");
            }

            // Tag fields are added only when a focus tag exists and the rss type is "1".
            if (item.getFocusTag() != null && "1".equals(item.getRssType())) {
                params.put("tagid", item.getFocusTag().getTagId());
                params.put("tagname", item.getFocusTag().getTagName());
            }

            // Only an exactly empty special id falls back to the item id; org.json's put with a
            // null value removes the key, so a null special id leaves cf_id out.
            if ("".equals(item.getSpecialID())) {
                params.put("cf_id", item.getId());
            } else {
                params.put("cf_id", item.getSpecialID());
            }
            params.put("cf_chlid", item.getChlid());

            if (clickFromPos != null) {
                params.put("cf_pos", clickFromPos);
            }

            // 搜索统计相关
            if (null != searchStatsParams) {
                params.put("position", searchStatsParams.getPosition());
                params.put("query", searchStatsParams.getQuery());
                params.put("queryid", searchStatsParams.getQueryId());
                params.put("sid", searchStatsParams.getSid());
                params.put("docid", searchStatsParams.getDocId());
            }

            if (DisplayUtils.isDebug()) {
                // Only debug builds add nc=1, and only when the debug helper's no-cache value is
                // 1.
                int rdm_not_use_cache = DebugHelperService.getInstance().getRdmNoCache();
                if (1 == rdm_not_use_cache) {
                    params.put("nc", "1");
                }
            }

            // 点击来源
            if (!TextUtils.isEmpty(getScene())) {
                params.put("click_from", getScene());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private String getSchemeFromType() {
        // Returns "1" for the three listed launch sources and "0" otherwise, including when
        // launchFrom is null.
        return (null != launchFrom && (launchFrom.equals("push")
                || launchFrom.equals("weixin")
                || launchFrom.equals("mobileQQPush"))) ? "1" : "0";
    }

    private JSONObject buildDetailPageInfo() {
        JSONObject params = new JSONObject();
        try {
            // Reads item without a null check; it is only called from the jsUrl fallback, where
            // item is non-null.
            params.put("notecount", item.getNotecount());
            params.put("likecount", item.getLikeCount());
            // favor_status is always sent as 0.
            params.put("favor_status", 0);
            params.put("like_status", InterestReportPrefs.getInterest(item.getId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void notifyQuitType(int quitType) {
        if (null != violaView) {
            // Does nothing when the Viola view was never created, for example when the url was
            // empty.
            violaView.invokePageUpdate("quitType", quitType);
        }
    }
}
