package com.tencent.reading.anim;

public class SimpleAnimatorListener {
}
