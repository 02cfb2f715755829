/*
 * Requests the share envelope config from the liteConfig endpoint, sending the news id as the
 * "newsid" parameter. It parses the JSON reply into a NewUserRedEnvelopeResponse. The constructor
 * stores the id before running configure, which installs the parser.
 */
package com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope;

import com.tencent.reading.http.BaseHttpRequest;
import com.tencent.reading.http.HttpParam;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.model.ResponseParser;

import org.json.JSONObject;

public class NewUserRedEnvelopeRequest extends BaseHttpRequest<NewUserRedEnvelopeResponse> {

    @HttpParam(paramName = "newsid")
    private String newsId;

    public NewUserRedEnvelopeRequest(String newsId) {
        this.newsId = newsId;
        // Called here, after newsId is assigned, so the parser is in place before the request is
        // turned into an observable.
        configure();
    }

    @Override
    protected void configure() {
        super.configure();
        setParser(new ResponseParser() {
            @Override
            public Object parse(String responseString) throws Exception {
                NewUserRedEnvelopeResponse response = new NewUserRedEnvelopeResponse();
                JSONObject rootObject = new JSONObject(responseString);
                // Each key is optional. A missing "ret" leaves returnCode at 0, which isSuccess
                // treats as success. A reply that is not valid JSON throws out of parse.
                if (rootObject.has("ret")) {
                    response.returnCode = rootObject.getInt("ret");
                }
                if (rootObject.has("msg")) {
                    response.message = rootObject.getString("msg");
                }
                if (rootObject.has("config")) {
                    JSONObject configObject = rootObject.getJSONObject("config");
                    // envelopeInfo stays null when "config" or "shareEnvelop" is absent. The
                    // helper's filter then drops the response.
                    if (configObject.has("shareEnvelop")) {
                        response.envelopeInfo =
                                FullScreenNewUserRedEnvelopeInfo.fromJson(configObject.getJSONObject("shareEnvelop"));
                    }
                }
                return response;
            }
        });
    }

    @Override
    protected String buildUrl() {
        // Asks the endpoint for the shareEnvelop field only.
        return NewsApiRequests.apiBaseUrl + "g/liteConfig?fields=shareEnvelop";
    }

}
