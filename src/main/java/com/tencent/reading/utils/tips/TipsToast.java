package com.tencent.reading.utils.tips;

public class TipsToast {
}
