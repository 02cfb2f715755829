/*
 * Hosts a plugin-provided view inside a main-screen fragment. onCreateView inflates the layout,
 * fills in a demo channel and target package, registers with PluginManager and shows a downloading
 * state. When the plugin reports a successful load, a PluginViewLoader is built for the package.
 * Once its view holder exists, the view is wrapped in a ConfigItem, bound to this fragment as
 * communicator and added full-size to the container, and the state view is hidden. Show, hide,
 * destroy and refresh reach that ConfigItem only after it exists, and refresh-finished events from
 * the plugin arrive through accept.
 */
package com.tencent.reading.replugin.pluginexportview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.news.dlplugin.plugin_interface.IRuntimeService;
import com.tencent.news.dlplugin.plugin_interface.internal.IPluginExportViewService;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.replugin.manager.PluginLoadEvents.PluginLoadListener;
import com.tencent.reading.replugin.manager.PluginManager;
import com.tencent.reading.replugin.view.PluginStateView;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

import java.util.HashMap;

/**
 * 这里以“频道”为例，演示插件化处理的过程。
 *
 * <p>请注意，您应该创建一个Fragment来支持您从插件视图层发过来的刷新、展现/隐藏等动作。</p>
 */
public class PluginFragment extends MainFragment implements IPluginExportViewService.ICommunicator, PluginLoadListener, PluginViewLoader.LoadCallback, PluginStateView.ActionListener {

    /**
     * 插件化业务的渲染器对象。
     */
    protected ConfigItem pluginPresenter;

    /**
     * 插件对象加载器
     */
    protected PluginViewLoader viewLoader;

    /**
     * 演示用的频道对象。
     */
    protected Channel channel;

    /**
     * 目标业务插件包名
     */
    protected String pluginPackage;
    /**
     * Inflated in onCreateView; findViews and ensureStateView look up children inside it, so both
     * must run after inflation.
     */
    private View rootView;
    /**
     * Null until ensureStateView first inflates the stub; hideStateView relies on that null check
     * when no state was ever shown.
     */
    private PluginStateView stateView;
    private FrameLayout subviewContainer;

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    public String invoke(String serviceName, HashMap<String, String> requestParams, IRuntimeService.IRuntimeResponse response) {
        return null;
    }

    @Override
    public boolean stringOnly() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.plugin_channel_fragment_layout, container, false);
        // 此处请使用Channel真实的相关属性，构建您自己的实例
        initChannel();

        findViews();

        // Runs last because it needs pluginPackage from initChannel and the state-view stub inside
        // the inflated root.
        loadPlugin();

        return rootView;
    }

    private void initChannel() {
        channel = new Channel();
        channel.setChannelName("插件测试频道");
        channel.setServerId("plugin_test_channel");

        pluginPackage = "com.tencent.reading.publish";
    }

    protected void findViews() {
        subviewContainer = rootView.findViewById(R.id.subview_container);
    }

    protected void loadPlugin() {
        // Registers this fragment, a PluginLoadListener, for pluginPackage; the downloading state
        // is shown while the result is pending.
        PluginManager.getInstance().registerCallback(pluginPackage, this);
        showDownloadState();
    }

    private void requestPluginView() {
        // An empty view type is passed; the loader looks the package up in PluginRegistry and
        // reports back to this fragment through onSuccess or onFail.
        viewLoader = new PluginViewLoader.Builder(pluginPackage, "")
                .setListener(this)
                .build(mContext);

        // If the holder is already set, the view is shown now; otherwise the downloading state
        // stays visible until onSuccess, and onFail leaves it unchanged.
        if (viewLoader.getViewHolder() != null) {
            showPluginView();
        } else {
            showDownloadState();
        }
    }

    /**
     * 这里是论如何从“视图宿主”切换过来指定插件的View。<br/>
     * 你可以参考本方法的处理方式来在你自己的业务里实现。
     */
    protected void showPluginView() {
        // Without a holder there is no view to add, so the container and state view are left as
        // they are.
        if (viewLoader.getViewHolder() != null) {
            pluginPresenter = new ConfigItem(viewLoader);

            // 绑定通信器，接收插件视图发来的事件
            viewLoader.bindCommunicator(this);

            // The presenter is bound with the channel's server id and name, here
            // "plugin_test_channel" and "插件测试频道" from initChannel.
            pluginPresenter.bind(getServerId(), getChannelName());

            subviewContainer.addView(viewLoader.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            subviewContainer.setVisibility(View.VISIBLE);

            hideStateView();
        }
    }

    protected void ensureStateView() {
        if (stateView == null) {
            // ViewStub.inflate replaces the stub in the hierarchy and can run only once; caching
            // the result in stateView keeps later calls from looking up a stub that is gone.
            ViewStub viewStub = rootView.findViewById(R.id.viewStubPluginDownloadView);
            stateView = (PluginStateView) viewStub.inflate();
        }

        // Set on every call, so the listener is in place whether the view was just inflated or
        // reused.
        stateView.setActionListener(this);
    }

    /**
     * 这里是示例如何搞个View来展现插件的下载进度和状态。
     * View 什么样式，由您自己决定。
     */
    protected void showDownloadState() {
        ensureStateView();
        stateView.showDownloading();
        stateView.setVisibility(View.VISIBLE);
    }

    private void hideStateView() {
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void accept(Object sender, String action, HashMap<String, Object> params) {
        // Only the refresh-finished action is handled; every other action is ignored.
        if (action.equals("onDLEndRefresh")) {
            // 数据刷新完毕。
            String msg = "do refresh finished";
            if (params != null) {
                // The count is unboxed by the cast. For example, refreshcount 5 gives the toast
                // "do refresh finished refreshCount:5", and null params give refreshCount:-1.
                int refreshCount = (int) params.get("refreshcount");
                msg += " refreshCount:" + refreshCount;
            } else {
                msg += " refreshCount:" + -1;
            }

            TipsToaster.getInstance().showPlainDefault(msg);
        }
    }

    @Override
    public void onClickDownload() {
        // Registers with PluginManager again for the same package; the state view is not changed
        // here.
        PluginManager.getInstance().registerCallback(pluginPackage, this);
    }

    @Override
    public void onClickClearSpace() {
        // do nothing
    }

    @Override
    public void onClickRetry(int retryCount) {
        // Handled the same way as a download click; retryCount is not read.
        PluginManager.getInstance().registerCallback(pluginPackage, this);
    }

    public void onProgressUpdate(String packageName, float percent, int current, int total) {
        // do nothing
    }

    @Override
    public void onLoadSuccess(String p) {
        // 插件加载完毕，此处开始请求插件视图
        requestPluginView();
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onLoadError(String p, Throwable throwable) {
        // 加载失败，显示错误状态
        ensureStateView();
        // ensureStateView runs first so the error can be shown even if no state view has been
        // inflated.
        stateView.showError();
    }

    @Override
    public void onSuccess(PluginViewLoader pluginViewLoader) {
        // Reached from the loader's result callback; showPluginView re-checks the holder before
        // touching any view.
        showPluginView();
    }

    @Override
    public void onShow() {
        super.onShow();

        // pluginPresenter stays null until showPluginView succeeds, so show and hide before that
        // do nothing beyond the base class.
        if (pluginPresenter != null) {
            pluginPresenter.resume();
        }
    }

    @Override
    public void onHide(boolean isFromChange) {
        super.onHide(isFromChange);

        if (pluginPresenter != null) {
            pluginPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and then destroyed before the fragment's own teardown runs.
        if (pluginPresenter != null) {
            pluginPresenter.detach();
            pluginPresenter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void refresh(String query) {
        // The query string is not passed on; only an existing presenter is refreshed.
        if (pluginPresenter != null) {
            pluginPresenter.refresh();
        }
    }

    /**
     * Read from the channel built in initChannel, so these getters are only usable after
     * onCreateView.
     */
    private String getServerId() {
        return channel.getServerId();
    }

    private String getChannelName() {
        return channel.getChannelName();
    }
}
