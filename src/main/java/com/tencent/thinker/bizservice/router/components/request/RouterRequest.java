package com.tencent.thinker.bizservice.router.components.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.module.webdetails.detail.loader.FullNewsLoader;
import com.tencent.thinker.bizservice.router.components.RouteSelector;
import com.tencent.thinker.bizservice.router.components.jump.RouteJumper;
import com.tencent.thinker.bizservice.router.detail.RouteItemSource;
import com.tencent.thinker.bizservice.router.interceptor.Interceptor;
import com.tencent.thinker.bizservice.router.interceptor.InterceptorChain;
import com.tencent.thinker.bizservice.router.interceptor.Request;
import com.tencent.thinker.bizservice.router.interceptor.RouteTable;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bizservice.router.task.Loader;
import com.tencent.thinker.framework.base.model.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One route to start: the route url, the page arguments (extras), intent flags, transitions and
 * the interceptors it passes. start() runs the added handlers, then the interceptor found for the
 * url, then the jump to the page the route table names; the listener gets the result.
 */
public class RouterRequest implements Request {
    private static final String KEY_FROM = "from";
    private static final String KEY_OPEN_FROM = "open_from";
    private static final String KEY_REF_BUNDLE = "boss_ref_bundle";

    private final Context context;
    private final String channel;
    private Uri uri;
    private Intent intent;
    private Interceptor interceptor;
    private final List<Interceptor> handlers = new ArrayList<>();
    private Bundle extras = new Bundle();
    private int flags;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private RouterCallback listener;
    private Loader.Listener<FullNewsLoader.Result> loaderListener;
    private Fragment fragment;
    private RouteTable table;
    private RouteSelector selector;
    private EventRecorder recorder;
    private Object source;
    private RouterRequest nextRequest;
    private boolean fallback;
    private boolean active = true;
    private boolean async;
    private String target;
    private String tag;
    private boolean addToStack = true;
    private boolean fragmentHost;
    private int containerId;
    private int requestCode = -1;
    private boolean ignoreError;
    private boolean allowStateLoss;
    private Fragment result;

    public RouterRequest(Context context, Uri uri, String channel) {
        this.context = context;
        this.uri = uri == null ? Uri.EMPTY : uri;
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Uri getUri() {
        return uri;
    }

    public RouterRequest setUri(Uri uri) {
        this.uri = uri == null ? Uri.EMPTY : uri;
        return this;
    }

    /** Replaces the path of the route url. */
    public RouterRequest setPath(String path) {
        this.uri = uri.buildUpon().path(path).build();
        return this;
    }

    /** Names the page to open, looked up before the url's own paths. */
    public RouterRequest setTarget(String target) {
        this.target = target;
        return this;
    }

    public RouterRequest withPath(String path) {
        return setPath(path);
    }

    public RouterRequest setUrl(String url) {
        return setUri(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url));
    }

    public RouterRequest setRouteKey(String key) {
        return setTarget(key);
    }

    public RouterRequest withAlias(String alias) {
        return setTarget(alias);
    }

    /** The page to open is path; context is the one to open it from. */
    public RouterRequest withPage(Context context, String path) {
        return setTarget(path);
    }

    public RouterRequest withTag(String tag) {
        return setTag(tag);
    }

    public RouterRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getHost() {
        return uri.getHost();
    }

    /** The route paths to look up, most specific first: the url path, then its host. */
    public String[] getPaths() {
        List<String> paths = new ArrayList<>(3);
        if (!TextUtils.isEmpty(target)) {
            paths.add(target);
        }
        if (!TextUtils.isEmpty(uri.getPath())) {
            paths.add(uri.getPath());
        }
        if (!TextUtils.isEmpty(uri.getHost())) {
            paths.add(uri.getHost());
        }
        return paths.toArray(new String[0]);
    }

    public String getChannel() {
        return channel;
    }

    public Intent getIntent() {
        return intent;
    }

    public RouterRequest withIntent(Intent intent) {
        this.intent = intent;
        if (intent != null && intent.getExtras() != null) {
            extras.putAll(intent.getExtras());
        }
        return this;
    }

    public RouterRequest setIntent(Intent intent) {
        return withIntent(intent);
    }

    public RouterRequest withInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Adds an interceptor that runs before the one found for the url. */
    public RouterRequest addInterceptor(Interceptor handler) {
        handlers.add(handler);
        return this;
    }

    public RouterRequest addHandler(Interceptor handler) {
        return addInterceptor(handler);
    }

    public RouterRequest setListener(RouterCallback listener) {
        this.listener = listener;
        return this;
    }

    public RouterRequest withCallback(RouterCallback listener) {
        return setListener(listener);
    }

    public RouterRequest setCallback(RouterCallback listener) {
        return setListener(listener);
    }

    /** The listener of the detail a route loads on its way (see ItemRouteFetcher). */
    public RouterRequest setListener(Loader.Listener<FullNewsLoader.Result> loaderListener) {
        this.loaderListener = loaderListener;
        return this;
    }

    public Loader.Listener<FullNewsLoader.Result> getListener() {
        return loaderListener;
    }

    public RouterRequest withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isFragmentTarget() {
        return fragment != null;
    }

    /** True when the page is to be prepared off the main thread before it is shown. */
    public boolean isAsync() {
        return async;
    }

    public RouterRequest setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public RouteTable getTable() {
        return table;
    }

    public RouterRequest setRouteTable(RouteTable table) {
        this.table = table;
        return this;
    }

    public RouteSelector getSelector() {
        return selector;
    }

    public RouterRequest withSelector(RouteSelector selector) {
        this.selector = selector;
        return this;
    }

    public EventRecorder getRecorder() {
        return recorder;
    }

    public RouterRequest withRecorder(EventRecorder recorder) {
        this.recorder = recorder;
        return this;
    }

    /** Where the item of an article route comes from (a RouteItemSource). */
    public Object getSource() {
        return source;
    }

    public RouterRequest withSource(Object source) {
        this.source = source;
        return this;
    }

    public RouterRequest setSource(Object source) {
        return withSource(source);
    }

    /** A route to start before this one, e.g. a loading page. */
    public RouterRequest setRequest(RouterRequest nextRequest) {
        this.nextRequest = nextRequest;
        return this;
    }

    public RouterRequest getRequest() {
        return nextRequest;
    }

    public boolean isFallback() {
        return fallback;
    }

    public RouterRequest setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    /** False once the request was started or cancelled. */
    public boolean isActive() {
        return active;
    }

    public void cancel() {
        active = false;
    }

    // ---- arguments

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getParams() {
        return extras;
    }

    public Bundle getBundle() {
        return extras;
    }

    /** The extras the page gets back as its result arguments. */
    public Bundle getResultExtras() {
        return new Bundle(extras);
    }

    /** The report extras (area, element) of where the route was started. */
    public Bundle getRefBundle() {
        return extras.getBundle(KEY_REF_BUNDLE);
    }

    public RouterRequest setExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RouterRequest withExtras(Bundle bundle) {
        return setExtras(bundle);
    }

    public RouterRequest withBundle(Bundle bundle) {
        return setExtras(bundle);
    }

    public RouterRequest withParams(Bundle bundle) {
        return setExtras(bundle);
    }

    public RouterRequest putExtras(Bundle bundle) {
        return setExtras(bundle);
    }

    public RouterRequest with(Bundle bundle) {
        return setExtras(bundle);
    }

    public RouterRequest with(String key, Object value) {
        return put(key, value);
    }

    public RouterRequest withObject(String key, Object value) {
        return put(key, value);
    }

    public RouterRequest withFlag(String key, boolean value) {
        return put(key, value);
    }

    public RouterRequest put(String key, Object value) {
        if (value == null) {
            extras.remove(key);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, String.valueOf(value));
        }
        return this;
    }

    public RouterRequest putParam(String key, Object value) {
        return put(key, value);
    }

    public RouterRequest withParam(String key, Object value) {
        return put(key, value);
    }

    public RouterRequest setParam(String key, Object value) {
        return put(key, value);
    }

    public RouterRequest putExtra(String key, Object value) {
        return put(key, value);
    }

    public RouterRequest withExtra(String key, Object value) {
        return put(key, value);
    }

    public RouterRequest putString(String key, String value) {
        return put(key, value);
    }

    public RouterRequest withString(String key, String value) {
        return put(key, value);
    }

    public RouterRequest putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public RouterRequest withBoolean(String key, boolean value) {
        return put(key, value);
    }

    public RouterRequest addParam(String key, String value) {
        return put(key, value);
    }

    public RouterRequest addParam(String key, boolean value) {
        return put(key, value);
    }

    /**
     * Opens the item's detail page: the page the article table has for its type, with the item in
     * the extras.
     */
    public RouterRequest withParam(Item item) {
        setRouteTable(RouteItemSource.getInstance());
        setTarget(item.mArticleType);
        if (item.mOldItem != null) {
            putParcelable("com.tencent.reading.detail", item.mOldItem);
        }
        return this;
    }

    public RouterRequest putFlag(String key, boolean value) {
        return put(key, value);
    }

    public RouterRequest putParcelable(String key, Parcelable value) {
        return put(key, value);
    }

    public RouterRequest withParcelable(String key, Parcelable value) {
        return put(key, value);
    }

    // ---- intent flags and transitions

    public RouterRequest addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public RouterRequest withFlags(int flags) {
        return addFlags(flags);
    }

    /** True when the caller handles a failed route itself (see setIgnoreError). */
    public RouterRequest withFlag(boolean ignoreError) {
        return setIgnoreError(ignoreError);
    }

    public int getFlags() {
        return flags;
    }

    /** A code of zero or more starts the page for a result, which comes back with this code. */
    public RouterRequest withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** True when the caller handles a failed route itself, in its listener. */
    public RouterRequest setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
        return this;
    }

    public boolean isIgnoreError() {
        return ignoreError;
    }

    /** True lets a fragment page be added after the host saved its state. */
    public RouterRequest setAllowStateLoss(boolean allowStateLoss) {
        this.allowStateLoss = allowStateLoss;
        return this;
    }

    public boolean isAllowStateLoss() {
        return allowStateLoss;
    }

    public RouterRequest asNewTask() {
        return addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** False opens the page without a transition. */
    public RouterRequest setAnimated(boolean animated) {
        if (!animated) {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        return this;
    }

    public RouterRequest withAnim(int enterAnim, int exitAnim) {
        return overrideTransition(enterAnim, exitAnim);
    }

    public RouterRequest setAnimations(int enterAnim, int exitAnim) {
        return overrideTransition(enterAnim, exitAnim);
    }

    /** False keeps an opened fragment page out of the back stack. */
    public RouterRequest setAddToStack(boolean addToStack) {
        this.addToStack = addToStack;
        return this;
    }

    public boolean isAddToStack() {
        return addToStack;
    }

    /** True when the page is opened inside the calling fragment's host. */
    public RouterRequest setFragmentHost(boolean fragmentHost) {
        this.fragmentHost = fragmentHost;
        return this;
    }

    public boolean isFragmentHost() {
        return fragmentHost;
    }

    /** Opens the page as a fragment in the container view containerId, under tag. */
    public RouterRequest into(int containerId, String tag) {
        this.containerId = containerId;
        this.tag = tag;
        return this;
    }

    public int getContainerId() {
        return containerId;
    }

    public RouterRequest clearTop() {
        return addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public RouterRequest overrideTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    // ---- what the route says about itself, from its arguments and url

    private String param(String key) {
        String value = extras.getString(key);
        if (TextUtils.isEmpty(value) && uri.isHierarchical()) {
            value = uri.getQueryParameter(key);
        }
        return value;
    }

    public String getFrom() {
        return param(KEY_FROM);
    }

    public String getOpenFrom() {
        String openFrom = param(KEY_OPEN_FROM);
        return TextUtils.isEmpty(openFrom) ? getFrom() : openFrom;
    }

    public boolean isFromPush() {
        return "push".equals(getOpenFrom());
    }

    /** True for a route opened through the app's url scheme from outside the app. */
    public boolean isFromSchema() {
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(scheme) && scheme.contains("qnreading");
    }

    public boolean isWeb() {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public boolean isDebugRoute() {
        return "1".equals(param("debug"));
    }

    public boolean hasImmersiveFlag() {
        return extras.getBoolean("JUMP_TO_IMMERSIVE") || "1".equals(param("immersive"));
    }

    public boolean isShortVideoRequest() {
        return "1".equals(param("short_video"));
    }

    /** Without cache the detail is fetched anew (see isNoCacheRequest). */
    public RouterRequest setCache(boolean cache) {
        return put("no_cache", cache ? null : "1");
    }

    public boolean isNoCacheRequest() {
        return "1".equals(param("no_cache"));
    }

    /** The route to open when the one asked for cannot be resolved. */
    public String getFallbackRoute() {
        return param("fallback");
    }

    public boolean isFullScreen() {
        return "1".equals(param("fullscreen"));
    }

    /** True for a page that is the first one shown when the app opens. */
    public boolean isLandingPage() {
        return "1".equals(param("landing"));
    }

    public boolean isLoadingRequired() {
        return "1".equals(param("need_loading"));
    }

    // ---- start

    /**
     * Called by the page activity the route names, this puts the route's fragment page into it
     * (see hostPage); for any other caller the request is only built.
     */
    public RouterRequest build() {
        hostPage();
        return this;
    }

    /**
     * When the calling activity is the route's own activity page and shows no page yet, the
     * route's fragment page is made and added to its content under the request's tag (else the
     * path), instead of starting the activity again; the request is then done. False when the
     * route is left to start.
     */
    private boolean hostPage() {
        if (!active || containerId != 0 || !(context instanceof androidx.fragment.app.FragmentActivity)) {
            return false;
        }
        RouteTable routeTable = table != null ? table : com.tencent.thinker.bizservice.router.components.RouterCenter.getInstance();
        for (String path : getPaths()) {
            com.tencent.thinker.bizservice.router.components.RouteEntry entry = routeTable.findRoute(path, (routes, request) -> {
                for (com.tencent.thinker.bizservice.router.components.RouteEntry candidate : routes) {
                    if (candidate.type == com.tencent.thinker.bizservice.router.components.RouteEntry.TYPE_ACTIVITY) {
                        return candidate;
                    }
                }
                return null;
            }, this);
            if (entry == null) {
                continue;
            }
            androidx.fragment.app.FragmentManager manager = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager();
            // An activity that shows its page already opens the route as a new page.
            Fragment page = context.getClass().getName().equals(entry.path)
                    && manager.findFragmentById(android.R.id.content) == null ? createFragment() : null;
            if (page == null) {
                return false;
            }
            com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper.addFragment(
                    manager, page, android.R.id.content, TextUtils.isEmpty(tag) ? path : tag);
            result = page;
            active = false;
            return true;
        }
        return false;
    }

    /**
     * A route opened into a container (see into) gets its fragment page made and added there now,
     * in the calling fragment, or else in the calling activity; getResult returns it. Other routes
     * are left for start.
     */
    public RouterRequest prepare() {
        if (containerId == 0 || result != null) {
            return this;
        }
        androidx.fragment.app.FragmentManager manager = null;
        if (fragment != null && fragment.isAdded()) {
            manager = fragment.getChildFragmentManager();
        } else if (context instanceof androidx.fragment.app.FragmentActivity) {
            manager = ((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager();
        }
        if (manager == null) {
            return this;
        }
        Fragment page = createFragment();
        if (page == null) {
            return this;
        }
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction().replace(containerId, page, tag);
        if (addToStack) {
            transaction.addToBackStack(tag);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        result = page;
        return this;
    }

    /** The fragment page prepare or hostPage added, or null. */
    public Fragment getResult() {
        return result;
    }

    /**
     * A route without a url cannot be started: it is ended here and its listener told (400).
     */
    public RouterRequest validate() {
        if (uri == null || Uri.EMPTY.equals(uri)) {
            active = false;
            if (listener != null) {
                listener.onError(400, RouterCallback.sErrorMsg.get(400));
            }
        }
        return this;
    }

    /**
     * The fragment page of the route, made with the route's extras as arguments; null when the
     * route names no fragment page.
     */
    public Fragment createFragment() {
        com.tencent.thinker.bizservice.router.components.RouteEntry entry = null;
        RouteTable routeTable = table != null ? table : com.tencent.thinker.bizservice.router.components.RouterCenter.getInstance();
        for (String path : getPaths()) {
            // Unless the request has a selector, a path with both pages gives its fragment page.
            entry = routeTable.findRoute(path, selector != null ? selector : (routes, request) -> {
                for (com.tencent.thinker.bizservice.router.components.RouteEntry candidate : routes) {
                    if (candidate.type != com.tencent.thinker.bizservice.router.components.RouteEntry.TYPE_ACTIVITY) {
                        return candidate;
                    }
                }
                return null;
            }, this);
            if (entry != null) {
                break;
            }
        }
        if (entry == null || entry.type == com.tencent.thinker.bizservice.router.components.RouteEntry.TYPE_ACTIVITY) {
            return null;
        }
        try {
            Fragment created = (Fragment) Class.forName(entry.path).newInstance();
            created.setArguments(new Bundle(extras));
            return created;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public void go() {
        start();
    }

    public void launch() {
        start();
    }

    public void navigate() {
        start();
    }

    public void open() {
        start();
    }

    public void onInit() {
        start();
    }

    public void execute() {
        start();
    }

    public void start() {
        if (!active || hostPage()) {
            return;
        }
        active = false;
        if (nextRequest != null) {
            nextRequest.start();
        }
        List<Interceptor> chain = new ArrayList<>(handlers);
        if (interceptor != null) {
            chain.add(interceptor);
        }
        chain.add(new RouteJumper());
        new InterceptorChain(chain).start(this, listener);
    }
}
