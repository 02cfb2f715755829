/*
 * Shows a media account's home page: a header with the account's details, a recommendation card
 * and one swipeable tab per content type the account has. The channel description comes from the
 * launching URI, filled out from a header object cached on disk, and initTabs turns its article,
 * video, Q&A and weibo counts into tabs before selectInitialTab picks the starting one from the
 * "from" source. Intent data is read by a task handed to TaskExecutor. While alive the activity
 * listens to SubscriptionManager and to local "update_favor_status" broadcasts; both are
 * registered in onCreate and removed in onDestroy.
 */
package com.tencent.reading.mediacenter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.reading.mediacenter.manager.info.MediaInfo;
import com.tencent.reading.mediacenter.manager.tab.MediaChannel;
import com.tencent.reading.mediacenter.manager.tab.MediaChannelFactory;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssSubItem;
import com.tencent.reading.mrcard.card.MediaCardBinder;
import com.tencent.reading.mrcard.card.MediaRecommendCard;
import com.tencent.reading.mrcard.card.MediaRecommendCardImpl;
import com.tencent.reading.rss.channels.channel.ChannelManager;
import com.tencent.reading.subscription.manager.SubscriptionEvent;
import com.tencent.reading.subscription.manager.SubscriptionListener;
import com.tencent.reading.subscription.manager.SubscriptionManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.readingplus.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MediaCenterActivity extends BasePersonCenterActivity implements SubscriptionListener {

    static HashMap<String, Integer> tabIndexByName = new HashMap();
    MediaInfo mediaInfo;
    RssCatListItem channelItem;

    /**
     * Created in initRecommendCard, then released and cleared in onDestroy.
     */
    private MediaRecommendCard<RssSubItem> mediaRecommendCard;
    boolean isLoaded = false;
    boolean isRefreshing = false;
    private boolean isSelf = false;
    private boolean isTabsReady = false;
    /**
     * Number of pager pages, taken from the adapter once tabs are built.
     */
    private int pageCount = 0;

    private BroadcastReceiver favorStatusReceiver = new FavorStatusReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_center_activity_layout);
        setupViews();
        // Paired with unregisterFavorReceiver in onDestroy.
        registerFavorReceiver();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setup();
        titleBar.bind();
    }

    @Override
    protected void fetchIntentData() {
        Intent intent = getIntent();
        // IntentLoadTask reads the intent inside a task run by TaskExecutor rather than inline.
        IntentLoadTask task = new IntentLoadTask(this, "MediaCenterActivity", intent);
        TaskExecutor.submit(task, 1);
    }

    @Override
    protected void bindListeners() {
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        statusView.getOrInitErrorLayout().setOnClickListener(new ErrorClickListener(this));
        // The subscribe view may be absent, so its listener is only set when it exists.
        if (subscribeView != null) {
            subscribeView.setSubscribeClickListener(new SubscribeClickListener(this));
        }

        this.titleBar.setOnRightBtnClickListener(new RightBtnClickListener(this));
        this.headerView.setOnIntroExpandListener(new IntroExpandListener(this));
        super.bindListeners();
    }

    private void reportChannelClick(int position) {
        if (channelManager != null) {
            List<MediaChannel> channels = channelManager.getChannels();
            // Positions at or past the channel count are ignored, as is an empty or absent channel
            // list.
            if (!CollectionUtils.isEmpty(channels) && position < channels.size()) {
                MediaChannel channel = channels.get(position);
                if (channel != null) {
                    ChannelManager.getInstance().onChannelClicked(channel.getChannelId());
                }
            }
        }
    }

    private void registerFavorReceiver() {
        SubscriptionManager.getInstance().addListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(favorStatusReceiver, new IntentFilter("update_favor_status"));
    }

    private void unregisterFavorReceiver() {
        SubscriptionManager.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favorStatusReceiver);
    }

    final void updateIsSelf() {
        // The media info's own flag decides when present; without it, a viewer who is not a guest
        // is treated as the account's owner.
        if (this.mediaInfo != null) {
            this.isSelf = this.mediaInfo.isSelf();
        } else {
            this.isSelf = !this.isGuest;
        }

        // The header is only switched into self mode here, never back.
        if (this.isSelf) {
            this.headerView.setIsSelf();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void doNothing() {
    }

    @Override
    public void showErrorStatus() {
        if (statusView != null) {
            this.statusView.setStatus(2);
        }
    }

    @Override
    public void initTabs() {
        // tabsStarted makes the setup run only once, however often this is called.
        if (!this.tabsStarted) {
            this.tabsStarted = true;
            if (this.channelManager != null) {
                if (this.channelItem != null) {
                    // Tabs follow a fixed order of articles, videos, Q&A and weibo, each added
                    // only when its count is positive; an account with articles and Q&A but no
                    // videos gets two tabs, with Q&A at index 1.
                    List<MediaChannel> channels = new ArrayList();
                    if (this.channelItem.articleCount > 0) {
                        channels.add(MediaChannelFactory.createChannel(this, 0));
                    }

                    if (this.channelItem.videoCount > 0) {
                        channels.add(MediaChannelFactory.createChannel(this, 1));
                    }

                    if (this.channelItem.qaCount > 0) {
                        channels.add(MediaChannelFactory.createChannel(this, 3));
                    }

                    if (this.channelItem.weiboCount > 0) {
                        channels.add(MediaChannelFactory.createChannel(this, 6));
                    }

                    if (channels.size() > 0) {
                    }

                    this.channelManager.setChannels(channels);
                    this.channelManager.setChannelInfo(this.channelItem);
                }

                if (this.channelManager != null) {
                    this.channelManager.setGuest(this.isGuest);
                }

                this.channelManager.setCallback(new ChannelCallback(this));
            }

            this.pagerAdapter = new MediaPagerAdapter(this.channelManager.getFragments());
            this.viewPager.setAdapter(this.pagerAdapter);
            // Keeps up to four pages on either side of the current one alive instead of rebuilding
            // them on swipes.
            this.viewPager.setOffscreenPageLimit(4);
            // Runs after the adapter is set, because it reads pagerAdapter.getCount() and moves
            // viewPager.
            this.selectInitialTab();
            if (this.channelManager != null) {
                this.updateTabsVisibility(true);
            }

            setupTabStrip();
            this.pageCount = this.pagerAdapter.getPageCount();

            // Every page is initialised up front with its own index and the total count.
            for (int i = 0; i < this.pageCount; ++i) {
                this.initPage(i, this.pageCount);
            }

            afterTabsSetup();
            // The remaining setup is posted to run 500 ms later.
            Application.getInstance().postDelayed(new DelayedInitTask(this), 500L);
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    final String getOpenId() {
        // Empty when no channel item has been set yet.
        return this.channelItem != null ? this.channelItem.getOpenid() : "";
    }

    @Override
    protected String getChannelId() {
        return this.channelItem != null ? this.channelItem.getChlid() : "";
    }

    private void loadChannelFromIntent(Intent i) {
        String id = "";
        String name = "";
        String openId = "";
        // An item already present, for example one given through setChannelItem, is kept; a
        // placeholder is built from the URI only when none exists.
        if (this.channelItem == null) {
            if (i != null) {
                Uri data = i.getData();
                if (data != null) {
                    // Uri.getQueryParameter returns null for an absent parameter, so a missing id,
                    // name, uin or from replaces the empty default with null.
                    id = data.getQueryParameter("id");
                    name = data.getQueryParameter("name");
                    openId = data.getQueryParameter("uin");
                    this.fromSource = data.getQueryParameter("from");
                    this.hasIntentData = true;
                }
            }

            this.channelItem = new RssCatListItem();
            this.channelItem.setChlid(id);
            this.channelItem.setChlname(name);
            this.channelItem.setUin(openId);
            // Marked empty because only the id, name and uin are filled in.
            this.channelItem.setEmpty(true);
        }

        // Cached values then fill whichever fields are still blank.
        this.mergeChannelInfo(this.readCachedChannel());
    }

    private RssCatListItem readCachedChannel() {
        RssCatListItem result = null;

        try {
            // The cache file name joins the media directory, channel id, open id and the suffix
            // header; id 12 and open id ab give the directory followed by 12abheader.
            File cachedFile = new File(AppDirs.rssMediaDir + this.channelItem.getChlid() + this.channelItem.getOpenid() + "header");
            // The canonical-path check turns down ids whose segments resolve outside the media
            // directory, and a missing file also gives null.
            if (isInsideDir(cachedFile, AppDirs.rssMediaDir) && cachedFile.exists()) {
                // A read failure or an object of another type lands in the catch and leaves the
                // result null.
                result = (RssCatListItem) FileUtils.readObject(cachedFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static boolean isInsideDir(File file, String dir) throws IOException {
        // Both paths are canonicalised so .. segments and links are resolved before the
        // comparison.
        String base = new File(dir == null ? "" : dir).getCanonicalPath();
        // The trailing separator stops a sibling such as /data/media2 from matching base
        // /data/media; /data/media/../x becomes /data/x and fails the test.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    private void mergeChannelInfo(RssCatListItem cachedChannel) {
        // Fields already set on the current item win: a cached value is copied only into a field
        // that is empty, so a name from the URI survives while a cached icon fills a blank one.
        if (cachedChannel != null) {
            if (StringUtils.isEmpty(this.channelItem.getChlname())) {
                this.channelItem.setChlname(cachedChannel.getChlname());
            }

            if (StringUtils.isEmpty(this.channelItem.getWechat())) {
                this.channelItem.setWechat(cachedChannel.getWechat());
            }

            if (StringUtils.isEmpty(this.channelItem.getIcon())) {
                this.channelItem.setIcon(cachedChannel.getIcon());
            }

            if (StringUtils.isEmpty(this.channelItem.getSubCount())) {
                this.channelItem.setSubCount(cachedChannel.getSubCount());
            }

            if (StringUtils.isEmpty(this.channelItem.getReadCount())) {
                this.channelItem.readCount = cachedChannel.getReadCount();
            }

            if (StringUtils.isEmpty(this.channelItem.getDesc())) {
                this.channelItem.setDesc(cachedChannel.getDesc());
            }

            if (StringUtils.isEmpty(this.channelItem.getIntro())) {
                this.channelItem.setIntro(cachedChannel.getIntro());
            }

            if (StringUtils.isEmpty(this.channelItem.getColCount())) {
                this.channelItem.colCount = cachedChannel.getColCount();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshSubscriptionState() {
        // Without media info there is no id to look up, so the subscribe view is left unchanged.
        if (mediaInfo != null) {
            this.updateSubscribeView(SubscriptionManager.getInstance().getSubscribeState(mediaInfo.getId()), SubscriptionManager.getInstance().getSubscribeType(mediaInfo.getId()));
        }

    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.channelManager != null) {
            this.channelManager.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        // Media info and the recommendation card are released before the base class tears down;
        // the card field is also cleared so no later call reaches the released card.
        if (this.mediaInfo != null) {
            this.mediaInfo.release();
        }

        this.unregisterFavorReceiver();
        if (this.mediaRecommendCard != null) {
            this.mediaRecommendCard.release();
            this.mediaRecommendCard = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.quitActivity();
    }

    public void setChannelItem(RssCatListItem channelItem) {
        this.channelItem = channelItem;
    }

    @Override
    protected void initRecommendCard() {
        this.mediaRecommendCard = new MediaRecommendCardImpl(this.headerView.getMediaRecommendCardView());
        // Requires mediaInfo to be non-null, since its recommendation info is read without a
        // check.
        MediaCardBinder.bind(this, this.headerView, this.mediaRecommendCard, this.channelItem, this.mediaInfo.getRecommendInfo());
    }

    @Override
    protected void applyChannelItem() {
        this.updateChannelView(this.channelItem);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sliding is turned off in every orientation other than portrait, before the base class
        // handles the change.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.disableSlide(false);
        } else {
            this.disableSlide(true);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public boolean isPageSlidable() {
        return this.pageSlidable;
    }

    @Override
    public void onSubscriptionChanged(SubscriptionEvent event) {
        // Events of type 2 are ignored; any other subscription change re-reads the subscribe
        // state.
        if (event.getType() != 2) {
            this.refreshSubscriptionState();
        }

    }

    @Override
    protected void refreshHeader() {
        super.refreshHeader();
        this.titleBar.invalidate();
    }

    @Override
    protected void onHeaderScrolled(float ratio, float scrollY) {
    }

    @Override
    protected void selectInitialTab() {
        // Starts from tab 0; the branches below move it only when the from source names another
        // tab that exists.
        this.tabIndex = 0;
        if (TextUtils.equals(this.fromSource, "my_tab")) {
            // Coming from my_tab, only the click on tab 0 is reported and the pager is not moved.
            this.reportChannelClick(this.tabIndex);
        } else {
            // Counts the channels before the first whose tab name matches the Q&A name; with tabs
            // article, video and Q&A the index becomes 2, and if none matches it ends equal to the
            // channel count.
            if (TextUtils.equals(this.fromSource, "from_qa") && this.channelItem.qaCount > 0L) {
                Iterator<MediaChannel> iterator = this.channelManager.getChannels().iterator();

                // count tabs up to the Q&A one
                while (iterator.hasNext()) {
                    MediaChannel channel = iterator.next();
                    if (TextUtils.equals(channel.tabName, "MediaCenterManager_QA")) {
                        break;
                    }

                    ++this.tabIndex;
                }

                this.viewPager.setCurrentItem(this.tabIndex);
            } else if (TextUtils.equals(this.fromSource, "from_wblog") && this.channelItem.weiboCount > 0L) {
                Iterator<MediaChannel> iterator = this.channelManager.getChannels().iterator();

                // count tabs up to the weibo one
                while (iterator.hasNext()) {
                    MediaChannel channel = iterator.next();
                    if (TextUtils.equals(channel.tabName, "MediaCenterManager_Weblog")) {
                        break;
                    }

                    ++this.tabIndex;
                }

                this.viewPager.setCurrentItem(this.tabIndex);
            } else if (TextUtils.equals(this.fromSource, "video") && this.pagerAdapter.getCount() > 1) {
                if (this.channelItem.articleCount > 0L && this.channelItem.videoCount > 0L) {
                    this.tabIndex = 1;
                    this.viewPager.setCurrentItem(1);
                } else {
                    this.viewPager.setCurrentItem(0);
                    this.tabIndex = 0;
                }
            } else {
                this.viewPager.setCurrentItem(0);
                this.tabIndex = 0;
            }

            // Whichever branch chose the tab, it is reported as clicked once.
            this.reportChannelClick(this.tabIndex);
        }
    }
}
