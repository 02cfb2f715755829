package com.tencent.reading.mvp.base;

public class BaseDataModel {
}
