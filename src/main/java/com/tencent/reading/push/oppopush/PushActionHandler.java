/*
 * Runs the next step of the OPPO flow after a successful SDK result, chosen by the action code the
 * caller stored beforehand. 257 saves and reports a new id, and 258 reports an unregister. 259
 * saves the id and then starts unregistering, which switches action to 258. Any other value,
 * including the initial 0, does nothing.
 */
package com.tencent.reading.push.oppopush;

class PushActionHandler {

    /**
     * This field is volatile so that the value written before an SDK call is visible to whichever
     * thread runs the callback.
     */
    static volatile int action = 0;

    static void dispatch(String registerId) {
        switch (action) {
            case 257:
                //注册OPPO
                PushPrefs.setRegisterId(registerId);
                PushRegistrar.uploadGuidTag();
                if (RegisterThrottle.shouldNotify(registerId)) {
                    ServerNotifier.notifyRegistered(registerId);
                }

                //标记为未注销状态
                PushPrefs.setHasDoneUnregister(false);

                break;
            case 258:
                //注销OPPO
                ServerNotifier.notifyUnregistered(PushPrefs.getRegisterId());

                //标记为已经注销
                PushPrefs.setHasDoneUnregister(true);

                break;
            case 259:
                //保存RegisterID后注销OPPO
                PushPrefs.setRegisterId(registerId);

                PushRegistrar.unregisterWithOppo();

                break;

        }
    }
}
