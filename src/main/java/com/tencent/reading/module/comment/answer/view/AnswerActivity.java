/*
 * Base screen for writing a new answer or editing an existing one, chosen by type; subclasses
 * supply how the item and the answer are read from the intent. It inflates the layout, adds a
 * RichEditor into editorWrapper, and hands loading, drafts, submitting and image handling to an
 * AnswerPresenterImpl built on the first getPresenter() call. The presenter calls back through the
 * AnswerView methods, most of which post onto a main-looper Handler, so they may be called from
 * any thread. Keyboard visibility is inferred from layout changes to show or hide the bottom
 * toolbar, and the lifecycle callbacks persist, restore and release presenter state.
 */
package com.tencent.reading.module.comment.answer.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.answer.contract.AnswerContract;
import com.tencent.reading.module.comment.answer.presenter.AnswerPresenterImpl;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.startup.ui.StartupHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.ui.view.RichEditor;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import java.util.Locale;

/**
 * 回答评论，编辑回答，新建回答Activity基类
 */
public abstract class AnswerActivity extends NavActivity
        implements View.OnClickListener, AnswerContract.AnswerView {

    /**
     * Compared against type in initView to pick the title bar text.
     */
    public static int TYPE_NEW = 0; // 新建回答
    public static int TYPE_EDIT = 1; // 编辑回答

    /**
     * type is read when the presenter is first built and again in initView. A subclass must set it
     * before onCreate reaches resolveIntent, because the presenter keeps the value it was given.
     */
    protected int type = 0; // 默认是新建回答

    protected AnswerContract.AnswerPresenter presenter;
    protected RichEditor editor;
    protected TitleBar titleBar;
    protected TextView titleView;
    protected ViewGroup bottomBar;
    protected ImageButton cameraButton;
    protected ImageButton galleryButton;
    protected ImageButton keyboardButton;
    protected RelativeLayout editorWrapper;
    protected RelativeLayout rootLayout;
    private View loadingView;
    private Handler handler;
    private String tag = "AnswerActivity";

    @Override
    public abstract Comment getAnswerFromIntent(Intent i);

    @Override
    public abstract Item getItemFromIntent(Intent i);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26, where the orientation is left as
        // declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        disableSlidingLayout(true);
        setContentView(R.layout.activity_answer);
        StartupHelper.init(this);

        // With a non-null intent, this call builds the presenter with the current type and passes
        // it the intent before initView asks for the title and answer limit. With a null intent,
        // the presenter is first built inside initView instead.
        resolveIntent(getIntent());
        initView();
        initListener();

        getPresenter();
    }

    @Override
    public void onClick(View v) {
        String what = "";
        // Rapid repeated taps are dropped before any handling or event reporting.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.input_camera:
                what = "boss_answer_camera_click";
                getPresenter().openCamera();
                break;
            case R.id.input_gallery:
                what = "boss_answer_gallery_click";
                getPresenter().openGallery();
                break;
            case R.id.hide_keyboard:
                what = "boss_answer_keyboard_hide_click";
                hideKeyboard();
                break;
            default:
                break;
        }

        // Only the camera, gallery and keyboard buttons set an event name, so clicks on other ids
        // report nothing.
        if (!TextUtils.isEmpty(what)) {
            BossReporter.trackEvent(Application.getInstance().getApplicationContext(), what);
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        cameraButton = (ImageButton) findViewById(R.id.input_camera);
        galleryButton = (ImageButton) findViewById(R.id.input_gallery);
        keyboardButton = (ImageButton) findViewById(R.id.hide_keyboard);
        bottomBar = (ViewGroup) findViewById(R.id.edit_answer_bottom_bar);
        editorWrapper = (RelativeLayout)findViewById(R.id.editor_wrapper);
        // The editor is created in code and stretched to fill editorWrapper rather than declared
        // in the layout.
        editor = new RichEditor(this);
        editor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editorWrapper.addView(editor);

        // The placeholder text is formatted with the presenter's answer limit.
        editor.setPlaceholder(String.format(Locale.getDefault(), Application.getInstance().getString(R.string.edit_answer_editor_placeholder), getPresenter().getAnswerLimit()));
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(type == TYPE_NEW ? getResources().getString(R.string.new_answer_titlebar_title) : getResources().getString(R.string.edit_answer_titlebar_title));
        titleBar.setRightBtnText(R.string.new_answer_submit);
        titleView = (TextView)findViewById(R.id.edit_answer_title);
        loadingView = findViewById(R.id.edit_answer_loading_view);
        titleView.setText(getPresenter().getTitle());
        ImmersiveUtils.setImmersive(titleBar, this, 0);
    }

    /**
     * 初始化监听事件
     */
    public void initListener() {
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);

        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With content present, leaving asks for confirmation; otherwise quit(false) hands
                // the draft to the presenter and closes at once.
                if (getPresenter().hasContent()) {
                    BossReporter.trackEvent(Application.getInstance().getApplicationContext(), "boss_answer_has_content_back_click");
                    showExitTipDialog();
                } else {
                    quit(false);
                }
            }
        });

        titleBar.setOnSecondRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().submit();
                BossReporter.trackEvent(Application.getInstance().getApplicationContext(), "boss_answer_submit_click");
            }
        });

        editor.setOnImageUploadListener(new RichEditor.OnImageUploadListener() {
            @Override
            public void onImageUpload(final String imagePath, final String imageKey) {
                // The upload callback is moved onto the main thread before it reaches the
                // presenter.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().handleImageUpload(imagePath, imageKey);
                    }
                });
            }
        });
        editor.setOnFocusListener(new RichEditor.OnFocusListener() {
            @Override
            public void onFocus() {
                // Waits 200 ms before showKeyboard, which itself posts once more on the handler.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 200);
            }
        });

        editor.setOnCursorChangeListener(new RichEditor.OnCursorChangeListener() {
            @Override
            public void onCursorChange(int x, int y) {
                final int [] loc = new int[2];
                editor.getLocationOnScreen(loc);
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                // y is in dp; adding a 20 dp margin keeps a little space below the caret visible.
                y += 20;
                // The room for the caret is the distance from the editor's top on screen to the
                // bottom of the visible frame, minus the bottom bar. Example: a visible bottom of
                // 1200, an editor top of 200 and a bar of 100 give 900 px; if dp2px(y) is 940, the
                // editor scrolls by 40 after 300 ms.
                if (DisplayUtils.dp2px(y) > rect.bottom - loc[1] - bottomBar.getHeight()) {
                    final int x1 = DisplayUtils.dp2px(y) - (rect.bottom - loc[1] - bottomBar.getHeight());
                    // 光标被底部栏遮挡时，延迟滚动编辑器
                    bottomBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (editor != null) {
                                editor.scrollBy(x1);
                            }
                        }
                    }, 300);
                }
            }
        });

        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                // The gap between the root's bottom and the visible frame's bottom is how much of
                // the window is covered. A gap of 0 means nothing is covered, so nothing changes.
                if (rootLayout.getBottom() - r.bottom == 0) {
                    return;
                }

                // A gap of 200 px or more is treated as the soft keyboard being open: the toolbar
                // is shown and its three buttons are shifted by 10 dp. Any other nonzero gap hides
                // the toolbar.
                if (rootLayout.getBottom() - r.bottom >= 200) {
                    bottomBar.post(new Runnable() {
                        @Override
                        public void run() {
                            bottomBar.setVisibility(View.VISIBLE);
                            DisplayUtils.translateViews(DisplayUtils.dp2px(10), new View[]{cameraButton, galleryButton, keyboardButton});
                        }
                    });
                    editor.getCaretPosition();
                } else {
                    bottomBar.post(new Runnable() {
                        @Override
                        public void run() {
                            bottomBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 从草稿初始化
     */
    public boolean initViewByDraft() {
        // Returns the presenter's loadDraft result; it is also called when instance state is
        // restored.
        return getPresenter().loadDraft();
    }

    /**
     * 初始化原有的回答
     */
    public void initViewByOriginAnswer() {
        getPresenter().loadOriginAnswer();
    }

    /**
     * Lazily builds the presenter with this activity as both context and view and with the current
     * type; later changes to type do not reach it.
     */
    public AnswerContract.AnswerPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AnswerPresenterImpl(this, this, type);
        }
        return presenter;
    }

    /**
     * 处理传入Intent对象
     *
     * @param intent
     */
    public void resolveIntent(Intent intent) {
        if (intent != null) {
            getPresenter().handleIntent(intent);
        }
    }

    public void showExitTipDialog() {
        // Confirm calls quit(false), and cancel only closes the dialog; both report an event.
        final CustomCommonDialog dialog = new CustomCommonDialog(this)
                .setTitleText("提示")
                .setSubTitleText(Application.getInstance().getString(R.string.answer_edit_exit_tip_message));
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                quit(false);
                BossReporter.trackEvent(Application.getInstance().getApplicationContext(), "boss_answer_has_content_back_confirm_click");
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BossReporter.trackEvent(Application.getInstance().getApplicationContext(), "boss_answer_has_content_back_cancel_click");
            }
        });
        dialog.show();
    }

    @Override
    public void showLoadingView() {
        // Posting lets a worker thread call this; loadingView must already have been found by
        // initView.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideLoadingView() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Detaches the editor from its parent before clearing and destroying it, then sets the field
     * to null so that setHtml, getContent, insertHTML and isImageSelected do nothing. Any
     * exception is printed and swallowed.
     */
    public void clearWebViewResource() {
        try {
            if (editor != null) {
                ViewGroup parent = (ViewGroup) editor.getParent();
                parent.removeView(editor);
                editor.setTag(null);
                editor.clearHistory();
                editor.removeAllViews();
                editor.destroy();
                editor = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 直接退出编辑框
     */
    @Override
    public void quit(boolean afterSubmit) {
        // Hides the keyboard and passes afterSubmit straight to saveDraft before the activity
        // quits.
        DisplayUtils.hideSoftInput(this);
        getPresenter().saveDraft(afterSubmit);
        quitActivity();
    }

    @Override
    public void showWarnToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showWarning(msg);
            }
        });
    }

    @Override
    public void showErrorToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showPlain(msg);
            }
        });
    }

    @Override
    public void showSuccessToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showDefault(msg);
            }
        });
    }

    @Override
    public void setHtml(String html) {
        if (editor != null) {
            editor.setHtml(html);
        }
    }

    @Override
    public String getContent() {
        // Returns "" once the editor has been torn down.
        if (editor != null) {
            return editor.getContents();
        } else {
            return "";
        }
    }

    @Override
    public void deleteImage(String url) {
        editor.removeImage(url);
    }

    /**
     *  展示键盘
     */
    public void showKeyboard() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.showSoftInput(AnswerActivity.this, editor);
            }
        });
    }

    @Override
    public void hideKeyboard() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.hideSoftInput(AnswerActivity.this);
            }
        });
    }

    @Override
    public Handler getHandler() {
        // Created lazily on the main looper, so every post from the view methods runs on the UI
        // thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request codes 134 and 130 are handled; their "path" extra is
        // forwarded to the presenter.
        if (resultCode == RESULT_OK) {
            if (requestCode == 134 || requestCode == 130) {
                String path = data.getStringExtra("path");
                getPresenter().handleImagePath(path);
            }
        }
    }

    @Override
    public void insertHTML(String html) {
        if (editor != null) {
            editor.insertHtml(html);
        }
    }

    @Override
    public boolean isImageSelected(String url) {
        if (editor != null) {
            // Selection is a plain substring test of the URL against the editor's current
            // contents.
            return editor.getContents().contains(url);
        }
        return false;
    }

    @Override
    public void setIfCanSubmit(final boolean canSubmit) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Enables or disables the second right title-bar button, whose click submits, and
                // recolors it to match.
                if (canSubmit) {
                    titleBar.getSecondRightBtn().setEnabled(true);
                    titleBar.getSecondRightBtn().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_answer_submit_button_enable));
                } else {
                    titleBar.getSecondRightBtn().setEnabled(false);
                    titleBar.getSecondRightBtn().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.edit_answer_submit_button_disable));
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring reloads the draft; exceptions are printed so a failed load does not stop the
        // activity from being recreated.
        try {
            initViewByDraft();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter persists its state whenever the system saves the activity's instance
        // state.
        getPresenter().persistState();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the editor is destroyed, and both happen before
        // super.onDestroy.
        getPresenter().release();
        clearWebViewResource();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The soft keyboard is hidden on both stop and pause.
        DisplayUtils.hideSoftInput(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        DisplayUtils.hideSoftInput(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back with content asks for confirmation first. Without content, the presenter persists
        // its state and default back handling runs, which skips quit and saveDraft.
        if (getPresenter().hasContent()) {
            showExitTipDialog();
        } else {
            getPresenter().persistState();
            super.onBackPressed();
        }
    }
}
