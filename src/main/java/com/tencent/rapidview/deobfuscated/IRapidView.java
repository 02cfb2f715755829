package com.tencent.rapidview.deobfuscated;

import android.view.View;

import com.tencent.rapidview.parser.ViewParser;

/**
 * A view built from a rapid template: the Android view, its attribute parser and the view's
 * Android id.
 */
public interface IRapidView {

    View getView();

    ViewParser getParser();

    int getID();
}
