package com.tencent.thinker.framework.base.debug;

/**
 * The debug switches of debug builds, which the framework reads from the app's debug helper.
 */
public interface DebugHelperApi {

    boolean getKillCookie();

    String getMyNewsDataSrc();

    boolean getNeedOmgInfoDebug();

    boolean getNeedRssDebug();

    boolean getPromptMemoryLeak();

    boolean getRdmUpgrade();

    String getSelectCityCode();

    boolean getUseVideoDebug();

    boolean getUseVideoDefinition();

    boolean getUseVideoPreload();

    boolean isDebuggableOrRdm();

    boolean isEnableSharpPFootprint();

    boolean isForceEnableSharpP();

    boolean isOpenChannelListDebug();
}
