package com.tencent.reading.utils.toast;

public class ToastHelper {
}
