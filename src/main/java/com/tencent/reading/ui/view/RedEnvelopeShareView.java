package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The red envelope picture shared for a welfare task: the envelope's title and text on a card,
 * rendered into the share image file. The share data is the envelope's JSON (or only its link).
 */
public class RedEnvelopeShareView extends FrameLayout {

    /** Told once the view has what it needs to be drawn. */
    public interface Listener {
        void onReady();
    }

    /** What the envelope shares. */
    public static class ShareInfo {
        public String url = "";
        public String title = "";
        public String desc = "";
        public String type = "";
    }

    /** The card drawn into the share image; the share dialog shows it too. */
    public View contentView;
    protected TextView titleView;
    protected TextView descView;
    protected ShareInfo shareInfo;
    private Listener listener;

    public RedEnvelopeShareView(Context context) {
        this(context, (String) null);
    }

    public RedEnvelopeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public RedEnvelopeShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    public RedEnvelopeShareView(Context context, String shareData) {
        super(context);
        init(context, shareData);
    }

    private void init(Context context, String shareData) {
        shareInfo = parseShareInfo(shareData);
        contentView = createContentView(context);
        contentView.setLayoutParams(new LayoutParams(DisplayUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    private static ShareInfo parseShareInfo(String shareData) {
        ShareInfo info = new ShareInfo();
        if (TextUtils.isEmpty(shareData)) {
            return info;
        }
        String data = shareData.trim();
        if (!data.startsWith("{")) {
            info.url = data;
            return info;
        }
        try {
            JSONObject json = new JSONObject(data);
            info.url = json.optString("url", "");
            info.title = json.optString("title", "");
            info.desc = json.optString("desc", "");
            info.type = json.optString("type", "");
        } catch (JSONException e) {
            info.url = "";
        }
        return info;
    }

    /**
     * The card of the first style: the title over the text.
     */
    protected View createContentView(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundResource(com.tencent.readingplus.R.color.red_envelope_share_bg);
        int padding = DisplayUtils.dpToPx(24);
        card.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setText(shareInfo.title);
        titleView.setTextSize(22);
        card.addView(titleView);
        descView = new TextView(context);
        descView.setText(shareInfo.desc);
        card.addView(descView);
        return card;
    }

    public ShareInfo getEnvelopeShareInfo() {
        return shareInfo;
    }

    public String getShareType() {
        return shareInfo.type;
    }

    /** "1" for this style. */
    public String getShareShowStyle() {
        return "1";
    }

    /**
     * The listener hears at once: the card needs nothing loaded.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * Lays the card out at the screen width, ready to be drawn.
     */
    public void prepareView() {
        int widthSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    /**
     * Draws the card into the share image file.
     */
    public void generateImage() {
        if (contentView.getWidth() <= 0 || contentView.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(bitmap));
        FileUtils.saveBitmap(AppDirs.dooImageFile, bitmap, Bitmap.CompressFormat.JPEG, 90);
        bitmap.recycle();
    }
}
