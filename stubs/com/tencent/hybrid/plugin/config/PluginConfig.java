// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: which plugins an engine loads. The stand-in has no plugins to list.
package com.tencent.hybrid.plugin.config;

public class PluginConfig {
}
