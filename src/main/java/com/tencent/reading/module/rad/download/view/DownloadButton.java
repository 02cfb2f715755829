package com.tencent.reading.module.rad.download.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.download.button.ButtonContract;
import com.tencent.reading.module.rad.download.button.DownloadButtonPresenter;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;

import java.util.Locale;

/**
 * The download button of an app ad. It shows the state of the ad's download task and, on click,
 * lets its presenter start, pause, resume, install or open the app.
 * States: 0 idle, 1 downloading, 2 paused, 3 waiting, 4 downloaded, 5 installed, 6 failed,
 * 7 apk deleted, 8 to be downloaded again.
 */
public class DownloadButton extends TextView implements ButtonContract.View, View.OnClickListener {

    private Item item;
    private DownloadInfo downloadInfo;
    private AdReportEvents.AdTouchListener touchListener;
    private DownloadTextProvider textProvider;
    private DownloadButtonPresenter presenter;
    private boolean isOuterCard = false;
    private boolean isInDetailPage = false;
    private boolean supportProgressAnim = false;
    private int state = 0;
    private float progress = 0f;
    private boolean attached = false;

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setSingleLine(true);
    }

    public void setIsOuterCard(boolean isOuterCard) {
        this.isOuterCard = isOuterCard;
    }

    public void setIsInDetailPage(boolean isInDetailPage) {
        this.isInDetailPage = isInDetailPage;
    }

    /** With the animation, the progress is drawn as a level on the background. */
    public void setSupportProgressAnim(boolean supportProgressAnim) {
        this.supportProgressAnim = supportProgressAnim;
    }

    public void setDownloadTextProvider(DownloadTextProvider provider) {
        this.textProvider = provider;
        updateText();
    }

    /** Binds the ad; the presenter is made anew for its task and asked for the task's state. */
    public void setData(Item item, String channelId, DownloadInfo downloadInfo, AdReportEvents.AdTouchListener touchListener) {
        this.item = item;
        this.downloadInfo = downloadInfo;
        this.touchListener = touchListener;
        if (textProvider == null || "server-provider".equals(textProvider.getType())) {
            textProvider = new ServerDownloadTextProvider(downloadInfo);
        }
        if (presenter != null && attached) {
            presenter.detach();
        }
        presenter = new DownloadButtonPresenter(this);
        presenter.setSourceId(channelId);
        state = 0;
        progress = 0f;
        updateText();
        if (downloadInfo == null) {
            return;
        }
        if (attached) {
            presenter.attach();
        }
        presenter.initState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (presenter != null && downloadInfo != null) {
            presenter.attach();
            presenter.initState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null && downloadInfo != null) {
            presenter.detach();
        }
        attached = false;
    }

    @Override
    public void onClick(View v) {
        if (presenter != null && downloadInfo != null) {
            presenter.handleAction(state);
        }
    }

    @Override
    public DownloadInfo getTaskInfo() {
        return downloadInfo;
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        if (state != 1) {
            state = 1;
        }
        updateText();
    }

    @Override
    public void setState(int downloadState) {
        this.state = downloadState;
        updateText();
    }

    @Override
    public AdReportEvents.ClickArea getClickArea() {
        return AdReportEvents.getClickArea(touchListener, this);
    }

    @Override
    public boolean shouldReportMma() {
        return isOuterCard;
    }

    @Override
    public Item getItemInfo() {
        return item;
    }

    @Override
    public boolean isDetailPage() {
        return isInDetailPage;
    }

    private void updateText() {
        if (textProvider == null) {
            return;
        }
        String text;
        switch (state) {
            case 1:
            case 2:
            case 3:
                String html = textProvider.getProgressHtmlTemplate();
                if (html != null) {
                    setText(Html.fromHtml(String.format(Locale.CHINA, html, progress)));
                    updateLevel();
                    return;
                }
                text = String.format(Locale.CHINA, textProvider.getProgressTemplate(), progress);
                break;
            case 4:
                text = textProvider.getInstallReadyText();
                break;
            case 5:
                text = textProvider.getInstalledText();
                break;
            default:
                text = textProvider.getDownloadText();
                break;
        }
        String icon = textProvider.getIconCode(state);
        setText(TextUtils.isEmpty(icon) ? text : icon + " " + text);
        updateLevel();
    }

    private void updateLevel() {
        if (supportProgressAnim && getBackground() != null) {
            boolean inProgress = state == 1 || state == 2 || state == 3;
            getBackground().setLevel(inProgress ? (int) (progress * 100) : 10000);
        }
    }
}
