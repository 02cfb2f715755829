package com.tencent.reading.iconfont;

public class IconFont {
}
