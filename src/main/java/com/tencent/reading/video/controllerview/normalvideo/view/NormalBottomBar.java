/*
 * Builds the bottom control strip of an inline video player: a mute toggle, a progress view, a
 * definition label with a drop-down list, and a mode toggle icon. bindItem stores the VideoData in
 * the inherited videoData field and rebuilds definitionMap, which the lazily inflated definition
 * list and its click handler both read. The list is prepared and sized only on its first opening
 * after each bind. onModeChanged swaps the toggle icon, shows or hides the definition label, and
 * reapplies margins through a ConstraintSet. Each click passes a fast-click guard and then toggles
 * the list, asks the controller callback for the other mode, or flips the shared mute state.
 */
package com.tencent.reading.video.controllerview.normalvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.DefinitionListAdapter;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;
import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.model.VideoDefinition;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract.ControllerPresenter;
import com.tencent.thinker.framework.core.video.player.ui.view.AbsBottomBarView;

import java.util.List;

public class NormalBottomBar extends AbsBottomBarView implements View.OnClickListener {
    protected TextView definitionTextView;
    protected IconFont voiceIcon;
    protected IconFont fullscreenIcon;
    protected DefinitionListAdapter definitionAdapter;
    protected ListView definitionListView;
    protected View bottomBgView;
    /**
     * Reset to false by bindItem so the next opening of the list re-runs prepare and refresh for
     * the new video.
     */
    protected boolean definitionListInitialized;
    /**
     * Tracks the last value applied by setDefinitionLvVisible. It stays false until the list view
     * has been inflated.
     */
    protected boolean definitionListVisible;
    /**
     * Survives adapter creation: prepareDefinitionList hands it to a newly built adapter, so a
     * selection made before the list first opened is still highlighted.
     */
    protected int selectedDefinitionIndex = -1;
    protected NormalVideoProgress progressView;

    /**
     * These icon codes are read once, when the class is initialised, so Application.getInstance()
     * must already return an instance at that point.
     */
    public static final String zoomInIconCode = Application.getInstance().getResources().getString(R.string.icon_zoomin);
    public static final String zoomOffIconCode = Application.getInstance().getResources().getString(R.string.icon_zoomoff);
    public static final String soundOnIconCode = Application.getInstance().getResources().getString(R.string.icon_soundon);
    public static final String soundOffIconCode = Application.getInstance().getResources().getString(R.string.icon_soundoff);


    public NormalBottomBar(Context context) {
        super(context);
    }

    public NormalBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findViews() {
        voiceIcon = (IconFont) findViewById(R.id.normal_bottombar_voice_lav);
        progressView = (NormalVideoProgress) findViewById(R.id.normal_bottombar_progress);
        definitionTextView = (TextView) findViewById(R.id.normal_bottombar_definition_tv);
        fullscreenIcon = (IconFont) findViewById(R.id.normal_bottombar_fullscreen_ib);
        bottomBgView = findViewById(R.id.normal_bottombar_bottom_bg);
        ViewUtils.expandTouchArea(fullscreenIcon, R.dimen.dp8);
    }

    @Override
    public void bindListeners() {
        voiceIcon.setOnClickListener(this);
        fullscreenIcon.setOnClickListener(this);
        definitionTextView.setOnClickListener(this);
    }

    /** The item of the bound video, which the mode-switch report names. */
    public void setItemData(Item data) {
        // Without bound video data the item is dropped, and the mode-switch report then names a
        // null item.
        if (videoData != null) {
            videoData.item = data;
        }
    }

    @Override
    public void bindItem(VideoData item) {
        videoData = item;
        // The map is rebuilt before the label visibility and progress view are updated. The list
        // flag is cleared last, so the next toggle re-sizes the list for this video.
        updateDefinitionMap(item);
        updateDefinitionTextVisibility(true, false);
        updateVoiceIcon(PlayerAudioState.isMuted());
        progressView.bindItem(item);
        definitionListInitialized = false;
    }

    @Override
    public void resetState() {
        // Hides the list before the base reset runs, so an open definition drop-down does not
        // outlive the reset.
        setDefinitionLvVisible(false);
        super.resetState();
    }

    @Override
    public boolean onModeChanged(int mode) {
        // The base result is returned unchanged. The branches below read the inherited state field
        // after the base call has run.
        boolean goingOn = super.onModeChanged(mode);
        if (mode == 1) {
            fullscreenIcon.setIconCode(zoomOffIconCode, zoomOffIconCode);
            // With (true, false) the label is shown only while state is 1.
            updateDefinitionTextVisibility(true, false);
        } else if (mode == 0) {
            fullscreenIcon.setIconCode(zoomInIconCode, zoomInIconCode);
            // With playerIdle false the label is always GONE in mode 0, and an open list is hidden
            // with it.
            updateDefinitionTextVisibility(false, false);
            setDefinitionLvVisible(false);
        }
        updateLayoutForMode(mode);
        return goingOn;
    }

    /**
     * These are pixel sizes resolved once from dp resources when the class is initialised, one
     * pair for each layout mode used below.
     */
    public static final int smallMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp9);
    public static final int largeMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp12);
    public static final int smallTopLineOffset = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp36);
    public static final int largeTopLineOffset = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp40);


    /**
     * Any mode other than 0 or 1 leaves both values at 0, so neither constraint is touched. The
     * cloned set is still applied, which leaves the layout as it was.
     */
    protected void updateLayoutForMode(int mode) {
        int margin = 0;
        int topLineOffset = 0;
        if (mode == 1) {
            margin = largeMargin;
            topLineOffset = largeTopLineOffset;
        } else if (mode == 0) {
            margin = smallMargin;
            topLineOffset = smallTopLineOffset;
        }
        // For example, mode 1 gives the voice icon a dp12 end margin and moves the top guideline
        // to dp40 from the top.
        ConstraintSet v = new ConstraintSet();
        v.clone(this);
        if (margin > 0) {
            // 7 is the END side
            v.setMargin(R.id.normal_bottombar_voice_lav, 7, margin);
        }
        if (topLineOffset > 0) {
            v.setGuidelineBegin(R.id.normal_bottombar_top_line, topLineOffset);
        }
        v.applyTo(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped here, before any view id is checked.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.normal_bottombar_definition_tv:
                toggleDefinitionList();
                break;
            case R.id.normal_bottombar_fullscreen_ib:
                // The icon may have been hidden through setFullscreenHidden, and then a tap does
                // nothing.
                if (fullscreenIcon != null && fullscreenIcon.getVisibility() == VISIBLE) {
                    toggleControllerMode();
                }
                break;
            case R.id.normal_bottombar_voice_lav:
                // The new state is the opposite of the shared muted flag, not of this view's icon.
                setVoiceState(!PlayerAudioState.isMuted());
                break;
        }
    }

    protected void toggleControllerMode() {
        if (getControllerPresenter() != null&&getControllerPresenter().getCallback()!=null) {
            // Only modes 0 and 1 are produced: from state 1 it requests 0, and from any other
            // state it requests 1.
            int nextMode = state == 1 ? 0 : 1;
            getControllerPresenter().getCallback().onSetControllerMode(nextMode);
            // The report action is "2" when switching to mode 0 and "1" when switching to mode 1.
            // It is sent only after the callback has been invoked.
            ElementAreaReport.create().setArea("list_article").setAction(BossCommonParams.buildAction(nextMode == 0 ? "2" : "1")).setElement(ElementInfoBuilder.buildElementInfo(videoData != null ? videoData.item : null)).report();
        }
    }


    public void setVoiceState(boolean mute) {
        updateVoiceIcon(mute);
        if (getPlayerPresenter() != null) {
            getPlayerPresenter().setMute(mute);
        }
        // The icon and player are updated first, and then the mute choice is stored through
        // PlayerAudioState, the same source bindItem reads.
        PlayerAudioState.setMuted(item, mute);
    }

    protected void updateVoiceIcon(boolean muted) {
        if (voiceIcon != null) {
            String code = muted ? soundOffIconCode : soundOnIconCode;
            voiceIcon.setIconCode(code, code);
        }
    }

    public void setFullscreenHidden(boolean hidden) {
        if (fullscreenIcon != null) {
            fullscreenIcon.setVisibility(hidden ? GONE : VISIBLE);
        }
    }

    protected void updateDefinitionMap(VideoData item) {
        // A null item or an empty list leaves the previous map untouched rather than clearing it.
        if (item != null && !CollectionUtils.isEmpty(item.definitionList)) {
            definitionMap.clear();
            for (VideoDefinition vi : item.definitionList) {
                if (vi == null) {
                    continue;
                }
                // Null entries are skipped, and each remaining entry is stored under its
                // definitionKey.
                definitionMap.put(vi.definitionKey, vi);
            }
        }
    }

    protected void prepareDefinitionList() {
        // The ViewStub is inflated only once. Later calls reuse the inflated ListView and its
        // listener.
        if (definitionListView == null) {
            definitionListView = (ListView) ((ViewStub) findViewById(R.id.normal_bottombar_definition_lv)).inflate();
            definitionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the already selected row is ignored, so the current definition is
                    // never switched again to itself.
                    if (position == definitionAdapter.getSelectedIndex()) {
                        return;
                    }
                    if (position >= 0 && position < definitionAdapter.getCount()) {
                        String definition = definitionAdapter.getDefinitionKey(position);
                        // The switch goes ahead only when the key is still in definitionMap and a
                        // player presenter exists. Otherwise the list stays open and nothing
                        // changes.
                        if (!CollectionUtils.isEmpty(definitionMap)
                                && definitionMap.get(definition) != null
                                && getPlayerPresenter()!=null) {
                            definitionTextView.setText(VideoItemHelper.getDefinitionName(definition));
                            getPlayerPresenter()
                                    .switchDefinition(definitionMap.get(definition));
                            definitionAdapter.setSelectedIndex(position);
                            selectedDefinitionIndex = position;
                            setDefinitionLvVisible(false);
                        }
                    }
                }
            });
        }
        // The adapter is also built once. It starts from selectedDefinitionIndex, which
        // updateCurrentDefinition may have set earlier.
        if (definitionAdapter == null) {
            definitionAdapter = new DefinitionListAdapter(getContext());
            definitionAdapter.attachToListView(definitionListView);
            definitionAdapter.setSelectedIndex(selectedDefinitionIndex);
        }
        // Reloads the map from the presenter's current VideoData, which may differ from the one
        // passed to bindItem.
        if (getPlayerPresenter() != null) {
            updateDefinitionMap(getPlayerPresenter().getVideoData());
        }
    }

    protected void refreshDefinitionList() {
        if (!CollectionUtils.isEmpty(definitionMap) && definitionAdapter != null) {
            // At most three rows are shown. For example, five definitions with 40px rows and 1px
            // dividers give 3 * 40 + 1 * 2 = 122px.
            int visibleItemCount = definitionMap.size() > 3 ? 3 : definitionMap.size();
            int finalHeight = getResources().getDimensionPixelSize(R.dimen.video_definition_height_full)
                    * visibleItemCount;
            if (definitionListView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) definitionListView.getLayoutParams();
                // This centres the list horizontally over the label. For example, a width of 1000,
                // label right 900, list width 120, label width 60 and no padding give 1000 - 900 -
                // (120 - 60) / 2 = 70.
                int rightOffset = getWidth() - definitionTextView.getRight() - (lp.width - definitionTextView.getWidth()) / 2 - getPaddingRight();
                // A negative offset is clamped to 0, so the list is never pushed past the right
                // edge.
                lp.rightMargin = rightOffset < 0 ? 0 : rightOffset;
                lp.height = finalHeight + definitionListView.getDividerHeight()
                        * (visibleItemCount - 1);
                definitionListView.setLayoutParams(lp);
            }
            // With a single definition the label is dimmed to 0.3 and disabled, because there is
            // nothing to switch to.
            definitionTextView.setAlpha(visibleItemCount > 1 ? 1f : 0.3f);
            definitionTextView.setEnabled(visibleItemCount > 1);
            definitionAdapter.setDefinitions(VideoItemHelper.getDefinitionKeys(definitionMap));
        }
    }

    public void toggleDefinitionList() {
        // Also hides when the map is empty, so the list never opens without entries.
        if (definitionListVisible || CollectionUtils.isEmpty(definitionMap)) {
            // 隐藏
            setDefinitionLvVisible(false);
        } else {
            // 显示
            if (!definitionListInitialized) {
                // Prepare must run first: it inflates the list and creates the adapter that
                // refresh and notifyDataSetChanged below rely on.
                prepareDefinitionList();
                refreshDefinitionList();
                definitionListInitialized = true;
            }
            setDefinitionLvVisible(true);
            definitionAdapter.notifyDataSetChanged();
        }

    }

    protected void setDefinitionLvVisible(boolean visible) {
        if (definitionListView != null) {
            // INVISIBLE keeps the list's layout space. Before inflation this method does nothing,
            // not even update the flag.
            definitionListView.setVisibility(visible ? VISIBLE : INVISIBLE);
            definitionListVisible = visible;
        }
    }

    public void updateDefinitions(VideoDefinition current, List<VideoDefinition> all, boolean listChanged) {
        // The list and map are replaced only when the caller reports a change and a video is
        // bound. The current label is updated in every case.
        if (videoData != null && listChanged) {
            videoData.definitionList = all;
            updateDefinitionMap(videoData);
            refreshDefinitionList();
        }
        updateCurrentDefinition(current);
    }

    public void updateCurrentDefinition(VideoDefinition current) {
        // A null definition or one named "auto" leaves the label and selection as they were.
        if (current != null && !TextUtils.equals(current.definitionName, "auto")) {
            definitionTextView.setText(StringUtils.nullToEmpty(current.definitionName));
            updateDefinitionTextVisibility(true, false);
            if (videoData != null && !CollectionUtils.isEmpty(videoData.definitionList)) {
                // indexOf gives -1 when current is not in the list, and that -1 is passed to
                // the adapter. It is stored too for an adapter created later.
                selectedDefinitionIndex = videoData.definitionList.indexOf(current);
                if (definitionAdapter != null) {
                    definitionAdapter.setSelectedIndex(selectedDefinitionIndex);
                    definitionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The label is shown if playernotPreapred is true. Otherwise it is shown only when playerIdle
     * is true and state is 1, and hidden in every other case.
     */
    protected void updateDefinitionTextVisibility(boolean playerIdle, boolean playernotPreapred) {
        if (playernotPreapred) {
            definitionTextView.setVisibility(VISIBLE);
        } else if (!playerIdle || state != 1) {
            definitionTextView.setVisibility(GONE);
        } else {
            definitionTextView.setVisibility(VISIBLE);
        }
    }

    public void startProgressUpdates() {
        if (progressView != null) {
            progressView.resumeUpdate();
        }
    }

    public void stopProgressUpdates() {
        if (progressView != null) {
            progressView.stopProgressUpdate();
        }
    }

    public void pauseProgressUpdates() {
        if (progressView != null) {
            progressView.pauseUpdate();
        }
    }

    @Override
    public void release() {
        if (progressView != null) {
            progressView.release();
        }
    }

    @Override
    public void setControllerPresenter(ControllerPresenter controllerPresenter) {
        // The presenter is forwarded so the progress view reaches the same controller as this bar.
        super.setControllerPresenter(controllerPresenter);
        if (progressView != null) {
            progressView.setControllerPresenter(controllerPresenter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_normal_video_controller_bottombar;
    }
}
