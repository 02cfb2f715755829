/*
 * Requests the envelopCoinNotify part of the lite config and parses the reply into an
 * EnvelopCoinResult holding ret, msg, coinAvailable and totalTaskCoins. The constructor calls
 * configure so that the parser is installed before any use.
 */
package com.tencent.reading.module.home.main.coin;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.http.BaseHttpRequest;
import com.tencent.renews.network.http.model.ResponseParser;

import org.json.JSONObject;

public class EnvelopCoinRequest extends BaseHttpRequest<EnvelopCoinResult> {
    public EnvelopCoinRequest() {
        configure();
    }

    @Override
    protected void configure() {
        super.configure();
        setParser(new ResponseParser() {
            @Override
            public Object parse(String str) throws Exception {
                EnvelopCoinResult envelopCoinResult = new EnvelopCoinResult();
                // Malformed JSON throws here, outside the try, so the exception leaves parse and
                // no result is returned.
                JSONObject jsonObject = new JSONObject(str);
                // Errors inside the try are printed, and the partly filled result is still
                // returned. For example, with ret 0, a msg present and config as a plain string,
                // ret and msg are set while both coin fields stay as constructed.
                try {
                    if (jsonObject.has("ret")) {
                        envelopCoinResult.ret = jsonObject.getInt("ret");
                    }
                    if (jsonObject.has("msg")) {
                        envelopCoinResult.msg = jsonObject.getString("msg");
                    }
                    if (jsonObject.has("config")) {
                        JSONObject configObject = jsonObject.getJSONObject("config");
                        if (configObject.has("envelopCoinNotify")) {
                            JSONObject notifyObject = configObject.getJSONObject("envelopCoinNotify");
                            if (notifyObject.has("coin_available")) {
                                envelopCoinResult.coinAvailable = notifyObject.getInt("coin_available");
                            }
                            if (notifyObject.has("total_task_coins")) {
                                envelopCoinResult.totalTaskCoins = notifyObject.getInt("total_task_coins");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return envelopCoinResult;
            }
        });
    }

    @Override
    protected String buildUrl() {
        // The fields query asks only for the one config entry that the parser reads.
        return NewsApiRequests.apiBaseUrl + "g/liteConfig?fields=envelopCoinNotify";
    }
}
