/*
 * Carries the fields of a game-ad lookup; AdGameDownloadViewFactory.requestGameAd overwrites every
 * field except Uin, which keeps its default.
 */
package com.tencent.vas.adsdk.gamedispatch

public data class ReqGameInfo(
    var Guid: String = "GUID_PLACEHOLDER",
    var ContentTag: String = "王者荣耀",
    var ContentId: String = "6285cde700b715ah",
    var AppId: String = "30001",
    var PosId: String = "310101",
    var Qua: String = "QV=3&DE=PHONE&PR=KuaiBao&PL=ADR&MO=iPhone+X&OS=12.2&PPVN=8.1.5.0",
    var Uin: String = "0",
    var Omgid: String = "0",
    var imei: String = "0",
    var OpenId: String = "asd"
)
