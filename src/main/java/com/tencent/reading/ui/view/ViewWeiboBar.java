/*
 * Shows a bar, inside a popup-styled container, with a link text and a copy button. The
 * constructor inflates the layout and wires both click handlers. The caller then supplies the
 * target URL and the text to copy through the two setters, which the handlers read only when
 * tapped. Tapping the link ends the page through the presenter, routes to the "/detail/web/browse"
 * path with the URL and a title, and tracks an event. Tapping copy puts the text on the clipboard
 * and reports progress 1 before ending the page.
 */
package com.tencent.reading.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.module.webdetails.WebDetailsPresenter;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

public class ViewWeiboBar extends LinearLayout {

    private ThemeManager themeManager = null;
    private Context context;
    private LinearLayout container;
    private TextView weiboText;
    private TextView copyButton;
    private String targetUrl;
    private String copyContent;
    private WebDetailsPresenter listener;

    public ViewWeiboBar(Context context, WebDetailsPresenter listener) {
        super(context);
        this.context = context;
        themeManager = ThemeManager.getInstance();
        // initView runs before listener is assigned; this is fine because the click handlers read
        // the listener field only when a tap happens, after construction has finished.
        initView(0);
        this.listener = listener;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public void setCopyContent(String content) {
        copyContent = content;
    }

    public void initView(int i) {
        ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.view_weibo, this, true);
        container = (LinearLayout) findViewById(R.id.view_weibo_container);
        weiboText = (TextView) findViewById(R.id.view_weibo);
        copyButton = (TextView) findViewById(R.id.copy_weibo);
        bindClickListeners();
        applyBackground();
    }

    private void bindClickListeners() {
        weiboText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // targetUrl is read at tap time, so a URL set after construction still applies; it
                // stays null if setTargetUrl was never called.
                bundle.putString("com.tencent.reading.url", targetUrl);
                bundle.putString("com.tencent.reading.newsdetail", "腾讯微博");
                // The presenter is told the page has ended before the new route starts.
                listener.onPageEnd();
                Router.buildRequestFromString(context, "/detail/web/browse").withExtras(bundle).start();
                BossReporter.trackEvent(context, "boss_user_weibo_source");
            }
        });
        copyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has a null label; the copied text is whatever setCopyContent last
                // stored, or null if it was never called.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, copyContent));
                listener.onPageProgress(1);
                listener.onPageEnd();
            }
        });
    }

    public void applyBackground() {
        container.setBackgroundResource(R.drawable.pop_bg);
    }
}
