package com.tencent.reading.common.pm.strategy;

public class PmStrategyManager {
}
