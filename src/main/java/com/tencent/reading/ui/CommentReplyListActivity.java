/*
 * Shows the reply list for one comment passed in by the caller, together with its article Item.
 * onCreate reads the extras and quits early if they fail or have no Comment. Otherwise it builds a
 * ShareManager and a CommentPresenter that shares this activity's own EventBus and root view. The
 * resume/pause pair sends enter and exit reports and adds up visible time, which quitActivity
 * reports once when it is positive. The black-theme flag picks the navigation bar colour and light
 * mode.
 */
package com.tencent.reading.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentPresenter;
import com.tencent.reading.module.webdetails.DetailRootView;
import com.tencent.reading.report.server.CommentReporter;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class CommentReplyListActivity extends BaseActivity implements View.OnClickListener {
	public static final String JS_CHANNEL_ID = "jsBridge";
	public static final String COMMENT_KEY = "comment_key";
	public static final String COMMENT_SHARE_TITLE = "comment_share_title";
	public static final String IS_BLACK_THEME = "is_black_theme";
	public static final String ARTICLE_ID = "article_id";
	public static final String COMMENT_ID = "comment_id";
	public static final String MEDIA_ID = "media_id";
	private DetailRootView rootView;
	private EventBus eventBus ;
	private CommentPresenter commentPresenter;
	private ShareManager shareManager;
	/**
	 * When true, onCreate quits before the presenter exists, which is why later lifecycle methods
	 * check commentPresenter for null.
	 */
	private boolean invalidArguments;
	private Comment comment;
	private Item item = null;
	private Context context;
	private String channelId;
	private boolean blackTheme;
	/**
	 * Sum of resumed intervals, in SystemClock.uptimeMillis units.
	 */
	private long totalDuration;// 一共多少毫秒
	/**
	 * Zero means no interval is open. It is set in onResume and cleared whenever an interval is
	 * added to totalDuration.
	 */
	private long resumeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_comment_list_activity_layout);
		setSlideDirection(5);
		context = this;
		eventBus =new EventBus();
		readIntentExtras();
		// Runs after readIntentExtras so the nav bar already reflects blackTheme, even when the
		// activity then quits.
		fitNavBarColor();
		if (invalidArguments) {
			quitActivity();
			return;
		}
		findRootView();
		reserved();
		shareManager = new ShareManager(context);
		shareManager.setParams("", null, item,channelId);
		// The presenter receives the same EventBus instance created above, so both use one private
		// bus.
		commentPresenter = new CommentPresenter(context,comment,eventBus, rootView, blackTheme);
		commentPresenter.bind(item,channelId,this);
	}

	private void reserved(){
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				if (intent.hasExtra(COMMENT_KEY)) {
					comment = (Comment) intent.getParcelableExtra(COMMENT_KEY);
				}
				if (intent.hasExtra("com.tencent.reading.write")) {
					// The item must be read first, because the media id and share title below are
					// applied to it and are dropped when it is null.
					item = (Item) intent.getParcelableExtra("com.tencent.reading.write");
					if (item != null) {
						channelId = item.getChlid();
					}
				}
				if (intent.hasExtra(MEDIA_ID)) {
					String mediaIdString = intent.getStringExtra(MEDIA_ID);
					if (item != null) {
						item.setMediaId(mediaIdString);
					}
				}
				if (intent.hasExtra(COMMENT_SHARE_TITLE)) {
					String title = intent.getStringExtra(COMMENT_SHARE_TITLE);
					if (item != null) {
						item.commentShareTitle = title;
					}
				}
				// 判定是否是黑色主题
				blackTheme = intent.getBooleanExtra(IS_BLACK_THEME, false);
			} catch (Exception ignored) {
				invalidArguments = true;
			}

			// Kept outside the try, so a missing comment also marks the arguments invalid even
			// when no exception occurred.
			if (comment == null) invalidArguments = true;
		}
	}

	private void findRootView() {
		rootView = (DetailRootView) findViewById(R.id.activity_root);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (commentPresenter!=null){
			commentPresenter.onPageHidden();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (commentPresenter!=null){
			// onPageShown is deferred through ThreadUtils.post, and the runnable checks the
			// presenter again when it runs.
			ThreadUtils.post(new Runnable() {
				@Override
				public void run() {
					if (commentPresenter!=null){
						commentPresenter.onPageShown();
					}
				}
			});
		}
		resumeTime = SystemClock.uptimeMillis();
		if (item!=null && comment!=null){
			ElementAreaReport.create().setArea(
					"comment_details")
					.setAction(BossCommonParams.getEnterAction())
					.setElement(BossCommentParams.create(item.getId(), "", item.getCommentid(), comment.getReplyId(), ""))
					.withParam("", "")
					.send();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (resumeTime!=0){
			// For example, a resume at 1000 and a pause at 4000 add 3000, and zeroing resumeTime
			// stops quitActivity from counting that span again.
			totalDuration += SystemClock.uptimeMillis() - resumeTime;
			resumeTime = 0;
		}
		if (item!=null && comment!=null){
			ElementAreaReport.create().setArea(
					"comment_details")
					.setAction(BossCommonParams.getExitAction())
					.setElement(BossCommentParams.create(item.getId(), "", item.getCommentid(), comment.getReplyId(), ""))
					.withParam("", "")
					.send();
		}
	}

	@Override
	public void quitActivity() {
		Intent result = new Intent();
		// Closes an interval that is still open, for example when back is pressed while resumed,
		// before the total is reported.
		if (resumeTime!=0){
			totalDuration += SystemClock.uptimeMillis() - resumeTime;
			resumeTime = 0;
		}
		// After an early quit for invalid arguments, item may be null and the total is 0, so
		// nothing is reported.
		if (item!=null && totalDuration>0){
			CommentReporter.reportDetailListRetention(item.getArticletype(), totalDuration);
		}
		super.quitActivity();
	}

	@Override
	public void onBackPressed() {
		quitActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.close_icon:
				quitActivity();
				break;
		}
	}

	@Override
	public boolean isNavBarLightMode() {
		return !blackTheme;
	}

	@Override
	public int getNavBarColor() {
		// Opaque black for the black theme, opaque white otherwise, in ARGB.
		return blackTheme?0xff000000:0xffffffff;
	}
}
