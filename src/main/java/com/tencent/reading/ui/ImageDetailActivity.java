/*
 * Runs a full-screen image-gallery detail page: the intent supplies the news item, and the page
 * loads its detail from the preload cache, the local cache or an HTTP request. An outer pager
 * holds two pages, the gallery (an inner pager of images) and the comment list. Every detail,
 * whatever its source, is posted to uiHandler as a message object. The handler turns it into
 * imageBundles, feeds the inner adapter and fills the share data. After a detail arrives, a
 * hot-images request can add a recommendations page after the last image. Orientation flags, the
 * two stored widths and barsHidden are fields read by the layout, tap and page-change code.
 */
package com.tencent.reading.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.view.GenericDraweeView;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.reading.activity.DetailActivityRouter;
import com.tencent.reading.api.RequestFactory;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.cache.NewsCache;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.thinker.framework.base.event.RxBus;
import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.reading.image.cache.ImagePathUtils;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.ImageDownloadManager;
import com.tencent.reading.model.pojo.AdInfo;
import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rss.RssHotImagesItems;
import com.tencent.reading.module.comment.CommentPresenter;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.detail.DetailCacheManager;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.newsdetail.NewsDetailHelper;
import com.tencent.reading.perf.LoadTimeTracker;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.adapters.RssChannelAdapter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.ImageGuidePrefs;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.shareprefrence.ShareConfig;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NewsHadReadReceiver;
import com.tencent.reading.system.NewsReadBroadcaster;
import com.tencent.reading.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.reading.task.TaskDispatcher;
import com.tencent.reading.ui.adapter.HotImagesGridAdapter;
import com.tencent.reading.ui.adapter.HotImagesListAdapter;
import com.tencent.reading.ui.adapter.ImageDetailPagerAdapter;
import com.tencent.reading.ui.adapter.ViewListPagerAdapter;
import com.tencent.reading.ui.view.ClickToLoadView;
import com.tencent.reading.ui.view.CommentTitleBarUnderline;
import com.tencent.reading.imagedetail.hotimage.HotImagesView;
import com.tencent.reading.ui.view.ImageDescriptionView;
import com.tencent.reading.imagedetail.ImageDetailView;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.permission.PermissionChecker;
import com.tencent.reading.utils.permission.PermissionGroups;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpDataRequest;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * 图集详情页。
 * 外层 ViewPager 包含两页：图集页和评论页；图集页内层 ViewPager 展示每张图片，
 * 加载到热门图集后，内层最后一页为热门图集。
 */
public class ImageDetailActivity extends NavActivity implements DetailPageHost, ShareHelper.ShareActionListener,
		ImageDownloadManager.DownloadListener, ImageDownloadManager.ProgressListener {

	/**
	 * Set in onResume and subtracted from pauseTime in onPause to report how long the page was in
	 * the foreground.
	 */
	private long startTime; // 返回时间戳
	/**
	 * Set in each onPause; only used for the duration report made in the same call.
	 */
	private long pauseTime; // 暂停时间戳
	private View loadingView;
	private String newsListItem;
	private String newsDetailKey;
	private boolean isSpecial;

	/** 频道 id **/
	String channelId;

	private boolean isWidget;

	/**
	 * 是否是点击评论进入
	 * **/
	private int isComment;

	/**
	 * Bottom comment and favourite bar. It is hidden in landscape and while the bars are toggled
	 * off by a single tap.
	 */
	WritingCommentView writingCommentView;

	/**
	 * Inflated at most once, by getLoadingView; loadingView keeps the inflated result.
	 */
	private ViewStub loadingStub;
	private LinearLayout loadFailedLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read first because everything after super.onCreate depends on item, and a
		// null item sets finishOnCreate.
		readIntentExtras(getIntent());
		super.onCreate(savedInstanceState);
		// Intent 中没有新闻数据时直接退出
		if (finishOnCreate) {
			// With no item in the intent the activity leaves at once and builds no views, so the
			// later steps never see a null item.
			quitActivity();
		} else {
			// Sets isPortrait and both widths before any view uses them; refreshHotImagesLayout
			// later sizes the hot-images frame from these widths.
			initOrientationFlags();
			pagerReady = false;
			// rxBus must exist before initViews, because createCommentView subscribes to comment
			// load events on it.
			rxBus = new RxBus();
			setContentView(R.layout.image_detail_layout);
			// Needs item and channelId from the extras, so it must run after readIntentExtras.
			initDetailHelper();
			initViews();
			bindClickListeners();
			// Either starts loading the detail at once or waits for a tap on the click-to-load
			// view; this needs relateNewsLoadView from initViews.
			setupRelateNews();
			// Runs after initViews because the comment-count receiver is handed
			// writingCommentView.
			registerReceivers();
			updateOrientationState();
			ImmersiveUtils.applyStatusBarPadding(titleBar, this, 0);
			ImmersiveUtils.applyStatusBarPadding(outerViewPager, this, 0);
			// Last step, so that visibility, widths and the hot-images layout match the
			// orientation in effect after all views are built.
			updateLayoutForOrientation();
		}
	}

	@Override
	public boolean isStatusBarLightMode() {
		// Always reports a dark status bar style for this page.
		return false;
	}

	private void initDetailHelper() {
		// The helper is built from the item, channel and offline flag read from the intent;
		// onDestroy detaches its listener and callback.
		newsDetailHelper = new NewsDetailHelper(this, item, channelId, isFromOffline);
	}

	private void resetState() {
	}

	private void prepareState() {
		resetState();
	}

	/**
	 * Every extra is read inside one try block. If the extras are missing or a read throws, the
	 * trace is printed and the remaining fields keep their defaults. Only a null item then stops
	 * the page.
	 */
	private void readIntentExtras(Intent inputIntent) {
		if (inputIntent != null) {
			try {
				Bundle b = inputIntent.getExtras();
				item = (Item) b.getParcelable("com.tencent.reading.detail");
				channelId = b.getString("com.tencent_news_detail_chlid");
				newsListItem = b.getString("com.tencent_news_list_item");
				newsDetailKey = b.getString("com.tencent.reading.newsdetail");
				isSpecial = b.getBoolean("is_special");
				isFromOffline = b.getBoolean("com.tencent.reading.newsdetail.fromOffline");
				showTips = b.getBoolean("com.tencent.reading.newsdetail.finger.tips");
				isWidget = b.getBoolean("is_widget");
				mSchemeFrom = b.getString("scheme_from");
				isComment = b.getInt("is_comment", 0);
				// The cache is bound to this item. Its key goes into detail requests, and its
				// cached detail is the fallback when a request fails.
				detailCache = new NewsCache(item);
				searchStatsParams = (SearchStatsParams) b.getParcelable("search_stats_params");
				isRelateNews = b.getBoolean("is_related_news");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Covers a null intent, missing extras, an exception above, or extras without an item.
		if (item == null) {
			finishOnCreate = true;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Both receivers are registered here and unregistered, with a null check, in onDestroy.
	 */
	private void registerReceivers() {

		// Listens for comment-count changes for this item id and updates writingCommentView with
		// them.
		refreshCommentReceiver = new RefreshCommentNumBroadcastReceiver(item.getId(), null, null, writingCommentView);

		registerReceiver(refreshCommentReceiver, new IntentFilter("refresh.comment.number.action"));

		// The channel string matches the one openRecommendDetail uses when it broadcasts a read,
		// so opening a recommendation from this page is reported back to this receiver.
		newsHadReadReceiver = new NewsHadReadReceiver("image_detail_recommends", new RecommendReadListener(this));
		// The action is the broadcast prefix with the channel name appended directly after it, so
		// only read events for that channel are received.
		IntentFilter filter = new IntentFilter("news_had_read_broadcast" + "image_detail_recommends");
		registerReceiver(newsHadReadReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the title bar timer while the page is not visible.
		stopTitleBarTimer();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The manifest handles configuration changes on this activity, so the layout is recomputed
		// here instead of by recreating the activity.
		updateLayoutForOrientation();
	}

	/**
	 * 按横竖屏调整布局
	 */
	private void updateLayoutForOrientation() {
		Configuration config = getResources().getConfiguration();
		// Only phones use the landscape layout; a tablet always takes the portrait branch below,
		// whatever its orientation.
		if (!DeviceUtils.isTablet(this) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			landscapeWidth = DisplayUtils.getScreenWidth();
			// In landscape the current screen width is the landscape width and the height is taken
			// as the portrait width; the portrait branch swaps the two.
			portraitWidth = DisplayUtils.getScreenHeight();
			writingCommentView.setVisibility(View.GONE);
			imageDescView.setHaveInputView(false);
			imageDescView.setOrientation(true);
			rightBtn.setVisibility(View.GONE);
			handleOrientation(config.orientation);
			hideSaveMenu();
			isPortrait = false;
		} else if (!DeviceUtils.isTablet(this) && config.orientation == Configuration.ORIENTATION_PORTRAIT
				|| DeviceUtils.isTablet(this)) {
			// 竖屏
			portraitWidth = DisplayUtils.getScreenWidth();
			landscapeWidth = DisplayUtils.getScreenHeight();
			// Restores the comment bar only if a single tap has not hidden the bars.
			if (!barsHidden) {
				writingCommentView.setVisibility(View.VISIBLE);
				imageDescView.setHaveInputView(true);
			}
			// The share button comes back unless the hot-images page exists and is the current
			// inner page. Example: 5 images plus a hot page gives getCount() 6, so at index 5 the
			// button stays hidden.
			if (pagerAdapter == null || pagerAdapter.getHotImagesView() == null || currentImageIndex != (pagerAdapter.getCount() - 1)) {
				rightBtn.setVisibility(View.VISIBLE);
			}
			handleOrientation(config.orientation);
			imageDescView.setOrientation(false);
			isPortrait = true;
		}
		// Left over-scroll is blocked on the outer pager in landscape and allowed in portrait.
		setBlockOverMoveLeft(isPortrait ? false : true);
		// Resizes the hot-images frame and grid columns for the widths just stored.
		refreshHotImagesLayout();
	}

	/**
	 * 根据当前方向初始化方向标志位和横竖屏下的宽度
	 * */
	private void initOrientationFlags() {
		// If the orientation is neither portrait nor landscape, no branch runs: isPortrait keeps
		// its value and the widths stay at -1.
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			landscapeWidth = DisplayUtils.getScreenWidth();
			portraitWidth = DisplayUtils.getScreenHeight();
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			portraitWidth = DisplayUtils.getScreenWidth();
			landscapeWidth = DisplayUtils.getScreenHeight();
		}
	}

	public void setTitle(String title) {
		// Only the first argument carries text; initViews passes the scheme source read from the
		// intent.
		titleBar.setTitleInfo(title, "", "", true);
	}

	private void stopTitleBarTimer() {
		if (titleBar != null) {
			titleBar.stopTimer();
		}
	}

	private RelativeLayout rootLayout;
	/**
	 * Finds every view, builds the inner image pager and the outer two-page pager, and attaches
	 * their adapters and listeners. It also starts the comment presenter through
	 * createCommentView. All later code assumes these fields are set.
	 */
	private void initViews() {
        // 根布局
		rootLayout = (RelativeLayout) findViewById(R.id.image_detail_root_layout);
		loadingStub = (ViewStub) findViewById(R.id.loadingLayoutStub);
		loadFailedLayout = (LinearLayout) findViewById(R.id.load_news_failed);
		outerViewPager = (ViewPagerEx2) findViewById(R.id.image_detail_viewpager);
		outerViewPager.setIsDisableSideTouch(true);
		// isDataLoaded is still false here, so the outer pager ignores all touches until the
		// detail handler sets it true.
		outerViewPager.setDiscardAllMotionEvent(!isDataLoaded);
		writingCommentView = (WritingCommentView) findViewById(R.id.image_Writing_CommentView);
		writingCommentView.initForImageDetail();
		writingCommentView.setShareManager(getShareManager());
		titleBar = (TitleBar) findViewById(R.id.photo_detail_title_layout);
		leftBtn = titleBar.getLeftBtn();
		rightBtn = titleBar.getRightBtn();
		titleBar.hideTitleText();
		setTitle(mSchemeFrom);

		relateNewsLoadView = (ClickToLoadView) findViewById(R.id.offline_relate_news_view_click_load);
		relateNewsLoadView.setText("点击加载相关新闻");
		longClickLayout = (RelativeLayout) findViewById(R.id.mLinearLayoutForLongClick);
		cancelBackground = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_cancel_background);
		cutEventImageView = (ImageView) longClickLayout.findViewById(R.id.image_onlongclick_cut_event);
		getSourceImageText = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_get_source_image);
		saveImageText = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_save_image);
		getSourceImageLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_get_source_image_ly);
		saveImageLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_save_image_ly);
		cancelText = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_cancel);
		showBottomLayout = (LinearLayout) findViewById(R.id.image_onlongclick_show_bottom);
		sourcePbText = (TextView) findViewById(R.id.image_source_pb_layout_text);
		sourcePbLayout = (RelativeLayout) findViewById(R.id.image_source_pb_layout);
		gifProgress = (ProgressBar) findViewById(R.id.image_gif_pb);
		sourcePbProgress = (ProgressBar) findViewById(R.id.image_source_pb_layout_pb);
		sourcePbImageButton = (ImageButton) findViewById(R.id.image_source_pb_layout_imagebutton);
		maskView = findViewById(R.id.mask_view);

		imageDetailView = new ImageDetailView(this);
		// The gallery view gets a weak reference to the outer pager that will contain it.
		imageDetailView.setParent(new WeakReference<>(outerViewPager));
		imageDescView = imageDetailView.getImage_desc_view();

		// 内层
		imagesViewPager = imageDetailView.getImagesViewPager();
		// The inner adapter reports taps, long presses and image load states through listener
		// objects that each hold this activity. setCallback passes the activity itself.
		pagerAdapter = new ImageDetailPagerAdapter();
		pagerAdapter.setImageGroupTag(IMG_GROUP_TAG);
		pagerAdapter.setOnSingleTapListener(new ImageTapListener(this));
		pagerAdapter.setOnLongPressListener(new ImageLongPressListener(this));
		pagerAdapter.setOnImageStateListener(new ImageLoadStateListener(this));
		pagerAdapter.setCallback(this);
		imagesViewPager.setAdapter(pagerAdapter);
		imagesViewPager.setOnPageChangeListener(new InnerPageChangeListener(this));
		imagesViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		outerViewPager.setOverScrollListener(new OuterOverScrollListener(this));
		outerViewPager.setImageDownLoadScroll(new ImageDownloadScrollListener(this));
		imagesViewPager.setPageMargin(DisplayUtils.getPagerMargin());
		// Makes the inner image pager the child of outer page 0, so horizontal swipes go to the
		// images first.
		outerViewPager.setChildViewPager(imagesViewPager, 0);
        /* 刚打开的时候，分享按钮不可用 */
		rightBtn.setEnabled(false);

		// Order matters: index 0 is the gallery and the last index is the comment page. Checks
		// elsewhere use getCount() - 1 to detect the comment page.
		pagerViews = new ArrayList<View>();
		pagerViews.add(imageDetailView);
		pagerViews.add(createCommentView());
		outerPagerAdapter = new ViewListPagerAdapter(pagerViews);
		outerViewPager.setAdapter(outerPagerAdapter);
		outerViewPager.setPageMargin(DisplayUtils.getPagerMargin());
		// A limit of 2 keeps both outer pages alive, so the comment list is not rebuilt on each
		// swipe.
		outerViewPager.setOffscreenPageLimit(2);
		outerViewPager.setCurrentItem(0);
		outerViewPager.setOnPageChangeListener(new PagePageChangeListener());
		outerViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		writingCommentView.setItem(channelId, item);
		writingCommentView.refresh();
		commentTitleUnderline = (CommentTitleBarUnderline) findViewById(R.id.comment_title_bar_underline);
		// Built now so that hotImagesListView, recomGridView and hotImagesScrollView exist before
		// any hot-images response arrives; refreshHotImagesLayout depends on the scroll view.
		getHotImagesView();
	}

	private ScrollView hotImagesScrollView;
	/**
	 * The branch for the comment page in portrait does nothing, so every position and orientation
	 * gets the same background, back icon and share icon.
	 */
	protected void applyTitleBarStyle(int position) {
		int orientation = getResources().getConfiguration().orientation;
		if (position == outerPagerAdapter.getCount() - 1 && orientation != Configuration.ORIENTATION_LANDSCAPE) {
		}
		titleBar.setBackgroundResource(R.color.image_detail_titlebar);
		leftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_back_btn_white, 0, 0, 0);
		titleBar.setRightBtnDrawable(R.drawable.title_share_btn_white);
	}

	/**
	 * 切换加载中、加载失败视图的显示
	 *
	 * @param loadStatus 加载状态：1 加载中，2 加载失败，3 加载成功
	 */
	private void switchLoadingState(int loadStatus) {
		// Does nothing if the failure layout was not found.
		if (loadFailedLayout != null) {
			switch (loadStatus) {
				case 1:
					// The loading view is inflated on first use; the other cases only hide it if
					// it already exists.
					getLoadingView();
					loadingView.setVisibility(View.VISIBLE);
					loadFailedLayout.setVisibility(View.GONE);
					break;
				case 2:
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					loadFailedLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					loadFailedLayout.setVisibility(View.GONE);
					break;
				// Any code other than 1, 2 or 3 is shown as a failure.
				default:
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					loadFailedLayout.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	private GenericDraweeView loadingImage;

	public View getLoadingView() {
		if (loadingView == null) {
			// A ViewStub can be inflated only once, so the cached loadingView guards this call.
			// The new view starts hidden, and the caller makes it visible.
			loadingView = loadingStub.inflate();
			loadingView.setBackgroundResource(R.color.black);
			loadingView.setVisibility(View.GONE);
			loadingImage = (GenericDraweeView) loadingView.findViewById(R.id.loading_img);
			/* 添加加载图片 */
			GenericDraweeView currentDraweeView = loadingImage;
			int resId = R.drawable.global_detail_picloading;
			// Plays the loading animation from a drawable resource through Fresco with autoplay.
			// Passing the old controller lets the view reuse it.
			currentDraweeView.setController(
					Fresco.newDraweeControllerBuilder()
							.setAutoPlayAnimations(true)
							.setCallerContext(null)
							.setImageRequest(ImageRequestBuilder
									.newBuilderWithResourceId(resId)
									.build())
							.setOldController(currentDraweeView.getController())
							.build());
		}
		return loadingView;
	}

	/**
	 * 绑定对应位置的图片说明文字和分享图片
	 *
	 * @param index
	 */
	private void bindImageAt(int index) {
		// imageBundles is null after onDestroy and may be shorter than the pager count when the
		// hot page exists, so out-of-range indexes are ignored.
		if (imageBundles == null || index >= imageBundles.size()) {
			return;
		}
		String image = null;
		Bundle b = imageBundles.get(index);
		String text = b.getString("text");
		image = b.getString("image");
		String compressUrl = b.getString("compressUrl");
		String orginalImageUrl = b.getString("origUrl");
		String gifUrl = b.getString("gifUrl");
		// 分享最终带的几张图片
		String[] shareImgs = new String[5];
		imageDescView
				.setText(index + 1, pagerAdapter.getHotImagesView() != null ? pagerAdapter.getCount() - 1 : pagerAdapter.getCount(), text);
		updateOrientationState();
		// On Wi-Fi a non-GIF image shares its original first and the compressed copy second.
		// Otherwise the compressed copy leads, and if there is no compressed URL only the plain
		// image URL is used.
		if (orginalImageUrl != null && orginalImageUrl.length() > 0 && NetStatusReceiver.isWifi() && (gifUrl == null || "".equals(gifUrl))) {
			shareImgs[0] = orginalImageUrl;
			shareImgs[1] = compressUrl;
		} else {
			if (compressUrl != null && compressUrl.length() > 0) {
				shareImgs[0] = compressUrl;
				shareImgs[1] = orginalImageUrl;
			} else {
				shareImgs[0] = image;
				shareImgs[1] = null;
			}
		}

		String[] imgUrls = new String[3];
		if (item != null && item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 1) {
			// Only slots 0 to 2 of the five share slots are filled. Slot 2 takes the item's second
			// thumbnail, or an empty string if that entry is empty.
			shareImgs[2] = item.getThumbnails_qqnews()[1].length() > 0 ? item.getThumbnails_qqnews()[1] : "";
			imgUrls[0] = item.getThumbnails_qqnews()[1];
		}

		if (item != null && item.getThumbnails() != null && item.getThumbnails().length > 0) {
			imgUrls[1] = item.getThumbnails()[0];
		}

		// The third URL is set only for RSS items with the big show type that have a photo
		// thumbnail.
		if (item != null && item.getIsRss() && "big".equalsIgnoreCase(item.getShowType()) && item.getThumbnails_qqnews_photo() != null && item.getThumbnails_qqnews_photo().length > 0) {
			imgUrls[2] = item.getThumbnails_qqnews_photo()[0];
		}
		getShareManager().setImageWeiXinQQUrls(imgUrls);
		// Passes the thumbnail and share-thumbnail lists built by collectThumbUrls, which stay
		// index-aligned.
		getShareManager().setImageWeiXinFrindsZone(thumbUrls, thumbShareUrls);
		getShareManager().setImageWeiBoQZoneUrls(shareImgs);
	}

	private TextView leftBtn;
	TextView rightBtn;
	/** 图集主体 */
	private ViewPagerEx2 imagesViewPager;
	/** 图集和评论的容器 */
	ViewPagerEx2 outerViewPager;
	RelativeLayout sourcePbLayout;
	ProgressBar sourcePbProgress;
	TextView sourcePbText;
	private ImageButton sourcePbImageButton;
	private ProgressBar gifProgress;
	private ImageView cutEventImageView;
	private LinearLayout showBottomLayout, getSourceImageLayout, saveImageLayout;
	private TextView cancelText;
	private TextView cancelBackground, getSourceImageText, saveImageText;
	private RelativeLayout longClickLayout;
	private View maskView;

	/**
	 * 外层 ViewPager（图集页、评论页）的切换监听
	 */
	public class PagePageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrollStateChanged(int state) {
			// Touch is turned off on both pagers while a swipe settles, so a new gesture cannot
			// start mid-animation.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				setTouchEnabled(false);
			} else {
				setTouchEnabled(true);
			}
			switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					// Tells the outer adapter whether the last image is showing; the check uses
					// the image count, not the pager count, so the hot page is not counted.
					if (currentPage == 0) {
						boolean isInLastImage =
								(imageBundles != null && currentImageIndex == imageBundles.size() - 1);
						outerPagerAdapter.setAtLastImage(isInLastImage);
					}
					// The gallery page can rotate freely. The comment page, if reached in
					// portrait, is locked to portrait. If the adapter is null the comparison is
					// against 0.
					if (currentPage < (outerPagerAdapter != null ? outerPagerAdapter.getCount() - 1 : 0)) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && currentPage == outerPagerAdapter.getCount() - 1) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					// 最后一页(评论)
					if (currentPage == outerPagerAdapter.getCount() - 1) {
						titleBar.showTitleText();
						titleBar.setOnTitleClickListener(new TitleBackClickListener(this));
					}
					// 图集页
					else {
						titleBar.hideTitleText();
						titleBar.setOnTitleClickListener(null);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}


		@Override
		public void onPageSelected(int position) {
			// A higher position means the user swiped toward the comments and is reported as
			// right; a lower one is reported as left.
			if (position > currentPage) {
				reportGestureEvent("right");
			} else if (position < currentPage) {
				reportGestureEvent("left");
			}
			// Styles the title bar before currentPage changes.
			applyTitleBarStyle(position);
			currentPage = position;
			isPageSettled = false;
			writingCommentView.setDCPage(currentPage);
			writingCommentView.refresh();
			// In portrait the comment bar is shown unless the bars were hidden by a tap and
			// related content has not loaded. Landscape always hides it.
			if (isPortrait) {
				imageDescView.setHaveInputView(true);
				writingCommentView.setVisibility(View.VISIBLE);
				if(barsHidden && !isRelatedLoaded){
					titleBar.setVisibility(View.GONE);
					writingCommentView.setVisibility(View.GONE);
				}else{
					titleBar.setVisibility(View.VISIBLE);
					writingCommentView.setVisibility(View.VISIBLE);
					if(!isPortrait && isRelatedLoaded){
						writingCommentView.setVisibility(View.GONE);
					}
				}
			} else {
				imageDescView.setHaveInputView(false);
				writingCommentView.setVisibility(View.GONE);
			}
			// pagerReady is cleared in onCreate. When it is false, landing on outer page 1 of a
			// two-page adapter relays out the hot-images views.
			if (pagerReady && isPortrait) {
				rightBtn.setEnabled(true);

				if (!barsHidden) {
					writingCommentView.setVisibility(View.VISIBLE);
				}

			} else if (position == 1 && outerPagerAdapter.getCount() == 2) {
				refreshHotImagesLayout();
			}

			// 刷新评论
			uiHandler.sendEmptyMessageDelayed(MSG_COMMENT_REFRESH, 30);
		}

	}

	/**
	 * Back from the comment page returns to the gallery, and back from the gallery leaves the
	 * activity.
	 */
	private void backToPreviousPage() {
		if (currentPage == 0) {
			quitActivity();
		} else {
			if (outerViewPager != null) {
				outerViewPager.setCurrentItem(0);
			}
		}
	}

	@Override
	public void quitActivity() {
		// mIsFinishFromSlide comes from the superclass; a slide-to-close exit is reported as its
		// own gesture before finishing.
		if (mIsFinishFromSlide) {
			reportGestureEvent("left_quit");
		}
		super.quitActivity();
	}

	/**
	 * Sends one gesture event whose single property is the gesture name.
	 */
	public void reportGestureEvent(String gesture) {
		Properties p = new PropertiesSafeWrapper();
		p.put("gesture", gesture);
		BossReporter.reportEvent(this, "boss_group_pic_gesture_event", p);
	}

	/**
	 * projectName is the event id sent to the reporter; eventName is stored under the item key
	 * with the article id.
	 */
	final void reportArticleEvent(String articleId, String projectName, String eventName) {
		Properties p = new PropertiesSafeWrapper();
		p.put("item", eventName);
		p.put("article_id", articleId);
		BossReporter.reportEvent(this, projectName, p);
	}

	/**
	 * Long-press handling uses this path to check whether the original image is already cached on
	 * disk.
	 */
	public String getCachedImagePath(String url) {
		return ImagePathUtils.getCachePath(url);
	}

	/**
	 * These codes are compared with Message.what. A detail is posted as a plain message with what
	 * 0, which matches none of them, so it reaches the message-object branch of the handler.
	 */
	int MSG_SINGLE_TAP = 1;
	int MSG_LONG_PRESS = 2;
	private int MSG_REFRESH_PAGER = 110;
	private int MSG_REFRESH_HOT = 111;
	private int MSG_COMMENT_REFRESH = 112;
	/**
	 * Every id here is reported as a hot-image exposure on each onPause.
	 */
	List<String> exposedItemIds = new ArrayList<String>();
	/**
	 * One Bundle per image, in display order, with keys image, text, compressUrl, origUrl, thumb,
	 * thumbshare and, for GIFs, gifUrl. It becomes null in onDestroy, which is why readers check
	 * for null.
	 */
	List<Bundle> imageBundles = new ArrayList<Bundle>();
	/* 是否竖屏 */
	boolean isPortrait = true;
	/**
	 * 当前浏览的图片位置
	 */
	int currentImageIndex = 0;
	/**
	 * Outer pager page: 0 is the gallery and getCount() - 1 is the comment page.
	 */
	int currentPage = 0;
	/**
	 * Index of the image whose original is being downloaded; downloadOriginal reads it, and
	 * onResponse rewrites that entry.
	 */
	int downloadIndex = 0;
	private List<View> pagerViews = new ArrayList<View>();
	/**
	 * Both widths stay -1 until an orientation is detected. refreshHotImagesLayout writes them
	 * into the hot-images frame.
	 */
	private int portraitWidth = -1;
	private int landscapeWidth = -1;
	private int pendingPage = 0;
	/**
	 * Cleared in onCreate. onPageSelected enables the share button only when it is set and the
	 * page is in portrait.
	 */
	private boolean pagerReady = false;

	ImageDescriptionView imageDescView;

	Item item;
	boolean isFromOffline = false;
	HotImagesGridAdapter recommendAdapter;
	ClickToLoadView relateNewsLoadView;
	/**
	 * Together with the offline and related-news flags, this decides whether the detail waits for
	 * a tap.
	 */
	boolean showTips = true;
	private boolean isCommentsVisible = false;
	// 新闻评论
	CommentPresenter commentPresenter;
	private RxBus rxBus;
	private rx.Observable<BaseEvent> relatedNewsSubscription;
	boolean isPageSettled = false;
	/**
	 * Gates touch on the outer pager; the detail handler sets it, so swiping to comments is
	 * possible only after data arrives.
	 */
	boolean isDataLoaded = false;
	ImageDetailView imageDetailView;
	private ImageDownloadManager.DownloadTask downloadTask = null;
	private NewsHadReadReceiver newsHadReadReceiver;
	/**
	 * Created from item in readIntentExtras. It supplies the preloaded detail, the cached detail
	 * and the cache key, and stores each fresh result.
	 */
	NewsCache detailCache;
	private boolean isShareDisabled = false;
	/**
	 * thumbUrls and thumbShareUrls are rebuilt together, one pair per image that has both values,
	 * so the same index refers to the same image.
	 */
	private ArrayList<String> thumbUrls = new ArrayList<String>();
	private ArrayList<String> thumbShareUrls = new ArrayList<String>();
	private boolean isHotImagesShown = false;
	boolean isOriginalShown = false;
	boolean isCommentExpanded = false;
	boolean isRelatedLoaded = false;
	private NewsDetailHelper newsDetailHelper;
	private SearchStatsParams searchStatsParams;
	private RefreshCommentNumBroadcastReceiver refreshCommentReceiver;
	/**
	 * Set when a single tap hides the title bar, caption and comment bar. Orientation and page
	 * changes read it before showing the comment bar again.
	 */
	boolean barsHidden;
	/**
	 * Cleared by the handler after it processes a single tap.
	 */
	boolean singleTapPending;
	private View hotImagesOverlay;
	private FrameLayout hotImagesFrame;
	private GridView recomGridView;
	private ListView hotImagesListView;
	/**
	 * List-mode adapter for hot images; it is created on the first hot-images response and reused
	 * after that.
	 */
	RssChannelAdapter hotImagesAdapter;
	ImageDetailPagerAdapter pagerAdapter;
	ViewListPagerAdapter outerPagerAdapter;
	TitleBar titleBar;
	private CommentTitleBarUnderline commentTitleUnderline;
	private HotImagesView hotImagesView;


	/**
	 * Applies the same touch setting to the outer and inner pagers.
	 */
	private void setTouchEnabled(boolean isEnabled) {
		if (outerViewPager != null) {
			outerViewPager.setCanDealWithTouch(isEnabled);
		}
		if (imagesViewPager != null) {
			imagesViewPager.setCanDealWithTouch(isEnabled);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isHandled = true;
		int keyEventCode = event.getKeyCode();
		// Back closes the share panel first, then the long-press menu, and only then goes back a
		// page. It is always reported as handled.
		if (keyEventCode == KeyEvent.KEYCODE_BACK) {
			if (getShareManager().isShowing()) {
				getShareManager().dismiss();
			} else if (longClickLayout.getVisibility() == View.VISIBLE) {
				hideSaveMenu();
			} else {
				backToPreviousPage();
			}
		} else if (keyEventCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() > 0) {
			isHandled = true;
		} else {
			isHandled = super.onKeyUp(keyCode, event);
		}
		return isHandled;
	}

	@Override
	protected void onDestroy() {
		if (commentPresenter != null) {
			commentPresenter.onDestroy();
		}
		if (refreshCommentReceiver != null) {
			// The receivers are set to null after unregistering, so a second pass through this
			// method cannot unregister them twice.
			unregisterReceiver(refreshCommentReceiver);
			refreshCommentReceiver = null;
		}
		if (newsHadReadReceiver != null) {
			unregisterReceiver(newsHadReadReceiver);
			newsHadReadReceiver = null;
		}
		if (imageBundles != null) {
			// 清空数据，使得部分内存能释放
			imageBundles.clear();
			// A null list makes bindImageAt, the handler and the download callbacks return early
			// for messages that arrive after destruction.
			imageBundles = null;
		}
		if (newsDetailHelper != null) {
			// Detaches the helper's listener and callback so it no longer calls into this
			// activity.
			newsDetailHelper.setListener((NewsDetailHelper.Listener) null);
			newsDetailHelper.setCallback(null);
		}
		super.onDestroy();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		// Reapplies theme colours to the mask, the long-press menu and the click-to-load view,
		// then restores the title bar background.
		maskView.setBackgroundColor(getResources().getColor(R.color.mask_page_color));
		cancelText.setBackgroundResource(R.drawable.menu_bottom_bg_selector);
		cancelBackground.setBackgroundColor(getResources().getColor(R.color.menu_bg_color));
		showBottomLayout.setBackgroundColor(getResources().getColor(R.color.menu_bg_color));
		saveImageText.setTextColor(getResources().getColor(R.color.menu_item_text_color));
		getSourceImageText.setTextColor(getResources().getColor(R.color.menu_item_text_color));
		if (relateNewsLoadView != null) {
			relateNewsLoadView.applyTheme();
		}
		titleBar.setBackgroundResource(R.drawable.pic_navigation_bar_top);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the start of the visible period that onPause reports.
		startTime = System.currentTimeMillis();
		// Both hot-image adapters are redrawn on return, so item state changed on another page
		// shows up.
		if (hotImagesAdapter != null) {
			hotImagesAdapter.notifyDataSetChanged();
		}
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}
		if (commentPresenter != null) {
			commentPresenter.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseTime = System.currentTimeMillis();
		// Cloned so the shared base properties are not changed. Example: resumed at 10000 ms and
		// paused at 25500 ms reports a timePeriod of 15500.
		Properties p = (Properties) buildReportProperties().clone();
		long pauseDuring = pauseTime - startTime;
		p.setProperty("timePeriod", String.valueOf(pauseDuring));
		// A null scheme source is reported as an empty string.
		p.setProperty("from", mSchemeFrom == null ? "" : mSchemeFrom);
		BossReporter.reportEvent(this, "boss_view_detail_time", p);
		for (String itemId : exposedItemIds) {
			reportArticleEvent(itemId, "boss_group_pic_hot_exposure_event", "list_item");
		}
	}

	/**
	 * 隐藏长按弹出的菜单
	 */
	final void hideSaveMenu() {
		if (longClickLayout != null) {
			if (longClickLayout.getVisibility() == View.VISIBLE) {
				longClickLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void hideDownloadBar(boolean reportCancel) {
		// Has an effect only when reportCancel is true and the progress bar is showing; it hides
		// the bar and shows a download-cancelled toast.
		if (reportCancel) {
			if (sourcePbLayout.getVisibility() == View.VISIBLE) {
				sourcePbLayout.setVisibility(View.GONE);
				TipsToaster.getInstance().showWarning("取消下载");
			}
		}
	}

	// 从登录返回重新执行收藏
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from request 101 whose login_back extra is 13 resumes the
		// favourite action that required login.
		if (RESULT_OK == resultCode && requestCode == 101 && data != null
				&& data.hasExtra("com.tencent.reading.login_back")
				&& data.getIntExtra("com.tencent.reading.login_back", 0) == 13) {
			getShareManager().favor();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResponse(ImageDownloadManager.DownloadTask task) {

		Bitmap bmp = task.getBitmap();
		String path = task.getFilePath();

		// A download is used only when it produced both a bitmap and a file path; otherwise the
		// progress bar stays as it is.
		if (bmp != null && path != null) {

			sourcePbLayout.setVisibility(View.GONE);

			// b and b1 are the same Bundle. The image, compressUrl and origUrl keys all become the
			// original URL, and text is written back unchanged. thumb and thumbshare are left as
			// they were.
			if (imageBundles != null && downloadIndex < imageBundles.size()) {
				Bundle b = imageBundles.get(downloadIndex);
				String origUrl = b.getString("origUrl");
				String text1 = b.getString("text");

				Bundle b1 = imageBundles.get(downloadIndex);
				b1.putString("image", origUrl);
				b1.putString("text", text1);
				b1.putString("compressUrl", origUrl);
				b1.putString("origUrl", origUrl);

				// Resets the adapter's items so the current page reloads with the original image.
				pagerAdapter.setItems(imageBundles);

				TipsToaster.getInstance().showDefault("下载原图成功");
			}
		}
	}

	@Override
	public void onError(ImageDownloadManager.DownloadTask task) {
		// Any download failure hides the progress bar and shows a failure toast.
		sourcePbLayout.setVisibility(View.GONE);
		TipsToaster.getInstance().showWarning("下载失败");
	}

	@Override
	public void onReceiving(ImageDownloadManager.DownloadTask task, int max, int progress) {
		sourcePbProgress.setMax(max);
		sourcePbProgress.setProgress(progress);
		// Byte counts are shown in whole kilobytes by integer division. Example: progress 150000
		// and max 2000000 show as 146K of 1953K.
		sourcePbText.setText("正在加载图片 (" + (progress / 1024) + "K/" + (max / 1024) + "K)");
	}

	@Override
	public void disableSlide(boolean status) {
		Resources resources = getResources();
		// Despite its name, the local flag is true in landscape, so sliding is disabled in
		// landscape whatever status asks for.
		boolean isPortrait = resources != null
				? resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE : false;
		super.disableSlide(isPortrait || status);
	}

	@Override
	public boolean isSlideDisable() {
		boolean isDisable = false;
		Configuration config = getResources().getConfiguration();
		// Reports sliding as disabled in landscape, matching disableSlide, or whenever the
		// superclass says so.
		isDisable = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
		return isDisable || super.isSlideDisable();
	}

	@Override
	public void updateBottomBarFavState() {
		// Reads the favourite state for this item id with type 0 and shows it on the bottom bar
		// without animation.
		boolean isFavored = FavoriteCache.getInstance().isFavored(item.getId(), 0);
		if (writingCommentView != null) {
			writingCommentView.setFavState(isFavored, false);
		}
	}

	@Override
	public void forbid() {
		if (writingCommentView != null) {
			// Sets the comment count to -1 and redraws the bar.
			writingCommentView.setCommentNum(-1);
			writingCommentView.refresh();
		}
	}

	/**
	 * Set by readIntentExtras when no item was found, and checked once in onCreate.
	 */
	private boolean finishOnCreate;

	/**
	 * One listener instance serves both the list adapter and the grid adapter.
	 */
	private RssChannelAdapter.OnItemExposureListener hotImagesItemListener = new HotItemExposureListener(this);

	/**
	 * Opens a tapped hot image. The constructor argument is the number of header rows to subtract
	 * from the clicked position.
	 */
	private class HotItemClickListener implements AdapterView.OnItemClickListener {
		private int position;

		public HotItemClickListener(int position) {
			// Captured when the listener is created: the list view's header count at that moment,
			// or 0 for the grid.
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Example: with one header, a tap at position 3 opens data index 2.
			int navIndex = position - this.position;
			Object dataItem = parent.getAdapter().getItem(navIndex);
			if (dataItem instanceof Item) {
				// Fast repeated taps are dropped, so one burst opens a single detail page.
				if (!DisplayUtils.isFastClick()) {
					reportArticleEvent(((Item) dataItem).getId(), "boss_group_pic_click_event", "hot_item");
					openRecommendDetail((Item) dataItem, navIndex, parent.getContext());
				}
			}
		}

		/**
		 * The item parameter shadows the activity's own item field. Nothing happens when the
		 * router finds no detail class for the item.
		 */
		public void openRecommendDetail(Item item, int position, Context context) {
			Intent intent = new Intent();
			if (item != null && DetailActivityRouter.getDetailActivityClass(item) != null) {
				// The list position sent on is 1-based.
				String newslistItem = "" + (position + 1);
				// Caches the detail under the recommendations channel and broadcasts a read on
				// that channel, which this activity's own newsHadReadReceiver listens for.
				DetailCacheManager.getInstance().cacheDetail("image_detail_recommends", item, newslistItem, null, null, false, false, null);
				if (item != null) {
					NewsReadBroadcaster.sendHadRead(null, "image_detail_recommends", item.getId());
				}
				Bundle bundle = new Bundle();
				bundle.putString("com.tencent.reading.detail.id", item.getId());
				bundle.putParcelable("com.tencent.reading.detail", item);
				bundle.putString("com.tencent_news_detail_chlid", "image_detail_recommends");
				bundle.putString("com.tencent.reading.newsdetail", "每日资讯");
				bundle.putString("com.tencent_news_list_item", newslistItem);
				bundle.putString("jump_from_activity", "ImageDetailActivity");
				intent.putExtras(bundle);
				intent.setClass(context, DetailActivityRouter.getDetailActivityClass(item));
				context.startActivity(intent);
				ReadHistoryHelper.addReadHistory(item);
			}
		}
	}

	/**
	 * Static and holding only a weak reference, so queued or delayed messages do not keep a
	 * finished activity in memory; messages are dropped once it is collected.
	 */
	private static class MessageHandler extends Handler {
		private WeakReference<ImageDetailActivity> activityRef;

		public MessageHandler(ImageDetailActivity activity) {
			activityRef = new WeakReference<ImageDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			final ImageDetailActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			if (msg.what == activity.MSG_SINGLE_TAP) {
				// Taps are ignored while the original-image download bar is showing.
				if (activity.sourcePbLayout.getVisibility() == View.VISIBLE) {
					return;
				}
				activity.reportGestureEvent("single");
				// If either the title bar or the caption is visible, everything is hidden.
				// Otherwise both come back, and the comment bar returns only in portrait.
				if (activity.titleBar.getVisibility() == View.VISIBLE || activity.imageDescView.getVisibility() == View.VISIBLE) {
					activity.writingCommentView.setVisibility(View.GONE);
					activity.titleBar.setVisibility(View.GONE);
					activity.imageDescView.setVisibility(View.GONE);
					activity.barsHidden = true;
				} else {
					activity.titleBar.setVisibility(View.VISIBLE);
					activity.imageDescView.setVisibility(View.VISIBLE);
					if (!activity.isPortrait) {
						activity.imageDescView.setHaveInputView(false);
						activity.writingCommentView.setVisibility(View.GONE);
					} else {
						activity.imageDescView.setHaveInputView(true);
						activity.writingCommentView.setVisibility(View.VISIBLE);
					}
					activity.barsHidden = false;
				}
				activity.singleTapPending = false;
			} else if (msg.what == activity.MSG_LONG_PRESS) {
				boolean isFullScreen = activity.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				// No long-press menu in landscape or after onDestroy has cleared the list.
				if (isFullScreen || activity.imageBundles == null) {
					return;
				}
				activity.reportGestureEvent("long");
				Bundle b = activity.imageBundles.get(activity.currentImageIndex);
				String imageUrl = b.getString("origUrl");
				String compressUrl = b.getString("compressUrl");
				// The get-original option appears only when all of these hold: there is an
				// original URL, the network is not Wi-Fi, the original is not cached on disk, the
				// image is not a GIF, and the original differs from the compressed copy.
				boolean shouldDownlaod = imageUrl != null && !"".equals(imageUrl) && !NetStatusReceiver.isWifi()
						&& !new File(activity.getCachedImagePath(imageUrl)).exists()
						&& (b.getString("gifUrl") == null || b.getString("gifUrl").length() <= 0)
						&& !imageUrl.equals(compressUrl);
				activity.getSourceImageLayout.setVisibility(shouldDownlaod ? View.VISIBLE : View.GONE);
				activity.longClickLayout.setVisibility(View.VISIBLE);
			} else if (msg.what == activity.MSG_REFRESH_PAGER) {
				activity.outerPagerAdapter.notifyDataSetChanged();
			} else if (msg.what == activity.MSG_COMMENT_REFRESH) {
				if (activity.commentPresenter != null) {
					activity.commentPresenter.refreshCommentList();
				}
			} else if (msg.what == activity.MSG_REFRESH_HOT) {
				activity.pagerAdapter.notifyDataSetChanged();
			} else if (msg.obj != null) {
				SimpleNewsDetail subjectFromServer = (SimpleNewsDetail) msg.obj;
				if (subjectFromServer == null || activity.imageBundles == null) {
					return;
				}
				AdInfo info = subjectFromServer.getAdInfo();
				if (info != null && activity.item != null) {
					// Copies the server's ad switches and placement ids onto the item, which the
					// comment bar and presenter were given.
					activity.item.setOpenAds(info.getOpenAds());
					activity.item.setOpenAdsComment(info.getOpenAdsComment());
					activity.item.setOpenAdsText(info.getOpenAdsText());
					activity.item.setOpenAdsPhotos(info.getOpenAdsPhotos());
					activity.item.setCommentPlacementId(info.getCommentPlacementId());
					activity.item.setSubAdOn(info.getSubAdOn());
					activity.item.setPlacementId(info.getPlacementId());
				}
				// This enables the share button and gives the share manager the detail, item and
				// channel.
				activity.updateShareParams(subjectFromServer);
				activity.writingCommentView.onDetailLoaded();
				// collectImageBundles appends to imageBundles, so the list is cleared first and each
				// detail replaces the earlier images. The adapter is then given the whole list.
				activity.imageBundles.clear();
				activity.collectImageBundles(subjectFromServer);
				// Touch on the outer pager is enabled only once images exist.
				activity.isDataLoaded = true;
				activity.outerViewPager.setDiscardAllMotionEvent(!activity.isDataLoaded);
				activity.pagerAdapter.setItems(activity.imageBundles);
				// Queued so the inner adapter redraws after setItems, which also picks up a
				// hot-images page added in the meantime.
				activity.uiHandler.sendEmptyMessage(activity.MSG_REFRESH_HOT);
				// 判断是由点击评论进入
				if (activity.isComment > 0) {
					activity.outerViewPager.setCurrentItem(activity.outerPagerAdapter.getCount() - 1, false);
					activity.outerViewPager.setDiscardAllMotionEvent(false);
				}
				// Every load, including the second one after a preload, resets the gallery to the
				// first image.
				activity.imagesViewPager.setCurrentItem(0);
				activity.bindImageAt(0);
				//写评论图片url赋值
				if (activity.imageBundles.size() > 0) {
					Bundle b = activity.imageBundles.get(0);
					String mCurrentImgUrl = b.getString("image");
					activity.writingCommentView.setImageMode(true);
					activity.writingCommentView.setImg(mCurrentImgUrl);
					// Shows the caption again; loadDetail hid it before loading.
					activity.showImageDesc();
				}
				activity.prepareState();
			}
		}
	}

	/**
	 * Created during field setup, when the activity is constructed on the main thread, so messages
	 * are handled on that thread.
	 */
	Handler uiHandler = new MessageHandler(this);

	/**
	 * 设置热门图集布局
	 *
	 * @return HotImagesView
	 */
	private View getHotImagesView() {
		// Built only once. The list view's background is set twice, and the dark colour set second
		// is the one kept.
		if (hotImagesView == null) {
			hotImagesView = new HotImagesView(this);
			hotImagesFrame = hotImagesView.getFrameLayout();
			hotImagesListView = hotImagesView.getListView();
			hotImagesListView.setBackgroundColor(0);
			hotImagesListView.setVerticalScrollBarEnabled(false);
			hotImagesListView.setHorizontalScrollBarEnabled(false);
			hotImagesListView.setBackgroundColor(Color.parseColor("#1C1C1E"));
			// The header count is read now; headers added to the list later would not be included
			// in the click offset.
			hotImagesListView.setOnItemClickListener(new HotItemClickListener(hotImagesListView.getHeaderViewsCount()));

			hotImagesScrollView = hotImagesView.getScrollView();
			recomGridView = (GridView) hotImagesScrollView.findViewById(R.id.recom_gridview);
			recomGridView.setOnItemClickListener(new HotItemClickListener(0));
		}
		return hotImagesView;
	}

	/**
	 * 创建评论页
	 *
	 * @return 评论页布局
	 */
	private View createCommentView() {
		// Creates the comment presenter for this item and loads its first data. The returned
		// container adds top and bottom spacer views around the comment list.
		commentPresenter = new CommentPresenter(this, null, this, rxBus, 0);

		// Takes only the first load-success or load-error event from the presenter. bindUntilEvent
		// ends the subscription when the activity is destroyed.
		relatedNewsSubscription = rx.Observable.<BaseEvent>merge(
		    rxBus.toObservable(CommentPresenter.LoadSuccessEvent.class).take(1),
		    rxBus.toObservable(CommentPresenter.LoadErrorEvent.class).take(1)
		).take(1);

		commentPresenter.setData(item, channelId);
		commentPresenter.getCommentView().hideHeader();
		commentPresenter.initComments();
		commentPresenter.loadData();
		relatedNewsSubscription
				.compose(this.<BaseEvent>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new CommentLoadedAction(this));

		LinearLayout linearLayout = new LinearLayout(Application.getInstance());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The top spacer has the title bar's height so the comment list starts below the title
		// bar; the bottom spacer has the navigation bar's height.
		View placeholderView = new View(this);
		placeholderView.setLayoutParams(
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.titlebar_layout_height)));

		placeholderView.setBackgroundColor(Color.parseColor("#161616"));
		View bottomPlaceholderView = new View(Application.getInstance());
		bottomPlaceholderView.setLayoutParams(
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.navigation_bar_height)));
		bottomPlaceholderView.setBackgroundColor(Color.parseColor("#161616"));
		linearLayout.addView(placeholderView);
		// Weight 1 lets the comment view fill the height left between the two spacers.
		linearLayout.addView(commentPresenter.getCommentView(),
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		linearLayout.addView(bottomPlaceholderView);
		return linearLayout;
	}

	/**
	 * 按当前方向更新图集页的显示状态
	 */
	private void updateOrientationState() {
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			writingCommentView.setVisibility(View.GONE);
			imageDescView.setHaveInputView(false);
			rightBtn.setVisibility(View.GONE);
			handleOrientation(config.orientation);
			hideBottomOverlay();
			isPortrait = false;
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			if (!barsHidden) {
				writingCommentView.setVisibility(View.VISIBLE);
				imageDescView.setHaveInputView(true);
			}
			handleOrientation(config.orientation);
			isPortrait = true;
		}
		setBlockOverMoveLeft(isPortrait ? false : true);
	}

	private void setBlockOverMoveLeft(boolean isBlockLeft) {
		outerViewPager.setBlockOverMoveLeftEvent(isBlockLeft);
		// The adapter's return value is not used.
		boolean success = outerPagerAdapter.updateBlockLeft(isBlockLeft);
		if (success) {

		}
	}

	private void hideImageDesc() {
		imageDescView.setVisibility(View.GONE);
	}

	private void showImageDesc() {
		imageDescView.setVisibility(View.VISIBLE);
	}

	/**
	 * 分享参数填充
	 *
	 * @param subject 数据源
	 */
	private void updateShareParams(SimpleNewsDetail subject) {
		// Sharing stays disabled until the first detail arrives, because initViews disables the
		// button and only this call enables it again.
		rightBtn.setEnabled(true);
		getShareManager().setParams("", subject, item, channelId);
	}

	/**
	 * 添加事件
	 */
	private void bindClickListeners() {
		// Needs the views found by initViews, so onCreate calls it after that.
		loadFailedLayout.setOnClickListener(new LoadFailedClickListener(this));
		writingCommentView.setDetailCommentChangeClick(new DetailCommentChangeListener(this));
		getShareManager().setViewImgOriginListener(new ViewOriginalImageListener(this));
		getShareManager().setOnDownloadClick(new DownloadClickListener(this));
		leftBtn.setOnClickListener(new BackClickListener(this));
		rightBtn.setOnClickListener(new ShareClickListener(this));
		getShareManager().setShareDismissListener(new ShareDismissListener(this));
		writingCommentView.setOnClickListener(new WritingCommentClickListener(this));
		cutEventImageView.setOnClickListener(new CutEventClickListener(this));
		showBottomLayout.setOnClickListener(new LongClickBottomClickListener(this));
		getSourceImageText.setOnClickListener(new GetSourceImageClickListener(this));
		saveImageText.setOnClickListener(new SaveImageClickListener(this));
		cancelText.setOnClickListener(new CancelClickListener(this));
		sourcePbImageButton.setOnClickListener(new SourceProgressButtonClickListener(this));
	}

	/**
	 * 保存当前图片到本地
	 *
	 * @param pageFrom 1 来自操作栏，2 来自分享面板
	 */
	private void saveImage(final int pageFrom) {

		// The callback object takes the same pageFrom value.
		SaveImagePermissionCallback action = new SaveImagePermissionCallback(this, pageFrom);

		// The save runs here only when check returns true.
		if (PermissionChecker.check(this, PermissionGroups.STORAGE, action)) {
			if (imageBundles != null && imageBundles.size() > 0) {
				final Bundle bundle = imageBundles.get(currentImageIndex);
				// Saves from the compressed URL's path when present, otherwise the plain image
				// URL's.
				String imgUrl = bundle.getString("compressUrl") != null ? bundle.getString("compressUrl") : bundle.getString("image");
				String path = ImagePathUtils.getSavePath(imgUrl);
				Bitmap bitmap = imagesViewPager.getCurrentBitmap();
				// Nothing is written if the current page has no bitmap or shows only the default
				// placeholder bitmap, but the event below is still reported.
				if (bitmap != null && !bitmap.equals(BitmapLoader.getDefaultBitmap())) {
					boolean res = BitmapUtils.saveBitmap(bitmap, path, 85);
					if (res) {
						// The media-scan broadcast makes the saved file visible to other apps that
						// browse media.
						Intent localIntent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						Uri localUri2 = Uri.fromFile(new File(path));
						localIntent2.setData(localUri2);
						sendBroadcast(localIntent2);
						TipsToaster.getInstance().showDefault("保存成功");
					} else {
						TipsToaster.getInstance().showWarning("下载失败");
					}
				}
				Properties p = new PropertiesSafeWrapper();
				p.put("item_id", item.getId());
				p.put("child", channelId);
				p.put("save_path", imgUrl);
				// pageFrom 1 and 2 choose different event names; any other value reports nothing.
				if (pageFrom == 1) {
					BossReporter.reportEvent(ImageDetailActivity.this, "boss_actionbar_save_image", p);
				} else if (pageFrom == 2) {
					BossReporter.reportEvent(ImageDetailActivity.this, "boss_sharedialog_save_image", p);
				}
			}
		}
	}

	/**
	 * 下载原图
	 */
	final void downloadOriginal() {
		// downloadIndex must already point at a valid image. This activity is passed as both the
		// download listener and the progress listener, and the index is passed as an Integer
		// argument.
		String imageUrl = imageBundles.get(downloadIndex).getString("origUrl");
		downloadTask = ImageDownloadManager.getInstance().download(imageUrl, Integer.valueOf(downloadIndex), IMG_GROUP_TAG, ImageDownloadManager.ImageType.DEFAULT, true, false, this, null, this);
	}

	private void hideBottomOverlay() {
		// Removes the overlay from the root layout and saves that the guide should not be shown
		// again.
		rootLayout.removeView(hotImagesOverlay);
		ImageGuidePrefs.setShowGuide(false);
	}

	/**
	 * 离线相关新闻需点击加载，否则直接加载详情
	 */
	final void setupRelateNews() {
		// Only an offline related-news entry with tips enabled waits for a tap; every other entry
		// loads at once.
		if (showTips && isRelateNews && isFromOffline) {

			relateNewsLoadView.setVisibility(View.VISIBLE);
			relateNewsLoadView.setOnClickListener(new RelateNewsLoadClickListener(this));

		} else {
			loadDetail();
		}
	}

	private void logPreloadSource(final String text) {
		// Shows the source of the detail on screen only when the debug flag is on.
		if (PagePreloadController.debugShowPageFrom) {
			Application.getInstance().runOnUIThread(new PageFromToastRunnable(this, text));
		}
	}

	/**
	 * 显示加载中并在后台加载详情
	 */
	final void loadDetail() {
		// The caption stays hidden until the handler shows it with the first image.
		hideImageDesc();
		switchLoadingState(1);
		TaskDispatcher.runTask(new DetailLoadTask(this, "ImageDetailActivity_load"), 1);
	}

	/**
	 * 是否已被预加载过了
	 *
	 * @return
	 */
	final boolean hasPreloaded() {
		// True only when a preloaded detail exists and its bPreload flag equals "1".
		boolean hasPreloaded = false;
		if (detailCache != null) {
			SimpleNewsDetail detail = detailCache.getPreloadedDetail();
			if (detail != null && "1".equals(detail.bPreload)) {
				hasPreloaded = true;
			}
		}
		return hasPreloaded;
	}

	/**
	 * 先展示预加载的详情，再重新请求一次
	 *
	 * @param simpleNewsDetail
	 */
	private void requestPreloadedDetail(SimpleNewsDetail simpleNewsDetail) {
		logPreloadSource("来源：底层页预加载");
		if (simpleNewsDetail != null) {
			runOnUiThread(new PreloadedUiRunnable(this));
			Message msg = Message.obtain();
			msg.obj = simpleNewsDetail;
			// Posted 20 ms later, after the UI runnable queued above.
			uiHandler.sendMessageDelayed(msg, 20);
		}
		final HttpDataRequest request = RequestFactory.getInstance().createNewsDetailRequest(item.getId(), item.getExpid(), channelId, detailCache.getCacheKey(),
				item.getAlg_version(), item.getSeq_no(), item, null, searchStatsParams, null);
		request.setExtraTag((Object) "after_preloaded");
		TaskDispatcher.sendRequest(request, this);
	}

	/**
	 * 显示详情，没有缓存时发请求
	 */
	private void showDetail(SimpleNewsDetail simpleNewsDetail) {
		if (simpleNewsDetail != null) {
			logPreloadSource("来源：底层页缓存");
			runOnUiThread(new CachedDetailUiRunnable(this));
			Message msg = Message.obtain();
			msg.obj = simpleNewsDetail;
			uiHandler.sendMessageDelayed(msg, 20);
		} else {
			logPreloadSource("来源：发送Http请求");
			runOnUiThread(new RequestStartUiRunnable(this));
			BossReporter.startTiming(this, "itil_load_detail_time", buildReportProperties());
			LoadTimeTracker.startTime = System.currentTimeMillis();
			TaskDispatcher.sendRequest(RequestFactory.getInstance().createNewsDetailRequest(
					item.getId(),
					item.getExpid(),
					channelId,
					detailCache.getCacheKey(),
					item.getAlg_version(),
					item.getSeq_no(),
					item, null, searchStatsParams,
					null), this);
		}
	}

	/**
	 * 详情页统计参数
	 *
	 * @return 键值对参数，上报用
	 */
	private Properties buildReportProperties() {
		Properties properties = new PropertiesSafeWrapper();
		properties.setProperty("newsId", item != null ? item.getId() : "");
		properties.setProperty("channelId", channelId + "");
		properties.setProperty("detailType", getDetailType() + "");
		return properties;
	}

	private String getDetailType() {
		return "image";
	}

	private void sendHotExposure() {
		// No hot-images task is started without an item id.
		if (item == null || item.getId() == null) {
			return;
		}
		TaskDispatcher.runTask(new HotImagesTask(this, "ImageDetailActivity"), 3);
	}

	/*
	    接口请求成功，填充
	*/
	@Override
	public void onHttpRecvOK(final HttpDataRequest request, Object result) {
		// Detail responses and hot-images responses are handled separately, in the two blocks
		// below.
		if (request.getHttpTag().equals(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT)) {
			SimpleNewsDetail subject;

			// Any successful detail response clears the loading state, including the refresh after
			// a preload.
			switchLoadingState(3);


			// 统计详情页加载请求,如果没成功的话，会进入失败接口，不统计
			Properties reportProp = buildReportProperties();
			Properties bossReportProp = (Properties) reportProp.clone();
			BossReporter.endTiming(this, "itil_load_detail_time", reportProp);
			LoadTimeTracker.report("itil_load_detail_time", reportProp, System.currentTimeMillis() - LoadTimeTracker.startTime);
			bossReportProp.setProperty("resCode", "0");
			BossReporter.reportEvent(this, "itil_load_detail_time_result", bossReportProp);

			final RemoteConfig config = RemoteConfigManager.getInstance().getConfig();
			boolean isAfterPreloaded = false;
			// The response is skipped only when the remote config has content preload set to 1 and
			// the request carries the after_preloaded tag. Otherwise it is posted to the handler,
			// which rebuilds the gallery from it, and saved to the cache and disk.
			if (config != null && config.getContentPreLoad() == 1) {
				Object obj = request.getExtraTag();
				if (obj != null && "after_preloaded".equals(obj)) {
					isAfterPreloaded = true;
				}
			}
			if (!isAfterPreloaded) {
				subject = (SimpleNewsDetail) result;
				Message msg = new Message();
				msg.obj = subject;
				uiHandler.sendMessage(msg);
				detailCache.setDetail(subject);
				detailCache.saveToDisk(); // 存储本地
			}

			// The hot-images task, the read broadcast and the read mark run for every successful
			// detail response.
			sendHotExposure();
			recordReadHistory();
			NewsReadPrefs.markRead(item.getId());
		}

		if (request.getHttpTag().equals(HttpTagDispatch.HttpTag.GET_HOTIMAGES_NEWS) && result instanceof RssHotImagesItems) {
			RssHotImagesItems items = (RssHotImagesItems) result;
			// Grid-only display is used when the server's showType is 1 or the local grid-mode
			// setting is on.
			showHotImagesOnly = items.showType == 1 || ShareConfig.isHotImagesGridMode();
			// An empty list leaves the gallery without a hot-images page.
			if (items.getNewslist().length > 0) {
				RssChangeInfo changeInfo = items.getChangeInfo();
				if (changeInfo != null && changeInfo.getSubIdComments() != null) {
					// Copies the updated comment counts onto matching items by id; each channel
					// entry updates at most the first matching item.
					for (ChannelId channelId : changeInfo.getSubIdComments()) {
						for (Item item : items.getNewslist()) {
							if (item.getId().equals(channelId.getId())) {
								item.setNotecount(channelId.getComments());
								break;
							}
						}
					}
				}
				if (hotImagesAdapter == null) {
					hotImagesAdapter = new HotImagesListAdapter(this);
					hotImagesAdapter.setExposureListener(hotImagesItemListener);
				}
				hotImagesAdapter.setItems(items.getNewslist());
				hotImagesListView.setAdapter(hotImagesAdapter);

				/* 图集最后一页的热门图集 */
				pagerAdapter.setHotImagesView(hotImagesView);
				View footer = View.inflate(this, R.layout.hot_image_footer, null);

				View.OnClickListener footerClick = new HotFooterClickListener(this);


				footer.getViewTreeObserver().addOnPreDrawListener(new HotFooterPreDrawListener(this, footer));
				footer.setOnClickListener(footerClick);
				// Each response that reaches this point adds a footer to the list view.
				hotImagesListView.addFooterView(footer);

				if (recommendAdapter == null) {
					recommendAdapter = new HotImagesGridAdapter(this);
					recommendAdapter.setExposureListener(hotImagesItemListener);
				}
				// The grid adapter is told the current orientation before it gets the items.
				recommendAdapter.setPortrait(isPortrait);
				recommendAdapter.setItems(items.getNewslist());
				recomGridView.setAdapter(recommendAdapter);
                /* 会调用 notifyDataSetChanged */
				refreshHotImagesLayout();
			}
		}
	}

	private void recordReadHistory() {
		if (item != null) {
			// Broadcasts the read for the channel this page was opened from; intent and item id
			// are passed.
			NewsReadBroadcaster.sendHadRead(getIntent(), channelId, item.getId());
		}
	}

	@Override
	public void onHttpRecvError(HttpDataRequest request, final HttpCode code, final String msg) {
		// Only detail requests are handled; failed hot-images requests are ignored.
		if (request.getHttpTag().equals(HttpTagDispatch.HttpTag.SIMPLE_HTML_CONTENT)) {
			Message message;

			final RemoteConfig config = RemoteConfigManager.getInstance().getConfig();
			if (config != null && config.getContentPreLoad() == 1) {
				Object obj = request.getExtraTag();

				// A failed refresh after a preload only clears the loading view, because the
				// preloaded detail is already on screen, and it is not reported.
				if (obj != null && "after_preloaded".equals(obj)) {
					switchLoadingState(3);
				} else {
					// 拿已缓存的详情页
					if (detailCache != null && detailCache.getCachedDetail() != null) {
						SimpleNewsDetail subject = detailCache.getCachedDetail();
						message = new Message();
						message.obj = subject;
						uiHandler.sendMessage(message);
					} else {
						switchLoadingState(2);
						TipsToaster.getInstance().showWarning(msg);
					}

					// 统计详情页加载请求,如果成功的话，会进入成功接口，这里不统计
					Properties reportProp = buildReportProperties();
					Properties bossReportProp = (Properties) reportProp.clone();
					BossReporter.endTiming(this, "itil_load_detail_time", reportProp);
					LoadTimeTracker.report("itil_load_detail_time", reportProp, System.currentTimeMillis() - LoadTimeTracker.startTime);
					// A failure is reported with resCode 1, matching the 0 sent on success.
					bossReportProp.setProperty("resCode", "1");
					BossReporter.reportEvent(this, "itil_load_detail_time_result", bossReportProp);
				}
			} else {
				// Without the preload config the tag is not checked, so any failed detail request
				// uses the same cache fallback and report.
				if (detailCache != null && detailCache.getCachedDetail() != null) {
					SimpleNewsDetail subject = detailCache.getCachedDetail();
					message = new Message();
					message.obj = subject;
					uiHandler.sendMessage(message);
				} else {
					switchLoadingState(2);
					TipsToaster.getInstance().showWarning(msg);
				}

				// 统计详情页加载请求,如果成功的话，会进入成功接口，这里不统计
				Properties reportProp = buildReportProperties();
				Properties bossReportProp = (Properties) reportProp.clone();
				BossReporter.endTiming(this, "itil_load_detail_time", reportProp);
				LoadTimeTracker.report("itil_load_detail_time", reportProp, System.currentTimeMillis() - LoadTimeTracker.startTime);
				bossReportProp.setProperty("resCode", "1");
				BossReporter.reportEvent(this, "itil_load_detail_time_result", bossReportProp);
			}
		}
	}

	private void handleOrientation(int orientation) {
		// Only landscape has an effect, and it removes the bottom overlay.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			hideBottomOverlay();
		}
	}

	private boolean showHotImagesOnly;

	/**
	 * 刷新热门图集的布局
	 */
	private void refreshHotImagesLayout() {
		if (recomGridView != null) {
			FrameLayout.LayoutParams hotLayoutParams = (FrameLayout.LayoutParams) hotImagesFrame.getLayoutParams();
			if (!isPortrait) {
				// Landscape uses three grid columns and the stored landscape width; portrait uses
				// two columns and the portrait width.
				recomGridView.setNumColumns(3);
				hotLayoutParams.width = landscapeWidth;
				hotImagesFrame.setLayoutParams(hotLayoutParams);
			} else {
				recomGridView.setNumColumns(2);
				hotLayoutParams.width = portraitWidth;
				hotImagesFrame.setLayoutParams(hotLayoutParams);
			}
		}
		// Runs only after the first hot-images response has created both adapters.
		if (hotImagesListView != null && hotImagesFrame != null &&
				hotImagesAdapter != null && hotImagesScrollView != null &&
				recommendAdapter != null) {
			// List mode is used only in portrait without grid-only display; every other case shows
			// the grid in the scroll view.
			if (isPortrait && !showHotImagesOnly) {
				// listview模式
				hotImagesAdapter.notifyDataSetChanged();
				hotImagesListView.setVisibility(View.VISIBLE);
				hotImagesScrollView.setVisibility(View.GONE);
			} else {
				// scrollview模式
				recommendAdapter.notifyDataSetChanged();
				hotImagesListView.setVisibility(View.GONE);
				hotImagesScrollView.setVisibility(View.VISIBLE);
			}
		}

		/* 调整“查看更多”的宽度和边距 */
		View seeMoreView = hotImagesScrollView.findViewById(R.id.hot_image_footer);
		ViewGroup.MarginLayoutParams footerLayoutParams = (ViewGroup.MarginLayoutParams) seeMoreView.getLayoutParams();
		if (footerLayoutParams != null) {
			if (isPortrait) {
				// Width is half the screen height plus twice the see-more dimension. Example: a
				// height of 1920 and a dimension of 20 give 1000.
				footerLayoutParams.width = DisplayUtils.getScreenHeight() / 2
						+ Application.getInstance().getResources().getDimensionPixelSize(R.dimen.cy_hotimage_see_more) * 2;
				if(showHotImagesOnly){
					// In grid-only portrait the footer's bottom margin becomes 60 dp; landscape
					// always uses 30 dp.
					footerLayoutParams.setMargins(footerLayoutParams.leftMargin, footerLayoutParams.topMargin, footerLayoutParams.rightMargin, DisplayUtils.dp2px(60));
				}
			} else {
				footerLayoutParams.width = DisplayUtils.getScreenWidth() / 2
						+ Application.getInstance().getResources().getDimensionPixelSize(R.dimen.cy_hotimage_see_more) * 2;
				footerLayoutParams.setMargins(footerLayoutParams.leftMargin, footerLayoutParams.topMargin, footerLayoutParams.rightMargin, DisplayUtils.dp2px(30));
			}
		}
		// Each call adds another pre-draw listener and replaces the click listener on the footer.
		seeMoreView.getViewTreeObserver().addOnPreDrawListener(new SeeMorePreDrawListener(this, seeMoreView));
		seeMoreView.setOnClickListener(new SeeMoreClickListener(this));
	}

	/**
	 * 从详情的有序属性中取出所有图片，生成每张图片的 Bundle
	 */
	private void collectImageBundles(SimpleNewsDetail detail) {
		if (imageBundles == null) {
			return;
		}
		TreeMap<String, Object> set = detail.getOrderAttr();


		Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> entry : set.entrySet()) {
			String key = entry.getKey();
			// Only keys containing IMG are read, and the value under such a key is cast to Image.
			if (key.indexOf("IMG") > -1 && set.size() > 0) {
				if (set.containsKey(key)) {
					Image image = (Image) set.get(key);
					bundle = new Bundle();
					String thumb = image.getThumb();
					String imgUrl = image.getUrl();
					bundle.putString("image", imgUrl);
					bundle.putString("text", image.getDesc());

					String gifUrl = image.getGifUrl();
					Boolean isGif = false;
					// 有gif
					if (gifUrl != null && gifUrl.length() > 0) {
						bundle.putString("gifUrl", gifUrl);
						isGif = true;
					}
					String compressUrl = image.getCompressUrl();
					// If there is no compressed URL, the Bundle stores the plain URL, and the
					// local is cleared so thumb and thumbshare below do not use it.
					if (compressUrl != null && compressUrl.length() > 0) {
						bundle.putString("compressUrl", compressUrl);
					} else {
						bundle.putString("compressUrl", imgUrl);
						compressUrl = null;
					}
					String origUrl = image.getOrigUrl();
					// A GIF still stores its original URL, but the local is cleared so the share
					// thumbnail never uses a GIF original. Without an original, the GIF URL or the
					// plain URL is stored instead.
					if (origUrl != null && origUrl.length() > 0) {
						bundle.putString("origUrl", origUrl);
						if (isGif) {
							origUrl = null;
						}
					} else if (gifUrl != null && gifUrl.length() > 0) {
						bundle.putString("origUrl", gifUrl);
						origUrl = null;
					} else {
						bundle.putString("origUrl", imgUrl);
						origUrl = null;
					}

					// The thumb falls back from the server thumb to the real compressed URL to the
					// plain URL. Example: no thumb, compressed C and plain U give thumb C.
					if (thumb != null && thumb.trim().length() > 0) {
						bundle.putString("thumb", thumb);
					} else if (compressUrl != null && compressUrl.trim().length() > 0) {
						bundle.putString("thumb", compressUrl);
					} else {
						bundle.putString("thumb", imgUrl);
					}

					// The share thumbnail uses a non-GIF original only on Wi-Fi; otherwise the
					// compressed URL, otherwise the plain URL.
					if (NetStatusReceiver.isWifi() && !isGif && origUrl != null && origUrl.length() > 0) {
						bundle.putString("thumbshare", origUrl);
					} else if (compressUrl != null && compressUrl.length() > 0) {
						bundle.putString("thumbshare", compressUrl);
					} else {
						bundle.putString("thumbshare", imgUrl);
					}

					imageBundles.add(bundle);
				}
			}
		}
		collectThumbUrls();
	}

	private void collectThumbUrls() {
		Bundle bundle = new Bundle();
		// An empty or null list returns before clearing, so the lists from the previous load stay
		// in place.
		if (imageBundles == null || imageBundles.size() <= 0) {
			return;
		}
		thumbShareUrls.clear();
		thumbUrls.clear();
		for (int i = 0; i < imageBundles.size(); i++) {
			bundle = imageBundles.get(i);
			String thumbUrl = bundle.getString("thumb");
			String thumShareUrl = bundle.getString("thumbshare");
			// Skips any image missing either value, keeping the two lists the same length and
			// aligned by index.
			if (thumbUrl == null || thumbUrl.length() <= 0 || thumShareUrl == null || thumShareUrl.length() <= 0) {
				continue;
			}
			thumbUrls.add(thumbUrl);
			thumbShareUrls.add(thumShareUrl);
		}
	}

}
