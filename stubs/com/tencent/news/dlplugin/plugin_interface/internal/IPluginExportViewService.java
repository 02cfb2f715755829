// Stand-in for the news plugin framework (com.tencent.news.dlplugin), Tencent's plugin host SDK, which no registry serves: a plugin service that hands out views for the host to show.
package com.tencent.news.dlplugin.plugin_interface.internal;

import android.content.Context;
import android.view.View;

import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;

import java.util.HashMap;

public interface IPluginExportViewService extends IRuntimeService {

    void getViewHolder(Context context, String viewType, HashMap<String, Object> params, IPluginExportViewResponse response);

    View getView(Object viewHolder);

    void communicator(Object viewHolder, ICommunicator communicator);

    interface IPluginExportViewResponse extends IRuntimeService.IRuntimeResponse {
        void result(Object holder, HashMap<String, Object> reserved, Throwable throwable);
    }

    interface ICommunicator extends IRuntimeService {
        void accept(Object sender, String action, HashMap<String, Object> params);
    }
}
