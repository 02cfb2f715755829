package com.tencent.reading.command;

public class HttpTagDispatch {
}
