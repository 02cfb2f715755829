package qb.weapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "qb.weapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "partner";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean DISPLAY_LOG = false;
  public static final boolean LOG_PERF = false;
  public static final boolean DEBUG_USE_LOCAL_JS = false;
  public static final boolean DEBUG_DEX_LOCAL = false;
  public static final boolean FORCE_DEBUGGER_ENABLE = false;
  public static final int OVERRIDE_ENGINE_VERSION = 37600;
  public static final String ENGINE_PLUGIN_NAME = "com.tencent.mtt.weapp";
  public static final String VERSION_INFO_NAME = "info.properties";
  public static final String DEX_JAR_NAME = "weapp_dex.jar";
  public static final String COMMON_PKG_NAME = "common.wxapkg";
  public static final String BuildNo = "376";
  public static final String BuildTimeStamp = "2019-12-03 10:44:46";
}
