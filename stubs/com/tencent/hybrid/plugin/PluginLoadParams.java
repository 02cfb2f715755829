// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: how a page's plugins are loaded. The stand-in has no plugins, so nothing to set.
package com.tencent.hybrid.plugin;

public class PluginLoadParams {
}
