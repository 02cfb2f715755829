package com.tencent.reading.anim.view;

public class ViewAnimations {
}
