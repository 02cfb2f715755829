package com.tencent.reading.config2.network;

import com.tencent.reading.config2.Config;
import java.io.Serializable;
import java.util.List;

/**
 * The remote config section for the network layer. Values the server leaves out keep their Java
 * defaults.
 */
public class NetworkRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public float reportRate;
    public int openQuality;
    public List<String> speedApiWhiteList;
    public String enableBGPHTTPS;
    public String isEnalbleH2;
    public String enablePostTransArgs;
    public String ver;
    public String enable_busi;
    public String enable_deamon;
    public String enable_test;
    public String test_interval_sec;
    public String test_pkg_length;
    public String test_end_time;
    public String rsn;
    public String disableShadow;
    public String disEcLog;
    public long speedExpiredTime;
    public int speedDetectSwitch;
    public int enableDnsJava;
    public long dnsTimeOut;
    public List<String> dnsServer;
    public int bgpSwitcherValue;
    public List<String> variableDomainList;
    public int enableNetDetect;
    public int enableBgpWhenStart;
    public int enableDualSimUseDirectIp;
    public int enableHttps;
    public boolean isAlwaysUseHttps;

    public float getReportRate() {
        return reportRate;
    }

    public int getOpenQuality() {
        return openQuality;
    }

    public String getEnableBGPHTTPS() {
        return enableBGPHTTPS;
    }

    public String getIsEnalbleH2() {
        return isEnalbleH2;
    }

    public String getEnablePostTransArgs() {
        return enablePostTransArgs;
    }

    public String getVer() {
        return ver;
    }

    public String getEnable_busi() {
        return enable_busi;
    }

    public String getEnable_deamon() {
        return enable_deamon;
    }

    public String getEnable_test() {
        return enable_test;
    }

    public String getTest_interval_sec() {
        return test_interval_sec;
    }

    public String getTest_pkg_length() {
        return test_pkg_length;
    }

    public String getTest_end_time() {
        return test_end_time;
    }

    public String getRsn() {
        return rsn;
    }

    public String getDisableShadow() {
        return disableShadow;
    }

    public String getDisEcLog() {
        return disEcLog;
    }

    public long getSpeedExpiredTime() {
        return speedExpiredTime;
    }

    public int getSpeedDetectSwitch() {
        return speedDetectSwitch;
    }

    public int getEnableDnsJava() {
        return enableDnsJava;
    }

    public long getDnsTimeOut() {
        return dnsTimeOut;
    }

    public List<String> getDnsServer() {
        return dnsServer;
    }

    public int getBgpSwitcherValue() {
        return bgpSwitcherValue;
    }

    public List<String> getVariableDomainList() {
        return variableDomainList;
    }

    public int getEnableNetDetect() {
        return enableNetDetect;
    }

    public int getEnableBgpWhenStart() {
        return enableBgpWhenStart;
    }

    public int getEnableDualSimUseDirectIp() {
        return enableDualSimUseDirectIp;
    }
}
