package com.tencent.reading.common.exception;

public class UserActionCanceledException {
}
