/*
 * Extends the news web browser fragment with a share button that the page controls. A custom
 * chrome client intercepts JavaScript prompt messages. A setSportsShare command stores the title,
 * description, url and picture and shows the button. Clicking the button copies the stored info
 * into the script interface and opens its share list; until a command arrives, the click does
 * nothing.
 */
package com.tencent.reading.dynamicload.vertical;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.dynamicload.internal.DLHostShareInfo;
import com.tencent.reading.module.detail.web.NewsWebBrowserFragment;
import com.tencent.reading.webview.jsapi.ScriptInterface;
import com.tencent.reading.webview.jsbridge.BaseWebChromeClient;

import java.io.Serializable;
import java.util.Arrays;

public class SportsWebBrowserFragment extends NewsWebBrowserFragment {

    /**
     * Null until the page sends a valid share command; each later command replaces it.
     */
    private DLHostShareInfo shareInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initShareButton();
        return v;
    }

    protected void initShareButton() {
        titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both the stored info and the script interface; the title is passed for
                // both title parameters.
                if (shareInfo != null && scriptInterface != null) {
                    ((ScriptInterface) scriptInterface).setShareArticleInfo(
                            shareInfo.getTitle(),
                            shareInfo.getTitle(),
                            shareInfo.getDesc(),
                            shareInfo.getUrl(),
                            shareInfo.getPic());
                    ((ScriptInterface) scriptInterface).getShareManager().showShareList(getContext(), 101);
                }
            }
        });
    }

    @Override
    protected BaseWebChromeClient createChromeClient() {
        return new JsPromptClient(scriptInterface);
    }

    public void udpateShareButtonVisibility(boolean enable) {
        // INVISIBLE keeps the button's space in the title bar, and disabling it blocks clicks
        // while it is hidden.
        titleBar.getRightBtn().setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        titleBar.getRightBtn().setEnabled(enable);
    }

    public class JsPromptClient extends BaseWebChromeClient {

        public JsPromptClient(Object jsbridge) {
            super(jsbridge);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (handleShareCommand(message)) {
                // A handled command confirms the prompt with no value and returns true, so the
                // WebView shows no prompt dialog; any other message goes to the base client.
                result.confirm(null);
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        public boolean handleShareCommand(String message) {
            if (TextUtils.isEmpty(message)) {
                return false;
            }
            try {
                final JSData data = JSON.parseObject(message, JSData.class);
                // For example {"method":"SETSPORTSSHARE","args":["t","d","u","p"]} matches,
                // because the method is compared ignoring case; fewer than four args fails, and
                // args beyond the fourth are ignored.
                if (data != null && "setSportsShare".equalsIgnoreCase(data.method) && data.args != null && data.args.length >= 4) {

                    shareInfo = new DLHostShareInfo();
                    shareInfo.setTitle(data.args[0]);
                    shareInfo.setDesc(data.args[1]);
                    shareInfo.setUrl(data.args[2]);
                    shareInfo.setPic(data.args[3]);
                    udpateShareButtonVisibility(true);

                    return true;
                }
            } catch (Exception e) {
            }

            // Malformed JSON is caught above, so any unparsable or non-matching message returns
            // false and falls through to the base handler.
            return false;
        }
    }

    /**
     * Holds a prompt message parsed by fastjson, whose public fields map to the JSON keys method
     * and args.
     */
    public static class JSData implements Serializable {

        private static final long serialVersionUID = -9125611286772971496L;

        public String method;
        public String[] args;

        public JSData() {
        }

        @Override
        public String toString() {
            return "JSData{" +
                    "method='" + method + '\'' +
                    ", args=" + Arrays.toString(args) +
                    '}';
        }
    }
}
