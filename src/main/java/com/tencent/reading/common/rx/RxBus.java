package com.tencent.reading.common.rx;

public class RxBus {
}
