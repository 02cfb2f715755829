/*
 * Stands in for a FragmentActivity that is built on an existing context rather than launched, and
 * forwards activity work to whatever real Activity is bound at the time. While an activity is
 * bound, window, content-view, intent, start-activity, broadcast and fragment-manager calls go to
 * it. While unbound, most of them return null, false or -1, or do nothing. Receivers registered
 * through it are remembered by weak reference so unbindActivity can unregister them before
 * dropping the activity. Resources and theme can be replaced from outside, and then take
 * precedence over those of the base context.
 */
package com.tencent.reading.module.comment.viewpool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ActivityUtils;
import com.tencent.reading.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProxyActivity extends FragmentActivity {

    /**
     * The real activity that most calls forward to. It is null between unbindActivity and the next
     * bindActivity, which is the state every null check below guards against.
     */
    private Activity activity;
    /**
     * Created lazily on the first registerReceiver. It is a copy-on-write list so unbindActivity
     * can iterate it while unregisterReceiver removes entries. The weak references do not keep a
     * receiver alive just because it was registered here.
     */
    private List<WeakReference<BroadcastReceiver>> receivers;
    /**
     * When set, getResources returns this instead of the base context's resources.
     */
    private Resources resources;
    /**
     * When set through setTheme(Theme), getTheme returns this instead of the inherited theme.
     */
    private Resources.Theme theme;

    // Equal to any weak reference holding the same receiver, so list lookups work by referent.
    private class ReceiverReference extends WeakReference<BroadcastReceiver> {

        public ReceiverReference(BroadcastReceiver r) {
            super(r);
        }

        /**
         * Returns true for the same object, or when this reference's receiver is still alive and
         * equals the receiver held by the other weak reference. Once this referent has been
         * collected, it matches nothing but itself. registerReceiver and unregisterReceiver build
         * a fresh reference for each lookup, so the list's contains and remove depend on this
         * method.
         */
        @Override
        public boolean equals(Object o) {
            BroadcastReceiver r1;
            BroadcastReceiver r2;
            boolean isEq=false;
            if (this == o) {
                isEq=true;
            }else{
                if(o instanceof WeakReference){
                    r1=((WeakReference<BroadcastReceiver>)o).get();
                    r2=get();
                    if(r2!=null){
                        if(r2.equals(r1)){
                            isEq=true;
                        }
                    }
                }
            }
            return isEq;
        }
    }

    /**
     * The given context becomes the base context, and then the application's manifest theme is
     * applied. Any failure while applying the theme is ignored, so construction still succeeds.
     */
    public ProxyActivity(Context superActivity) {
        attachBaseContext(superActivity);
        try {
            setTheme(Application.getInstance().getApplicationInfo().theme);
        } catch (Exception e) {
        }
    }

    /**
     * Until this is called, the forwarding calls do nothing. The component name is copied onto
     * this object through ActivityUtils, so code that reads it here sees the bound activity's
     * name.
     */
    public void bindActivity(Activity ctx) {
        this.activity = ctx;
        ActivityUtils.setComponentName(this, ctx.getComponentName());
    }

    @Override
    public boolean isDestroyed() {
        // An unbound proxy reports itself as destroyed, so callers treat it as gone.
        if (this.activity != null) {
            return this.activity.isDestroyed();
        }
        return true;
    }

    public void unbindActivity() {
        // Receivers that are still alive are unregistered before the activity is cleared, because
        // unregisterReceiver returns early once activity is null. Each call also removes its entry
        // from the copy-on-write list, which is safe while the loop walks its snapshot. The final
        // clear drops entries whose receivers were already collected.
        if (this.receivers != null && this.receivers.size() > 0) {
            for (WeakReference<BroadcastReceiver> weakR : this.receivers) {
                BroadcastReceiver r = weakR.get();
                if (r != null) {
                    unregisterReceiver(r);
                }
            }
            this.receivers.clear();
        }
        this.activity = null;
    }

    // A few services come from the application context; the rest from the bound activity.
    @Override
    public Object getSystemService(String key) {
        if ("layout_inflater".equals(key)) {
            return LayoutInflater.from(Application.getInstance()).cloneInContext(this);
        }
        if ("audio".equals(key)) {
            return Application.getInstance().getSystemService(key);
        }
        if ("power".equals(key)) {
            return Application.getInstance().getSystemService(key);
        }
        if ("semclipboard".equals(key)) {
            return Application.getInstance().getSystemService(key);
        }
        if ("keyguard".equals(key)) {
            return Application.getInstance().getSystemService(key);
        }
        if (this.activity == null) {
            return null;
        }
        return this.activity.getSystemService(key);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(Application.getInstance()).cloneInContext(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the default handling first, then passes the results on together with the bound
        // activity, which is null while unbound.
        com.tencent.thinker.bootloader.init.permission.InitErrorReporter.onRequestPermissionsResult(this.activity, requestCode, permissions, grantResults);
    }

    @Override
    public void startActivity(Intent intent) {
        // Like the forwarding overrides below, this silently drops the request while no activity
        // is bound.
        if (this.activity == null) {
            return;
        }
        this.activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (this.activity == null) {
            return;
        }
        this.activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (this.activity == null) {
            return;
        }
        this.activity.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Invokes Activity's hidden four-argument startActivityForResult on the bound activity by
     * reflection. If the lookup or the call fails for any reason, the stack trace is printed and
     * the request falls back to the two-argument overload, which loses who and options.
     */
    public void startActivityForResult(String who, Intent intent, int requestCode, Bundle options) {
        if (this.activity == null) {
            return;
        }
        try {
            Class.forName("android.app.Activity").getDeclaredMethod("startActivityForResult", new Class[]{String.class, Intent.class, Integer.TYPE, Bundle.class}).invoke(this.activity, new Object[]{who, intent, Integer.valueOf(requestCode), options});
        } catch (Exception e) {
            e.printStackTrace();
            startActivityForResult(intent,requestCode);
        }
    }

    @Override
    public Window getWindow() {
        if (this.activity == null) {
            return null;
        }
        return this.activity.getWindow();
    }

    @Override
    public void setContentView(View view) {
        if (this.activity == null) {
            return;
        }
        this.activity.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (this.activity == null) {
            return;
        }
        this.activity.setContentView(view, params);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (this.activity == null) {
            return;
        }
        this.activity.setContentView(layoutResID);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (this.activity == null) {
            return;
        }
        this.activity.addContentView(view, params);
    }

    @Override
    public View findViewById(int id) {
        if (this.activity == null) {
            return null;
        }
        return this.activity.findViewById(id);
    }

    @Override
    public Intent getIntent() {
        if (this.activity == null) {
            return null;
        }
        return this.activity.getIntent();
    }

    @Override
    public MenuInflater getMenuInflater() {
        if (this.activity == null) {
            return null;
        }
        return this.activity.getMenuInflater();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (this.activity == null) {
            return null;
        }
        return this.activity.getSharedPreferences(name, mode);
    }

    @Override
    public WindowManager getWindowManager() {
        if (this.activity == null) {
            return null;
        }
        return this.activity.getWindowManager();
    }

    @Override
    public ComponentName getComponentName() {
        if (this.activity == null) {
            return null;
        }
        return this.activity.getComponentName();
    }

    @Override
    public void finish() {
        if (this.activity == null) {
            return;
        }
        this.activity.finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (this.activity == null) {
            return;
        }
        this.activity.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public int getRequestedOrientation() {
        if (this.activity == null) {
            // While unbound, returns -1, the value of ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
            return -1;
        }
        return this.activity.getRequestedOrientation();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Nothing is registered or recorded while unbound. Otherwise the receiver is recorded only
        // once, however often it is registered, and is then registered with the bound activity,
        // whose returned intent is passed back.
        if (this.activity == null) {
            return null;
        }
        if (this.receivers == null) {
            this.receivers = new CopyOnWriteArrayList<>();
        }
        ReceiverReference ref = new ReceiverReference(receiver);
        if (!this.receivers.contains(ref)) {
            this.receivers.add(ref);
        }
        return this.activity.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (this.activity == null) {
            return;
        }
        // The record is removed before the activity call, so the entry is gone even when
        // unregistering fails, for example for a receiver the activity never registered. Such
        // exceptions are printed, not thrown.
        try {
            if (this.receivers != null) {
                this.receivers.remove(new ReceiverReference(receiver));
            }
            this.activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if (this.activity == null) {
            return;
        }
        this.activity.sendBroadcast(intent);
    }

    @Override
    public String getLocalClassName() {
        if (this.activity == null) {
            return null;
        }
        return this.activity.getLocalClassName();
    }

    public Activity getRealContext() {
        return this.activity;
    }

    @Override
    public boolean isInMultiWindowMode() {
        if (this.activity == null) {
            return false;
        }
        return this.activity.isInMultiWindowMode();
    }

    @Override
    public Resources getResources() {
        if (this.resources != null) {
            return this.resources;
        }
        return super.getResources();
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    @Override
    public Resources.Theme getTheme() {
        if (this.theme == null) {
            return super.getTheme();
        }
        return this.theme;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        this.theme = theme;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Fragments attach to the bound activity's manager when that activity is a
        // FragmentActivity. Otherwise debug builds fail fast through DisplayUtils.isDebug, and
        // release builds fall back to this object's own manager.
        if (this.activity instanceof FragmentActivity) {
            return ((FragmentActivity) this.activity).getSupportFragmentManager();
        }
        if (DisplayUtils.isDebug()) {
            throw new RuntimeException("context should be FragmentActivity !");
        }
        return super.getSupportFragmentManager();
    }

    @Override
    public android.app.FragmentManager getFragmentManager() {
        // The instanceof test is false only when no activity is bound, and in that case this
        // object's own manager is used.
        if (this.activity instanceof Activity) {
            return this.activity.getFragmentManager();
        }
        return super.getFragmentManager();
    }
}
