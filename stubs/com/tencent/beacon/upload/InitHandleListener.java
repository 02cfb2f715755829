// Stand-in for the com.tencent.beacon.upload SDK class InitHandleListener (not served by any registry).
package com.tencent.beacon.upload;

public interface InitHandleListener {
}
