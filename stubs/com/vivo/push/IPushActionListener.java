// Stand-in for the vivo push SDK (com.vivo.push): hears the result of switching push (0 is success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
