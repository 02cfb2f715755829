package com.tencent.reading.utils.mvp;

public class BasePresenter {
}
