package com.tencent.reading.iconfont.render;

public class BitmapHelper {
}
