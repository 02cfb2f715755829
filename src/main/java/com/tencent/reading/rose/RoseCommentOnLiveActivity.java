/*
 * Lets the user rate a live event on five levels, add an optional comment of up to 140 characters,
 * and submit both once, while keeping an unsent draft per user and per news id in
 * SharedPreferences. onCreate runs parseIntent to read the passed data and build the preference
 * keys, then findViews, bindListeners, restoreState and fillContent, in that order. The commit
 * button leads through a network check and a confirmation dialog to a submitLiveComment request.
 * onHttpRecvOK reads the reply and either switches the screen to a read-only view or puts the
 * draft back. The rating listeners, the dialog, the reply handler and quitActivity share
 * ratingSelected, commentPosted, a few boolean flags and the three preference keys.
 */
package com.tencent.reading.rose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rose.data.RoseLiveCommentItem;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * mItem, quitActivity and onHttpRecvOK are not declared in this class; they come from
 * AbsDetailActivity, which this screen extends.
 */
public class RoseCommentOnLiveActivity extends AbsDetailActivity {

    private TitleBar titleBar;
    private StatefulLoadingView loadingView;
    private TextView titleText;
    private AsyncImageView roseHeadView;
    private AsyncImageBroderView mediaHeadView;
    private TextView mediaNameText;
    private TextView rewardAmountText;
    private TextView unlikeText;
    private TextView sosoText;
    private TextView plainText;
    private TextView goodText;
    private TextView likeText;
    private View slideBarGray;
    private View sosoSlideBar;
    private View plainSlideBar;
    private View goodSlideBar;
    private View unlikeSlideBar;
    private ImageView unlikeImage;
    private View sosoImage;
    private View goodImage;
    private View plainImage;
    private ImageView likeImage;
    private EditText commentEdit;
    private Button commitButton;
    private ImageView videoTriangle;
    private TextView commenterName;
    private View commenterLine;
    private RelativeLayout commenterLayout;
    private RelativeLayout commentBarLayout;

    /**
     * Level from 0 to 4, starting at 3 so an untouched screen matches the "good" look that
     * restoreState draws. ratingChosen stays false until the user taps a level or a rating is
     * restored, so this default alone never allows a submit.
     */
    private int ratingSelected = 3;
    /**
     * Trimmed text that was or is being posted. When it is empty, showCommentedState hides the
     * edit box instead of showing an empty read-only field.
     */
    private String commentPosted = "";
    /**
     * Becomes true when the comment item says the live was already rated, or when the server
     * accepts a rating or reports an earlier one. While true, findViews sets the title,
     * bindListeners wires only the back button, and restoreState shows the read-only view.
     */
    private boolean commented = false;
    private String newsId;
    private String newsTitle;
    private String thumbnailUrl;
    private String channelName;
    private String channelIcon;
    /**
     * Character cap enforced by the TextWatcher in bindListeners.
     */
    private int maxLength = 140;
    private final int sdkVersion = Build.VERSION.SDK_INT;
    private RoseLiveCommentItem commentItem;
    /**
     * parseIntent appends the user's uin and the news id to these three prefixes, so each draft is
     * kept per user and per live. For example, uin "123" and news id "n9" give the comment key
     * "ROSE_COMMENT123n9".
     */
    private String commentKey = "ROSE_COMMENT";
    private String levelKey = "ROSE_LEVEL";
    private String stateKey = "COMMENT_STATE";
    /**
     * Opened in onCreate on "sp_rose_live_comment". It holds the draft text, the draft rating (-1
     * means none) and the exit state.
     */
    private SharedPreferences prefs;
    /**
     * Set when the server accepts the comment or says one already exists. quitActivity then clears
     * the draft instead of saving it.
     */
    private boolean commentSubmitted = false;
    /**
     * True only after a tap on a rating image, a restored draft rating or an existing rating. The
     * commit button refuses to submit while it is false.
     */
    private boolean ratingChosen = false;
    /**
     * Ensures the commit button switches to its active background only once, on the first rating
     * choice.
     */
    private boolean commitEnabled = false;
    /**
     * Unlike commentSubmitted, this is set only on an "ok" reply. quitActivity stores 2 under
     * stateKey when it is true and -1 otherwise.
     */
    private boolean commentPostSucceeded = false;
    /**
     * findViews reads this to show or hide the video triangle. parseIntent can only set it when
     * both a comment item and an Item were passed.
     */
    private boolean hasVideo = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // parseIntent must run first, because it sets commented, hasVideo and the keys that the
        // later steps read. findViews must run before bindListeners, restoreState and fillContent,
        // because those use the views it looks up.
        parseIntent(getIntent());
        // parseIntent has already shown the error toast and called finish, so returning here skips
        // the layout and every later step.
        if (null == commentItem && null == mItem) {
            return;
        }
        setContentView(R.layout.activity_comment_on_live);
        prefs = getSharedPreferences("sp_rose_live_comment", Context.MODE_PRIVATE);
        findViews();
        bindListeners(commented);
        restoreState(commented, ratingSelected);
        fillContent();
    }

    /**
     * When both extras are present, the RoseLiveCommentItem wins: the keys, title, thumbnail,
     * channel and news id all come from it. Its isCommented flag also preloads the saved score and
     * text. The Item-only path always leaves commented false.
     */
    protected void parseIntent(Intent intent) {
        if (null != intent) {
            commentItem = (RoseLiveCommentItem) intent.getSerializableExtra("rose_live_detail_data");
            mItem = (Item) intent.getParcelableExtra("com.tencent.reading.detail");
        }

        if (null == commentItem && null == mItem) {
            TipsToaster.getInstance().showPlain("数据异常\n加载信息失败");
            finish();
            return;
        }

        // The uin is joined straight onto each key prefix with no separator, followed by the news
        // id.
        UserInfo userinfo = AccountManager.getUserCenter().getUserInfo();
        if (null != commentItem) {
            commentKey += userinfo.getUin() + commentItem.getNewsid();
            levelKey += userinfo.getUin() + commentItem.getNewsid();
            stateKey += userinfo.getUin() + commentItem.getNewsid();
            if (commentItem.isCommented()) {
                commented = true;
                ratingSelected = commentItem.getScore();
                commentPosted = commentItem.getContent();
            }
            newsTitle = commentItem.getTitle();
            thumbnailUrl = commentItem.getThumbnails();
            channelName = commentItem.getChlname();
            channelIcon = commentItem.getIcon();
            newsId = commentItem.getNewsid();
            // The video marker needs the Item as well: either a non-empty zhibo vid or a video
            // channel that holds a video.
            if (null != mItem && (!StringUtils.isEmpty(mItem.getZhibo_vid()) || (null != mItem.video_channel && null != mItem.video_channel.video))) {
                hasVideo = true;
            }
        } else if (null != mItem) {
            commentKey += userinfo.getUin() + mItem.getId();
            levelKey += userinfo.getUin() + mItem.getId();
            stateKey += userinfo.getUin() + mItem.getId();
            newsTitle = mItem.getTitle();
            // Only the first entry of the Item's thumbnail array is used as the header image.
            thumbnailUrl = mItem.getThumbnails()[0];
            channelName = mItem.getSource();
            channelIcon = mItem.getChlicon();
            newsId = mItem.getId();
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the draft before the default back handling runs. The title bar's left button also
        // calls onBackPressed, so both ways out save the same state.
        quitActivity();
        super.onBackPressed();
    }

    /**
     * View.setBackground(Drawable) exists only from API 16 (Jelly Bean), so older devices pass the
     * resource id instead. Every background change in this class uses the same split.
     */
    private void setCommitButtonBackground(int resId) {
        if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            commitButton.setBackgroundResource(resId);
        } else {
            commitButton.setBackground(ContextCompat.getDrawable(this, resId));
        }
    }

    /**
     * The commented parameter shadows the field and holds the value parseIntent set at onCreate.
     * When it is true, only the title-bar back button is wired, and the rating images, text box
     * and commit button get no listeners. The rating handlers read the field through
     * RoseCommentOnLiveActivity.this, so they see later changes.
     */
    protected void bindListeners(final boolean commented) {
        if (titleBar != null) {
            titleBar.setOnLeftBtnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    onBackPressed();
                }
            });
        }
        if (commented) {
            return;
        }

        // All five rating images repeat the same steps: redraw for their level, store that level,
        // mark a choice as made, and on the first choice only switch the commit button to its
        // active background.
        unlikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingState(0);
                ratingSelected = 0;
                ratingChosen = true;
                if (!RoseCommentOnLiveActivity.this.commented && !commitEnabled) {
                    setCommitButtonBackground(R.drawable.rose_commit_comment_btn_bg);
                    RoseCommentOnLiveActivity.this.commitEnabled = true;
                }
            }
        });

        sosoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingState(1);
                ratingSelected = 1;
                ratingChosen = true;
                if (!RoseCommentOnLiveActivity.this.commented && !commitEnabled) {
                    setCommitButtonBackground(R.drawable.rose_commit_comment_btn_bg);
                    RoseCommentOnLiveActivity.this.commitEnabled = true;
                }
            }
        });

        plainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingState(2);
                ratingSelected = 2;
                ratingChosen = true;
                if (!RoseCommentOnLiveActivity.this.commented && !commitEnabled) {
                    setCommitButtonBackground(R.drawable.rose_commit_comment_btn_bg);
                    RoseCommentOnLiveActivity.this.commitEnabled = true;
                }
            }
        });

        goodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingState(3);
                ratingSelected = 3;
                ratingChosen = true;
                if (!RoseCommentOnLiveActivity.this.commented && !commitEnabled) {
                    setCommitButtonBackground(R.drawable.rose_commit_comment_btn_bg);
                    RoseCommentOnLiveActivity.this.commitEnabled = true;
                }
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingState(4);
                ratingSelected = 4;
                ratingChosen = true;
                if (!RoseCommentOnLiveActivity.this.commented && !commitEnabled) {
                    setCommitButtonBackground(R.drawable.rose_commit_comment_btn_bg);
                    RoseCommentOnLiveActivity.this.commitEnabled = true;
                }
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any length above maxLength is handled. For example, typing the 141st character or
            // pasting several characters cuts the text back to 140 and shows a warning.
            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText re-enters this watcher, but the new length equals maxLength, so
                // this check fails and there is no loop. setSelection then puts the cursor at the
                // end of the cut text.
                if (s.length() > maxLength) {
                    commentEdit.setText(s.toString().substring(0, maxLength));
                    commentEdit.setSelection(maxLength);
                    TipsToaster.getInstance().showWarning(getResources().getString(R.string.add_rose_live_comment));
                }
            }
        });

        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Closes the soft keyboard whenever the text box loses focus.
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The keyboard is closed on every tap, even when the submit is refused below.
                hideKeyboard(view);

                // A rating is required before sending, while the text may be empty.
                if (!ratingChosen) {
                    TipsToaster.getInstance().showWarning("请选择您的态度");
                    return;
                }

                // The network is checked here before the dialog is shown, and again when the user
                // confirms, because it can drop while the dialog is open.
                if (NetStatusReceiver.isNetworkAvailable()) {
                    new AlertDialog.Builder(RoseCommentOnLiveActivity.this)
                            .setTitle("")
                            .setMessage("每场付费直播只可评价一次，发表后不可修改。")
                            .setPositiveButton("发表评价", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Trims the text and keeps it in commentPosted, which the
                                    // reply handler uses for the read-only view or writes back on
                                    // failure. The level goes out as a string; for example, level
                                    // 2 is sent as "2".
                                    SharedPreferences.Editor editor = prefs.edit();
                                    commentPosted = StringUtils.trimText(commentEdit.getText().toString());
                                    if (NetStatusReceiver.isNetworkAvailable()) {
                                        TaskExecutor.execute(NewsApiRequests.getInstance().submitLiveComment(newsId, commentPosted, RoseCommentOnLiveActivity.this.ratingSelected + ""), RoseCommentOnLiveActivity.this);
                                    } else {
                                        // Offline at confirm time: the rating and trimmed text are
                                        // written to the draft keys so a later restoreState brings
                                        // them back, and a failure warning is shown.
                                        RoseCommentOnLiveActivity.this.commented = false;
                                        editor.putInt(levelKey, ratingSelected);
                                        editor.putString(commentKey, commentPosted);
                                        editor.commit();
                                        TipsToaster.getInstance().showWarning(getResources().getString(R.string.rose_live_comment_fail));
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; the rating and text stay on
                                // screen unchanged.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    TipsToaster.getInstance().showWarning("请检查网络");
                }
            }
        });
    }

    public void hideKeyboard(View view) {
        // Uses the window token of the view that triggered the call. With flags 0 the keyboard is
        // hidden whether it was opened explicitly or implicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void quitActivity() {
        // Before submission, the current untrimmed text and either the rating or -1 are saved, so
        // reopening the same live restores them. After submission, both draft keys are cleared.
        // All writes are committed before the inherited quitActivity runs.
        SharedPreferences.Editor editor = prefs.edit();
        if (!commentSubmitted) {
            editor.putString(commentKey, commentEdit.getText().toString());
            if (ratingChosen) {
                editor.putInt(levelKey, ratingSelected);
            } else {
                editor.putInt(levelKey, -1);
            }
        } else {
            editor.putString(commentKey, null);
            editor.putInt(levelKey, -1);
        }
        if (commentPostSucceeded) {
            editor.putInt(stateKey, 2);
        } else {
            editor.putInt(stateKey, -1);
        }
        editor.commit();

        super.quitActivity();
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // Only replies tagged POST_ROSE_LIVE_COMMENT are handled here. A null reply changes
        // neither the screen nor the stored draft.
        if (((HttpTagDispatch.HttpTag) request.getTag()).equals(HttpTagDispatch.HttpTag.POST_ROSE_LIVE_COMMENT)) {
            String response = (String) result;
            if (response != null) {
                // The draft is cleared before the branch below, and only the failure branch writes
                // it back. Because "ok" is tested first, a reply that contains both "ok" and the
                // already-rated text counts as success.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(levelKey, -1);
                editor.putString(commentKey, null);
                editor.commit();
                if (response.contains("ok")) { // Post comment successfully.
                    commented = true;
                    commentSubmitted = true;
                    commentPostSucceeded = true;
                    showCommentedState();
                    TipsToaster.getInstance().showDefault(getResources().getString(R.string.rose_live_comment_success));
                } else if (response.contains("已经评价")) { // Already posted comment to this live.
                    // The screen goes read-only as on success, but commentPostSucceeded stays
                    // false, so quitActivity stores -1 under stateKey.
                    commented = true;
                    commentSubmitted = true;
                    showCommentedState();
                    TipsToaster.getInstance().showWarning("每场直播只能评价一次，您已经评价过了");
                } else { // Post comment failed due to unknown reasons.
                    // On failure, commented is reset and the posted rating and text are written
                    // back, so the next open restores them. The commit button keeps its active
                    // state, so the user can retry.
                    commented = false;
                    editor.putInt(levelKey, ratingSelected);
                    editor.putString(commentKey, commentPosted);
                    editor.commit();
                    TipsToaster.getInstance().showWarning("评价失败");
                }
            }
        }
    }

    /**
     * Hides the commit button, shows the commenter row and removes the rating click listeners so
     * the displayed level can no longer change. It does not redraw the rating; callers handle that
     * through showRatingState.
     */
    private void showCommentedState() {
        commitButton.setVisibility(View.GONE);
        commenterLayout.setVisibility(View.VISIBLE);
        unlikeImage.setOnClickListener(null);
        sosoImage.setOnClickListener(null);
        plainImage.setOnClickListener(null);
        goodImage.setOnClickListener(null);
        likeImage.setOnClickListener(null);
        if ("".equals(commentPosted)) {
            commentEdit.setVisibility(View.GONE);
        } else {
            // With non-empty text, the edit box switches to the commented background and stops
            // taking input, focus or clicks, so the text can't be edited.
            if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                commentEdit.setBackgroundResource(R.drawable.rose_commented_edit_text);
            } else {
                commentEdit.setBackground(ContextCompat.getDrawable(this, R.drawable.rose_commented_edit_text));
            }
            commentEdit.setText(commentPosted);
            commentEdit.setEnabled(false);
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
            commentEdit.setClickable(false);
            commentEdit.setOnLongClickListener(null);
        }
    }

    private void fillContent() {
        titleText.setText(newsTitle);
        // The thumbnail request is built with a job that holds the default_small_logo bitmap. The
        // channel icon uses media_center_default_head as its default.
        roseHeadView.setUrl(ImageUrlBuilder.create(thumbnailUrl, new ImageJob(BitmapLoader.getBitmap(R.drawable.default_small_logo), BitmapLoader.getDefaultOptions()), null, -1).build());
        mediaNameText.setText(channelName);
        mediaHeadView.setUrl(ImageUrlBuilder.createDefault(channelIcon, null, null, R.drawable.media_center_default_head).build());
        UserInfo userinfo = AccountManager.getUserCenter().getUserInfo();
        // The commenter name is filled only for an available user; otherwise the text from the
        // layout stays as it is.
        if (null != userinfo) {
            if (userinfo.isAvailable()) {
                commenterName.setText(userinfo.getName());
            }
        }
    }

    private void restoreState(boolean commented, int ratingLevel) {
        // The gray slide bar is shown in both branches as the track behind the level bars.
        slideBarGray.setVisibility(View.VISIBLE);
        if (!commented) {
            commenterLayout.setVisibility(View.GONE);
            // A draft is read once and used up: its keys are reset to -1 and null in the same
            // commit. quitActivity writes them again on a normal exit.
            SharedPreferences.Editor editor = prefs.edit();
            String storedComment = prefs.getString(commentKey, null);
            int storedRating = prefs.getInt(levelKey, -1);
            // For example, a stored 1 from an earlier visit draws the so-so look, selects level 1
            // and enables the commit button, so the user can submit straight away.
            if (storedRating != -1) {
                showRatingState(storedRating);
                ratingSelected = storedRating;
                editor.putInt(levelKey, -1);
                setCommitButtonBackground(R.drawable.rose_commit_comment_btn_bg);
                ratingChosen = true;
                commitEnabled = true;
            } else {
                // With no draft rating, this draws the good look by hand but leaves the unlike and
                // like images and the so-so and plain bars as the layout defines them.
                // ratingChosen stays false, so a submit still asks for a rating.
                unlikeSlideBar.setVisibility(View.INVISIBLE);
                goodSlideBar.setVisibility(View.VISIBLE);
                unlikeText.setVisibility(View.INVISIBLE);
                sosoText.setVisibility(View.INVISIBLE);
                plainText.setVisibility(View.INVISIBLE);
                goodText.setVisibility(View.VISIBLE);
                likeText.setVisibility(View.INVISIBLE);
                if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    sosoImage.setBackgroundResource(R.drawable.round_shape);
                    plainImage.setBackgroundResource(R.drawable.round_shape_color1);
                    goodImage.setBackgroundResource(R.drawable.round_shape_color2);
                } else {
                    sosoImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape));
                    plainImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_color1));
                    goodImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_color2));
                }
            }
            // A stored draft text is put back into the box, and its key is cleared in the same
            // commit.
            if (storedComment != null) {
                commentEdit.setText(storedComment);
                editor.putString(commentKey, null);
            }
            editor.commit();
            commitButton.setVisibility(View.VISIBLE);
        } else {
            // Already rated: the read-only view is built first, then the saved text is set and the
            // saved score from the comment item is drawn.
            showCommentedState();
            ratingChosen = true;
            commentEdit.setText(commentPosted);
            showRatingState(ratingLevel);
        }
    }

    // Rating levels: 0 unlike, 1 so-so, 2 plain, 3 good, 4 like; any other value shows "good".
    private void showRatingState(int ratingLevel) {
        // Each level shows one slide bar and one caption. The three middle images fill up to the
        // chosen level. For example, level 2 gives so-so round_shape, plain round_shape_color1 and
        // good round_shape_border. The end images use their "choose" drawable only when they are
        // the pick.
        switch (ratingLevel) {
            case 0:
                unlikeSlideBar.setVisibility(View.INVISIBLE);
                sosoSlideBar.setVisibility(View.INVISIBLE);
                plainSlideBar.setVisibility(View.INVISIBLE);
                goodSlideBar.setVisibility(View.INVISIBLE);
                unlikeText.setVisibility(View.VISIBLE);
                sosoText.setVisibility(View.INVISIBLE);
                plainText.setVisibility(View.INVISIBLE);
                goodText.setVisibility(View.INVISIBLE);
                likeText.setVisibility(View.INVISIBLE);
                if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    unlikeImage.setBackgroundResource(R.drawable.live_icon_comment_unlike_choose);
                    sosoImage.setBackgroundResource(R.drawable.round_shape_border);
                    plainImage.setBackgroundResource(R.drawable.round_shape_border);
                    goodImage.setBackgroundResource(R.drawable.round_shape_border);
                    likeImage.setBackgroundResource(R.drawable.live_icon_comment_like);
                } else {
                    unlikeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_unlike_choose));
                    sosoImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_border));
                    plainImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_border));
                    goodImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_border));
                    likeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_like));
                }
                break;
            case 1:
                unlikeSlideBar.setVisibility(View.INVISIBLE);
                sosoSlideBar.setVisibility(View.VISIBLE);
                plainSlideBar.setVisibility(View.INVISIBLE);
                goodSlideBar.setVisibility(View.INVISIBLE);
                unlikeText.setVisibility(View.INVISIBLE);
                sosoText.setVisibility(View.VISIBLE);
                plainText.setVisibility(View.INVISIBLE);
                goodText.setVisibility(View.INVISIBLE);
                likeText.setVisibility(View.INVISIBLE);
                if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    unlikeImage.setBackgroundResource(R.drawable.live_icon_comment_unlike);
                    sosoImage.setBackgroundResource(R.drawable.round_shape);
                    plainImage.setBackgroundResource(R.drawable.round_shape_border);
                    goodImage.setBackgroundResource(R.drawable.round_shape_border);
                    likeImage.setBackgroundResource(R.drawable.live_icon_comment_like);
                } else {
                    unlikeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_unlike));
                    sosoImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape));
                    plainImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_border));
                    goodImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_border));
                    likeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_like));
                }
                break;
            case 2:
                unlikeSlideBar.setVisibility(View.INVISIBLE);
                sosoSlideBar.setVisibility(View.INVISIBLE);
                plainSlideBar.setVisibility(View.VISIBLE);
                goodSlideBar.setVisibility(View.INVISIBLE);
                unlikeText.setVisibility(View.INVISIBLE);
                sosoText.setVisibility(View.INVISIBLE);
                plainText.setVisibility(View.VISIBLE);
                goodText.setVisibility(View.INVISIBLE);
                likeText.setVisibility(View.INVISIBLE);
                if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    unlikeImage.setBackgroundResource(R.drawable.live_icon_comment_unlike);
                    sosoImage.setBackgroundResource(R.drawable.round_shape);
                    plainImage.setBackgroundResource(R.drawable.round_shape_color1);
                    goodImage.setBackgroundResource(R.drawable.round_shape_border);
                    likeImage.setBackgroundResource(R.drawable.live_icon_comment_like);
                } else {
                    unlikeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_unlike));
                    sosoImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape));
                    plainImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_color1));
                    goodImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_border));
                    likeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_like));
                }
                break;
            // For level 4 the visible bar is the view held in unlikeSlideBar (id
            // rose_comment_slide_bar); level 0 shows no slide bar at all.
            case 4:
                unlikeSlideBar.setVisibility(View.VISIBLE);
                sosoSlideBar.setVisibility(View.INVISIBLE);
                plainSlideBar.setVisibility(View.INVISIBLE);
                goodSlideBar.setVisibility(View.INVISIBLE);
                unlikeText.setVisibility(View.INVISIBLE);
                sosoText.setVisibility(View.INVISIBLE);
                plainText.setVisibility(View.INVISIBLE);
                goodText.setVisibility(View.INVISIBLE);
                likeText.setVisibility(View.VISIBLE);
                if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    unlikeImage.setBackgroundResource(R.drawable.live_icon_comment_unlike);
                    sosoImage.setBackgroundResource(R.drawable.round_shape);
                    plainImage.setBackgroundResource(R.drawable.round_shape_color1);
                    goodImage.setBackgroundResource(R.drawable.round_shape_color2);
                    likeImage.setBackgroundResource(R.drawable.live_icon_comment_like_choose);
                } else {
                    unlikeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_unlike));
                    sosoImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape));
                    plainImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_color1));
                    goodImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_color2));
                    likeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_like_choose));
                }
                break;
            // Scores outside 0 to 4, for example from the comment item, fall through to the same
            // look as level 3.
            case 3:
            default:
                unlikeSlideBar.setVisibility(View.INVISIBLE);
                sosoSlideBar.setVisibility(View.INVISIBLE);
                plainSlideBar.setVisibility(View.INVISIBLE);
                goodSlideBar.setVisibility(View.VISIBLE);
                unlikeText.setVisibility(View.INVISIBLE);
                sosoText.setVisibility(View.INVISIBLE);
                plainText.setVisibility(View.INVISIBLE);
                goodText.setVisibility(View.VISIBLE);
                likeText.setVisibility(View.INVISIBLE);
                if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    unlikeImage.setBackgroundResource(R.drawable.live_icon_comment_unlike);
                    sosoImage.setBackgroundResource(R.drawable.round_shape);
                    plainImage.setBackgroundResource(R.drawable.round_shape_color1);
                    goodImage.setBackgroundResource(R.drawable.round_shape_color2);
                    likeImage.setBackgroundResource(R.drawable.live_icon_comment_like);
                } else {
                    unlikeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_unlike));
                    sosoImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape));
                    plainImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_color1));
                    goodImage.setBackground(ContextCompat.getDrawable(this, R.drawable.round_shape_color2));
                    likeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.live_icon_comment_like));
                }
                break;
        }
    }

    protected void findViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title is changed only when commented is true, which parseIntent has already set
        // before this runs.
        if (commented) {
            titleBar.setTitleText("我的评价");
        }
        loadingView = (StatefulLoadingView) findViewById(R.id.statefulLoadingView);
        titleText = (TextView) findViewById(R.id.original);
        roseHeadView = (AsyncImageView) findViewById(R.id.rose_head_view);
        mediaHeadView = (AsyncImageBroderView) findViewById(R.id.media_head_view);
        mediaNameText = (TextView) findViewById(R.id.media_name);
        rewardAmountText = (TextView) findViewById(R.id.reward_amount);
        unlikeText = (TextView) findViewById(R.id.central_text_unlike);
        sosoText = (TextView) findViewById(R.id.central_text_soso);
        plainText = (TextView) findViewById(R.id.central_text_plain);
        goodText = (TextView) findViewById(R.id.central_text_good);
        likeText = (TextView) findViewById(R.id.central_text_like);
        slideBarGray = findViewById(R.id.rose_comment_slide_bar_gray);
        sosoSlideBar = findViewById(R.id.rose_comment_slide_bar_soso);
        plainSlideBar = findViewById(R.id.rose_comment_slide_bar_plain);
        goodSlideBar = findViewById(R.id.rose_comment_slide_bar_good);
        unlikeSlideBar = findViewById(R.id.rose_comment_slide_bar);
        unlikeImage = (ImageView) findViewById(R.id.image_unlike);
        sosoImage = findViewById(R.id.image_soso);
        plainImage = findViewById(R.id.central_image_plain);
        goodImage = findViewById(R.id.image_good);
        likeImage = (ImageView) findViewById(R.id.image_like);
        commentEdit = (EditText) findViewById(R.id.rose_edit_comment);
        commitButton = (Button) findViewById(R.id.rose_commit_comment_btn);
        videoTriangle = (ImageView) findViewById(R.id.video_triangle);
        if (hasVideo) {
            videoTriangle.setVisibility(View.VISIBLE);
        } else {
            videoTriangle.setVisibility(View.GONE);
        }

        // The commit button starts with its inactive background. A rating choice or a restored
        // draft rating switches it to rose_commit_comment_btn_bg.
        if (sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            commitButton.setBackgroundResource(R.drawable.rose_uncommit_comment_btn_bg);
        } else {
            commitButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rose_uncommit_comment_btn_bg));
        }
        commenterName = (TextView) findViewById(R.id.rose_commenter);
        commenterLine = findViewById(R.id.rose_commenter_line);
        commenterLayout = (RelativeLayout) findViewById(R.id.rose_commenter_layout);
        commentBarLayout = (RelativeLayout) findViewById(R.id.rose_comment_bar_layout);
    }

}
