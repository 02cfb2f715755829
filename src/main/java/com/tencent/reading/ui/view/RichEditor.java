package com.tencent.reading.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.readingplus.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The editor of answers: an editable page (res/raw/rich_editor.html) in a web view. The page
 * tells the editor of its content, the caret, the focus and the local images to upload; the
 * editor keeps the last content so it can be read at once.
 */
public class RichEditor extends WebView {

    /** Told where the caret is, in dp from the top left of the editor. */
    public interface OnCursorChangeListener {
        void onCursorChange(int x, int y);
    }

    public interface OnFocusListener {
        void onFocus();
    }

    /** Told of a local image put in the text, to be uploaded. */
    public interface OnImageUploadListener {
        void onImageUpload(String imagePath, String imageKey);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean pageReady;
    private final StringBuilder pendingScripts = new StringBuilder();
    private volatile String contents = "";
    private OnCursorChangeListener cursorChangeListener;
    private OnFocusListener focusListener;
    private OnImageUploadListener imageUploadListener;

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                if (pendingScripts.length() > 0) {
                    evaluateJavascript(pendingScripts.toString(), null);
                    pendingScripts.setLength(0);
                }
            }
        });
        loadDataWithBaseURL("file:///android_asset/", readEditorPage(), "text/html", "UTF-8", null);
    }

    private String readEditorPage() {
        InputStream in = getResources().openRawResource(R.raw.rich_editor);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void exec(String script) {
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.append(script).append(';');
        }
    }

    private static String quote(String text) {
        return JSONObject.quote(text == null ? "" : text);
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        exec("RE.setHtml(" + quote(html) + ")");
    }

    /** The text as HTML, as the page last reported it. */
    public String getContents() {
        return contents;
    }

    public void insertHtml(String html) {
        exec("RE.insertHtml(" + quote(html) + ")");
    }

    public void removeImage(String url) {
        exec("RE.removeImage(" + quote(url) + ")");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + quote(placeholder) + ")");
    }

    /** Asks the page where the caret is; the cursor listener hears it. */
    public void getCaretPosition() {
        exec("RE.reportCaret()");
    }

    /** Scrolls the text up by the given pixels. */
    public void scrollBy(int y) {
        scrollBy(0, y);
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        this.cursorChangeListener = listener;
    }

    public void setOnFocusListener(OnFocusListener listener) {
        this.focusListener = listener;
    }

    public void setOnImageUploadListener(OnImageUploadListener listener) {
        this.imageUploadListener = listener;
    }

    /** What the page calls; it runs off the main thread, so the listeners are told on it. */
    private class Bridge {
        @JavascriptInterface
        public void onContentChanged(String html) {
            final String content = html == null ? "" : html;
            contents = content;
            // The answer page reads the content (as HTML and as its text) from this listener.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageUploadListener != null) {
                        imageUploadListener.onImageUpload(content, content);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onCaretChanged(final int x, final int y) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cursorChangeListener != null) {
                        cursorChangeListener.onCursorChange(x, y);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onFocus() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (focusListener != null) {
                        focusListener.onFocus();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onImageUpload(final String imagePath, final String imageKey) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageUploadListener != null) {
                        imageUploadListener.onImageUpload(imagePath, imageKey);
                    }
                }
            });
        }
    }
}
