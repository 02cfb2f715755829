package com.tencent.reading.replugin.pluginexportview;

import android.content.Context;
import android.view.View;

import com.tencent.news.dlplugin.ServiceManager;
import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;
import com.tencent.news.dlplugin.plugin_interface.internal.IPluginExportViewService;
import com.tencent.reading.replugin.registry.PluginRegistry;

import java.util.HashMap;

/**
 * Plugin view loader
 *
 */
public class PluginViewLoader {

    /**
     * Builder
     */
    public static class Builder {
        private String pluginName;
        private String viewType;
        private LoadCallback listener;
        /**
         * This builder never fills params, so getViewHolder always receives an empty map.
         */
        private HashMap<String, Object> params = new HashMap<>();

        /**
         * 构造
         */
        public Builder(String pluginName, String viewType) {
            this.pluginName = pluginName;
            this.viewType = viewType;
        }

        /**
         * 设置回调
         */
        public Builder setListener(LoadCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Build the PluginViewLoader
         * @return PluginViewLoader
         */
        public PluginViewLoader build(Context context) {
            return new PluginViewLoader(context, this);
        }

    }

    /**
     * Load callback
     */
    public interface LoadCallback {

        /**
         * On success
         * @param loader loader
         */
        void onSuccess(PluginViewLoader loader);

        /**
         * On fail
         */
        void onFail();

    }

    private static HashMap<String, PrefsEditor> pluginInfoMap = new HashMap<>();

    private IPluginExportViewService exportViewService;
    private Object viewHolder;

    /**
     * Constructor function
     * @param context context
     * @param builder builder
     */
    public PluginViewLoader(Context context, Builder builder) {
        // Loading starts in the constructor. The listener may be called before the constructor
        // returns, if the service answers at once.
        loadView(context, builder);
    }

    /**
     * Load plugin view
     * @param context context
     * @param builder builder
     */
    public void loadView(Context context, final Builder builder) {
        // Get plugin info

        PrefsEditor pluginInfo = PluginRegistry.plugins.get(builder.pluginName);
        // An unknown plugin name ends in onFail. exportViewService and viewHolder stay null, so
        // getView() returns null and bindCommunicator does nothing.
        if (pluginInfo == null) {
            if (builder.listener != null) {
                builder.listener.onFail();
            }

            return;
        }

        // Get export view service

        final IRuntimeService runtimeService =
                ServiceManager.getInstance().query(pluginInfo.serviceName, pluginInfo.fitCode);

        // instanceof is false for a null service too, so a missing service and one without
        // IPluginExportViewService both end in onFail.
        if (runtimeService instanceof IPluginExportViewService) {

            ((IPluginExportViewService)runtimeService).getViewHolder(
                    context, builder.viewType, builder.params,
                    new IPluginExportViewService.IPluginExportViewResponse() {
                        @Override
                        public void result(Object holder, HashMap<String, Object> reserved, Throwable throwable) {
                            // Only the holder decides success. The throwable and the reserved map
                            // are not passed to the listener.
                            if (holder != null) {
                                // get view holder success
                                exportViewService = (IPluginExportViewService) runtimeService;
                                // Both fields are set before onSuccess, so the listener can call
                                // getView() and bindCommunicator() from inside the callback.
                                viewHolder = holder;
                                if (builder.listener != null) {
                                    builder.listener.onSuccess(PluginViewLoader.this);
                                }
                            }
                            else {
                                // get view holder fail
                                if (builder.listener != null) {
                                    builder.listener.onFail();
                                }
                            }
                        }

                        // Raw string responses are ignored; only result() drives this loader.
                        @Override
                        public void onRawResponse(String rawResult) {

                        }
                    }
            );

        }
        else {
            // service dont support IPluginExportViewService
            if (builder.listener != null) {
                builder.listener.onFail();
            }
        }
    }

    /**
     * Bind ICommunicator to communicate with sub view
     * <p>
     *     If you dont bind, you can not know what event sub happened
     * </p>
     * @param communicator communicator
     */
    public void bindCommunicator(IPluginExportViewService.ICommunicator communicator) {
        // Does nothing until a holder has been received.
        if (exportViewService != null) {
            exportViewService.communicator(viewHolder, communicator);
        }
    }

    /**
     * Get real export view service object
     * @return service instance
     */
    public IPluginExportViewService getExportViewService() {
        return exportViewService;
    }

    /**
     * Get view holder
     * @return view holder
     */
    public Object getViewHolder() {
        return viewHolder;
    }

    /**
     * Get loaded view to build your view
     * @return view
     */
    public View getView() {
        View view = null;
        // Stays null until result() has delivered a holder.
        if (exportViewService != null && viewHolder != null) {
            view = exportViewService.getView(viewHolder);
        }

        return view;
    }

}
