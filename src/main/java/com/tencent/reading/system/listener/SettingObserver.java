package com.tencent.reading.system.listener;

/**
 * A settings page observing the settings it shows; see SettingChangeListener.
 */
public interface SettingObserver extends SettingChangeListener {
}
