/*
 * PushCommand whose action is replaced with 'unregister' after the superclass constructor runs.
 */
package com.tencent.reading.push.command;

public class UnregisterCommand extends PushCommand {
    /**
     * 注销
     */
    public UnregisterCommand(String token) {
        super(token);
        action = "unregister";
    }
}
