package com.tencent.reading.boss.good.params.builder;

import com.tencent.reading.boss.good.params.common.BossCommentParams;

/**
 * The elements of BossCommentParams under the name some callers use.
 */
public class BossParamBuilder extends BossCommentParams {
}
