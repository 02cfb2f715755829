package com.tencent.reading.common.pm.vpn;

public class VpnManager {
}
