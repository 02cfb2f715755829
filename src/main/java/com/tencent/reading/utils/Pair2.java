package com.tencent.reading.utils;

public class Pair2 {
}
