package com.tencent.reading.ui;

/** Told when the user acts on a list (e.g. wants to write) or dismisses what was shown. */
public interface ActionListener {
    void onAction();

    void onDismiss();
}
