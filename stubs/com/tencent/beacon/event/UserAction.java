// Stand-in for the com.tencent.beacon.event SDK class UserAction (not served by any registry).
package com.tencent.beacon.event;

public class UserAction {
}
