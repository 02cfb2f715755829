package com.tencent.reading.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SystemMsg;
import com.tencent.reading.system.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's remote config and the state of its "something new" marks: red dots, number tips,
 * badges and guides, each under an int type. A type's state is a count, 0 for nothing new, kept
 * across starts. Views bound to a type show while its count is above 0; number tips show the
 * count.
 */
public class ConfigManager {

    private static final String PREFS = "sp_config_manager";
    private static final String KEY_STATE = "state_";
    private static final String KEY_DRAFT = "draft_";

    /**
     * Count of unread @ messages from the last check.
     */
    public static volatile int atCount;

    private static volatile ConfigManager instance;

    private final Map<Integer, Integer> states = new HashMap<>();
    private final Map<Integer, List<WeakReference<View>>> views = new HashMap<>();
    private final Map<Integer, WeakReference<View>> guides = new HashMap<>();
    /** Views that carry a badge: nothing new leaves them as they are. */
    private final Map<View, Boolean> badgeHosts = new WeakHashMap<>();

    private ConfigManager() {
        loadStates();
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the instance with its bound views; the next getInstance reads the saved state again.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Reads the saved state again into the current instance.
     */
    public static void reload() {
        getInstance().loadStates();
    }

    public RemoteConfigV2 getRemoteConfig() {
        return RemoteConfigHelper.getInstance().getRemoteConfig();
    }

    private static SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void loadStates() {
        states.clear();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_STATE) && entry.getValue() instanceof Integer) {
                try {
                    states.put(Integer.parseInt(entry.getKey().substring(KEY_STATE.length())), (Integer) entry.getValue());
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    private synchronized int getState(int type) {
        Integer value = states.get(type);
        return value == null ? 0 : value;
    }

    private void setState(int type, int count) {
        synchronized (this) {
            states.put(type, count);
        }
        prefs().edit().putInt(KEY_STATE + type, count).apply();
        refresh(type);
    }

    public void setFlag(int type, int count) {
        setState(type, count);
    }

    public void setFlag(int type, boolean on) {
        setState(type, on ? 1 : 0);
    }

    public void clearFlag(int type) {
        setState(type, 0);
    }

    public void setInt(int type, int count) {
        setState(type, count);
    }

    public void putInt(int type, int count) {
        setState(type, count);
    }

    /**
     * Marks the type as new, with no count.
     */
    public void setValue(int type) {
        setState(type, 1);
    }

    public void showRedDotTip(int type) {
        setState(type, 1);
    }

    public void setRecordState(int type) {
        setState(type, 1);
    }

    /**
     * Something of the type changed: it is marked new.
     */
    public void notifyChange(int type) {
        setState(type, 1);
    }

    /**
     * A change of the type failed: the new mark is taken back.
     */
    public void notifyError(int type) {
        setState(type, 0);
    }

    public void remove(int type) {
        synchronized (this) {
            states.remove(type);
        }
        prefs().edit().remove(KEY_STATE + type).apply();
        refresh(type);
    }

    /*
     * The user has seen what is new under the type.
     */

    public void hideDot(int type) {
        setState(type, 0);
    }

    public void resetDot(int type) {
        setState(type, 0);
    }

    public void clearBadge(int type) {
        setState(type, 0);
    }

    public void markClicked(int type) {
        setState(type, 0);
    }

    public void markHidden(int type) {
        setState(type, 0);
    }

    public void markTipShown(int type) {
        setState(type, 0);
    }

    public void markTipsShown(int type) {
        setState(type, 0);
    }

    public void markPage(int type) {
        setState(type, 0);
    }

    public void onEntryClick(int type) {
        setState(type, 0);
    }

    /**
     * The page of the type goes to the background; its marks are shown as they are now.
     */
    public void reportPause(int type) {
        refresh(type);
    }

    public boolean isTabDotShown() {
        return getState(11) > 0;
    }

    /**
     * Message tips are off when the config's prompt type is "3".
     */
    public boolean isTipSuppressed() {
        RemoteConfigV2 config = getRemoteConfig();
        return config != null && "3".equals(config.getMsgPromptType());
    }

    /*
     * Views that show the marks of a type.
     */

    private void addView(int type, View view) {
        if (view == null) {
            return;
        }
        synchronized (this) {
            List<WeakReference<View>> list = views.get(type);
            if (list == null) {
                list = new ArrayList<>();
                views.put(type, list);
            }
            list.add(new WeakReference<>(view));
        }
        refresh(type);
    }

    public void bindView(int type, View view) {
        addView(type, view);
    }

    public void bindRedDot(int type, View view) {
        addView(type, view);
    }

    public void bindNumberTip(int type, View view) {
        addView(type, view);
    }

    public void registerRedDot(int type, View view) {
        addView(type, view);
    }

    public void registerTextRedDot(int type, TextView view) {
        addView(type, view);
    }

    public void registerImageRedDot(int type, View view) {
        addView(type, view);
    }

    public void showBadge(int type, View view) {
        if (view != null) {
            synchronized (this) {
                badgeHosts.put(view, Boolean.TRUE);
            }
        }
        addView(type, view);
    }

    public void showDot(int type, View view) {
        addView(type, view);
    }

    public void setTipDrawable(int type, ImageView view) {
        addView(type, view);
    }

    public void setTipVisible(int type, ImageView view) {
        addView(type, view);
    }

    public synchronized void unregisterRedDot(int type) {
        views.remove(type);
    }

    public synchronized void unregisterRedDots(int type) {
        views.remove(type);
    }

    /**
     * Shows or hides every live view and the guide of the type; a TextView also shows the count. A
     * badge host is only shown, never hidden.
     */
    private void refresh(int type) {
        final List<View> live = new ArrayList<>();
        final int count = getState(type);
        synchronized (this) {
            List<WeakReference<View>> list = views.get(type);
            if (list != null) {
                for (Iterator<WeakReference<View>> it = list.iterator(); it.hasNext(); ) {
                    View view = it.next().get();
                    if (view == null) {
                        it.remove();
                    } else if (count > 0 || !badgeHosts.containsKey(view)) {
                        live.add(view);
                    }
                }
            }
        }
        for (final View view : live) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view instanceof TextView) {
                        ((TextView) view).setText(count > 99 ? "99+" : String.valueOf(count));
                    }
                    view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
        setGuideVisible(type, count > 0);
    }

    /*
     * Guides: a guide view shows while its type is held (its count above 0), until the guide is
     * released or marked shown.
     */

    public synchronized void registerGuide(int type, View guide) {
        if (guide != null) {
            guides.put(type, new WeakReference<>(guide));
            guide.setVisibility(getState(type) > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void holdGuide(int type) {
        setState(type, 1);
    }

    public void releaseGuide(int type) {
        setState(type, 0);
    }

    public void hideGuide(int type) {
        setGuideVisible(type, false);
        synchronized (this) {
            guides.remove(type);
        }
    }

    private void setGuideVisible(int type, boolean visible) {
        View guide;
        synchronized (this) {
            WeakReference<View> ref = guides.get(type);
            guide = ref == null ? null : ref.get();
        }
        if (guide != null) {
            guide.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lets go of every bound view and guide, when the main page goes away.
     */
    public synchronized void release() {
        views.clear();
        guides.clear();
    }

    /*
     * Comment drafts and user data.
     */

    /**
     * Keeps the text of a comment that could not be sent, with its time and article.
     */
    public void saveCommentDraft(String commentId, String text, String time, Item item) {
        if (commentId == null) {
            return;
        }
        Map<String, Object> draft = new HashMap<>();
        draft.put("text", text);
        draft.put("time", time);
        draft.put("articleId", item == null ? null : item.getId());
        prefs().edit().putString(KEY_DRAFT + commentId, JSON.toJSONString(draft)).apply();
    }

    public void removeCommentCache(String commentId) {
        if (commentId != null) {
            prefs().edit().remove(KEY_DRAFT + commentId).apply();
        }
    }

    /**
     * System messages kept on the device; this build keeps none, all come from the server.
     */
    public List<SystemMsg> getLocalSystemMsgs() {
        return new ArrayList<>();
    }

    public void clearSystemMsgRedDot() {
        setState(14, 0);
    }

    /**
     * At logout: every mark and draft of the user is dropped.
     */
    public void clearUserConfig() {
        synchronized (this) {
            states.clear();
        }
        prefs().edit().clear().apply();
        atCount = 0;
        List<Integer> types;
        synchronized (this) {
            types = new ArrayList<>(views.keySet());
        }
        for (int type : types) {
            refresh(type);
        }
    }

    public void dismissEnvelope() {
        EnvelopeManager.getInstance().dismissEnvelope();
    }

    public void checkUploadKey() {
        RemoteConfigHelper.getInstance().checkUploadKey();
    }
}
