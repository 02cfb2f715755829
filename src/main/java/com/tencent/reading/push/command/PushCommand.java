/*
 * Command payload that pairs a token with an action, which is 'register' unless a subclass changes
 * it.
 */
package com.tencent.reading.push.command;

public class PushCommand {
    /**
     * 命令类型，默认为注册
     */
    public String action = "register";

    public String token;

    public PushCommand(String token) {
        this.token = token;
    }
}
