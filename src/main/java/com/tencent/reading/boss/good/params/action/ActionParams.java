package com.tencent.reading.boss.good.params.action;

import com.tencent.reading.boss.good.params.common.BossCommonParams;

/**
 * The actions of BossCommonParams under the name some callers use.
 */
public class ActionParams extends BossCommonParams {
}
