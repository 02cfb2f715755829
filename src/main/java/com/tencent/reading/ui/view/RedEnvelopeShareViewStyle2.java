package com.tencent.reading.ui.view;

public class RedEnvelopeShareViewStyle2 {
}
