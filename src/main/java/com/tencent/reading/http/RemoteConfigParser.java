/*
 * Copies the optional "netInfo" block of a server JSON response into a RemoteConfig, setting only
 * fields whose keys are present; absent keys leave earlier values untouched. JSON string arrays
 * become lists. The https domain list is also de-duplicated and persisted through NetConfigPrefs,
 * and enableHttps is forwarded to DebugHelperService. Any exception is caught and dropped, so
 * fields set before the failing key keep their new values while later keys are skipped.
 */
package com.tencent.reading.http;

import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.model.pojo.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfigParser {
    public static void parseNetInfo(JSONObject result, RemoteConfig remoteConfig){
        try {
            // A null result or config, or a response without "netInfo", leaves the config
            // unchanged.
            if (result != null && remoteConfig != null && result.has("netInfo")){
                // getJSONObject throws if "netInfo" is not an object; the catch below swallows it
                // before any field is set.
                JSONObject netInfo = result.getJSONObject("netInfo");
                //dns
                if (netInfo.has("enableDnsJava")){
                    // optInt gives 0 when the value cannot be read as a number, so
                    // "enableDnsJava":"x" sets 0 rather than skipping the field.
                    remoteConfig.setEnableDnsJava(netInfo.optInt("enableDnsJava"));
                }
                if (netInfo.has("dnsTimeOut")){
                    remoteConfig.setDnsTimeOut(netInfo.optLong("dnsTimeOut"));
                }
                if (netInfo.has("dnsServer")){
                    List<String> dnsServers = new ArrayList<String>();
                    JSONArray jsonArray = netInfo.optJSONArray("dnsServer");
                    // If the key holds something other than an array, optJSONArray returns null,
                    // so an empty list is set and replaces any previous one.
                    int length = jsonArray != null ? jsonArray.length() : 0;
                    for (int i = 0; i < length; i++){
                        dnsServers.add(jsonArray.getString(i));
                    }
                    remoteConfig.setDnsServer(dnsServers);
                }
                //bgp
                if (netInfo.has("bgpSwitcherValue")){
                    remoteConfig.setBgpSwitcherValue(netInfo.optInt("bgpSwitcherValue"));
                }
                if (netInfo.has("variableDomainList")){
                    List<String> list  = new ArrayList<String>();
                    JSONArray jsonArray = netInfo.optJSONArray("variableDomainList");
                    // Same rule as the DNS list: a non-array value yields an empty list.
                    int length = jsonArray != null ? jsonArray.length() : 0;
                    for (int i = 0; i < length; i++){
                        list.add(jsonArray.getString(i));
                    }
                    remoteConfig.setVariableDomainList(list);
                }
                //预检测
                if (netInfo.has("enableNetDetect")){
                    remoteConfig.setEnableNetDetect(netInfo.optInt("enableNetDetect"));
                }
                // 启动是否预更新BGP
                if (netInfo.has("enableBgpWhenStart")){
                    remoteConfig.setEnableBgpWhenStart(netInfo.optInt("enableBgpWhenStart"));
                }
                //双卡切换时,双卡下使用直连IP
                if (netInfo.has("enableDualSimUseDirectIp")){
                    remoteConfig.setEnableDualSimUseDirectIp(netInfo.optInt("enableDualSimUseDirectIp"));
                }

                if (netInfo.has("httpsDomain")){
                    // ArrayList here, unlike the other lists, because the config setter is given
                    // this list before it is saved.
                    ArrayList<String> list = new  ArrayList<String>();
                    JSONArray jsonArray = netInfo.optJSONArray("httpsDomain");
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++){
                            String item = jsonArray.getString(i);
                            // Keeps the first occurrence in order, e.g. ["a","b","a"] becomes
                            // ["a","b"]. contains is a linear scan, so cost grows with the square
                            // of the array length.
                            if (!list.contains(item)){
                                list.add(item);
                            }
                        }
                    }
                    remoteConfig.setHttpsDomain(list);
                    //开启https的域名
                    NetConfigPrefs.setHttpsDomains(remoteConfig.getHttpsDomain());
                }
                if (netInfo.has("isAlwaysUseHttps")){
                    // A value that cannot be read as a boolean falls back to false.
                    remoteConfig.setAlwaysUseHttps(netInfo.optBoolean("isAlwaysUseHttps",false));
                }
                if (netInfo.has("enableHttps")){
                    remoteConfig.setEnableHttps(netInfo.optInt("enableHttps"));
                    // Reads the value back from the config, so the debug service receives exactly
                    // what was stored, including 0 for an unreadable value.
                    DebugHelperService.getInstance().setEnableHttps(remoteConfig.getEnableHttps());
                }
                if (netInfo.has("enableBGPHTTPS")) {
                    // Kept as the raw string; no conversion or validation happens here.
                    remoteConfig.setEnableBGPHTTPS(netInfo.optString("enableBGPHTTPS"));
                }
                //http2
                if (netInfo.has("isEnableH2")) {
                    remoteConfig.setIsEnalbleH2(netInfo.optString("isEnableH2"));
                }
            }
        } catch (Exception e){

        }
    }
}
