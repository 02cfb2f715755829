package com.tencent.reading.replugin.pluginexportview;

/**
 * Presenter of a plugin view inside a host fragment: remembers which channel it shows and passes
 * the fragment's lifecycle on to the plugin's view holder when the holder implements
 * {@link Lifecycle}. Holders that do not are left alone.
 */
public class ConfigItem {

    /** Lifecycle calls a plugin view holder may take. */
    public interface Lifecycle {
        void onBind(String channelId, String channelName);

        void onResume();

        void onPause();

        void onRefresh();

        void onDetach();

        void onDestroy();
    }

    private final PluginViewLoader loader;
    private String channelId;
    private String channelName;
    private boolean destroyed;

    public ConfigItem(PluginViewLoader loader) {
        this.loader = loader;
    }

    private Lifecycle target() {
        if (destroyed || loader == null) {
            return null;
        }
        Object holder = loader.getViewHolder();
        return holder instanceof Lifecycle ? (Lifecycle) holder : null;
    }

    public void bind(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
        Lifecycle t = target();
        if (t != null) t.onBind(channelId, channelName);
    }

    public void resume() {
        Lifecycle t = target();
        if (t != null) t.onResume();
    }

    public void pause() {
        Lifecycle t = target();
        if (t != null) t.onPause();
    }

    public void refresh() {
        Lifecycle t = target();
        if (t != null) t.onRefresh();
    }

    public void detach() {
        Lifecycle t = target();
        if (t != null) t.onDetach();
    }

    public void destroy() {
        Lifecycle t = target();
        if (t != null) t.onDestroy();
        destroyed = true;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
