package com.tencent.reading.module.home.main.coin;

/**
 * The envelop coin notification: coins the user can collect and the coins all tasks give.
 */
public class EnvelopCoinResult {

    public int ret = -1;
    public String msg;
    public int coinAvailable;
    public int totalTaskCoins;

    public boolean isSuccess() {
        return ret == 0;
    }
}
