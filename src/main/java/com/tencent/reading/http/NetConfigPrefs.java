/*
 * Persists network configuration values in a private SharedPreferences file and reads them back
 * with fixed defaults. Each setter/getter pair uses one key through the nested SpStore. Writes go
 * through apply on API 9 and above, and string lists are stored as one string joined with ";;".
 * The preferences object is created lazily from the application on first access, so AppGlobals
 * must already hold an application before any call.
 */
package com.tencent.reading.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存储和读取网络配置数据
 *
 */
public class NetConfigPrefs {
    /**
     * 本地DNS开关
     */
    public static void setEnableDnsJava(int enableDnsJava) {
        SpStore.putInt("enable_dns_java", enableDnsJava);
    }

    public static int getEnableDnsJava() {
        // Returns 0 until a value has been saved under this key.
        return SpStore.getInt2("enable_dns_java", 0);
    }

    /**
     * 设置dns超时时间
     */
    public static void setDnsTimeOut(long value) {
        SpStore.putLong("dns_time_out", value);
    }

    public static long getDnsTimeOut() {
        // Returns 10000 (10 * 1000) until a value has been saved.
        return SpStore.getLong2("dns_time_out", 10 * 1000L);
    }

    /**
     * Dns服务器地址列表
     */
    public static void setDnsServer(List<String> dnsServer) {
        SpStore.putStringList("dns_server", dnsServer);
    }
    public static List<String> getDnsServer() {
        // The null default makes getStringList return null, not an empty list, both when nothing
        // was saved and when an empty list was saved.
        return SpStore.getStringList("dns_server", null);
    }

    /**
     * 开启https的域名列表
     */
    public static void setHttpsDomains(List<String> hppsDomains) {
        SpStore.putStringList("https_domains", hppsDomains);
    }
    public static List<String> getHttpsDomains() {
        return SpStore.getStringList("https_domains", null);
    }
    /**
     * BGP 开关值
     */
    public static void setBgpSwitcherValue(int bgpSwitcherValue) {
        SpStore.putInt("bgp_switcher_value", bgpSwitcherValue);
    }
    public static int getBgpSwitcherValue() {
        // Returns 3 until a value has been saved.
        return SpStore.getInt2("bgp_switcher_value", 3);
    }

    /**
     * 可变域名列表
     */
    public static void setVariableDomainList(List<String> variableDomainList) {
        SpStore.putStringList("variable_domain_list", variableDomainList);
    }
    public static List<String> getVariableDomainList() {
        return SpStore.getStringList("variable_domain_list", null);
    }

    /**
     * 预检测开关
     */
    public static void setEnableNetDetect(int enableNetDetect) {
        SpStore.putInt("enable_net_detect", enableNetDetect);
    }
    public static int getEnableNetDetect() {
        // Returns 1 until a value has been saved.
        return SpStore.getInt2("enable_net_detect", 1);
    }

    /**
     * 启动时是否做BGP
     */
    public static void setEnableBgpWhenStart(int enableBgpWhenStart) {
        SpStore.putInt("enable_bgp_when_start", enableBgpWhenStart);
    }
    public static int getEnableBgpWhenStart() {
        return SpStore.getInt2("enable_bgp_when_start", 0);
    }

    /**
     * 双卡切换时,双卡下使用直连IP
     */
    public static void setEnableDualSimDirectIp(int enableDualSimUseDirectIp) {
        SpStore.putInt("enable_dual_sim_direct_ip", enableDualSimUseDirectIp);
    }

    private static class SpStore {
        /**
         * 使用“;;”作为list中item分隔符
         */
        private static void putStringList(String key, List<String> list) {
            // Items must not contain ";;" to round-trip, since reading splits on it. A null or
            // empty list is stored as "".
            SharedPreferences.Editor editor = getPrefs().edit();
            String listStr = "";
            // 切分相邻两个item的分隔符
            String listItemSeparator = ";;";
            if (list != null && list.size() > 0) {
                int i = 0;
                // Appends the separator after every item but the last, e.g. ["a","b","c"] becomes
                // "a;;b;;c".
                for (; i < list.size() - 1; i++) {
                    listStr += list.get(i) + listItemSeparator;
                }
                listStr += list.get(list.size() - 1);
            }
            editor.putString(key, listStr);
            applyEditor(editor);
        }

        private static List<String> getStringList(String key, String defValue) {
            // A missing key yields defValue, which is null for every caller in this class.
            String dnsStr = getPrefs().getString(key, defValue);
            List<String> list = null;
            if (!StringUtils.isEmpty(dnsStr)) {
                // String.split drops trailing empty strings, so a saved ["a",""] reads back as
                // ["a"].
                String[] dnsArr = dnsStr.split(";;");
                list = new ArrayList<String>();
                Collections.addAll(list, dnsArr);
            }
            return list;
        }

        public static void putInt(String key, int value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt(key, value);
            applyEditor(editor);
        }

        public static int getInt2(String key, int defValue){
            return getPrefs().getInt(key, defValue);
        }

        public static void putLong(String key, long value) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putLong(key, value);
            applyEditor(editor);
        }

        public static long getLong2(String key, long defValue){
            return getPrefs().getLong(key, defValue);
        }

        /**
         * Api 9 以下使用commit，其余使用apply
         */
        public static void applyEditor(SharedPreferences.Editor editor){
            // apply is unavailable below API 9, so those versions use commit, which writes
            // synchronously. apply updates memory at once and writes to disk in the background.
            if(Build.VERSION.SDK_INT < 9) {
                editor.commit();
            } else {
                editor.apply();
            }
        }

        private static SharedPreferences getPrefs() {
            return SpHolder.PREFS;
        }

        /**
         * The holder class is initialised only on the first getPrefs call, and JVM class
         * initialisation guarantees PREFS is created exactly once, even across threads.
         */
        private static class SpHolder {
            private final static SharedPreferences PREFS =
                    AppGlobals.getApplication().getSharedPreferences("sp_net_config", Context.MODE_PRIVATE);
        }
    }
}
