/*
 * Bottom controller card for an immersive video. It inflates a layout that holds a function bar, a
 * media view and a seek bar, and passes the item and channel data down to them. Call
 * setChannelItem before setItem, because setItem hands the media view whatever channelItem is set
 * at that moment. Playback position appears on the seek bar scaled to 0–1000. Controller mode 0
 * shows the card and calls the bar's like action with two false flags, and mode 1 makes the card
 * invisible.
 */
package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.readingplus.R;

public class ReadinjoyBottomCard extends BaseConstraintLayoutView {

    protected SeekBar progressBar;
    protected RssCatListItem channelItem;
    protected ImmersiveVideoFuntionBar functionBar;
    protected ImmersiveVideoMediaView mediaView;
    protected String channelId;

    public ReadinjoyBottomCard(Context context) {
        super(context);
    }

    public ReadinjoyBottomCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadinjoyBottomCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        // The layout comes from the overridable getLayoutId, and whichever layout it returns must
        // contain the three IDs below.
        inflate(getContext(), getLayoutId(), this);
        functionBar = (ImmersiveVideoFuntionBar) findViewById(R.id.readinjoy_bottomcard_funtionbar);
        mediaView = (ImmersiveVideoMediaView) findViewById(R.id.readinjoy_bottomcard_media);
        progressBar = (SeekBar) findViewById(R.id.readinjoy_bottomcard_progress);
        // 1000 steps give per-mille resolution, which matches the scaling in setImmersiveProgress.
        progressBar.setMax(1000);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setListeners() {

    }

    public void setItem(Item item) {
        this.item = item;
        if (functionBar != null) functionBar.setItem(item);
        if (mediaView != null) {
            // channelItem is read now, so a later setChannelItem does not reach the media view
            // until the next setItem.
            mediaView.setCatItem(channelItem);
            mediaView.setItem(item);
        }
        setVisibility(VISIBLE);
    }

    public void setChannelItem(RssCatListItem channelItem) {
        this.channelItem = channelItem;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        if (functionBar != null) functionBar.setChannelId(channelId);
    }

    public void setControllerMode(int mode) {
        // Mode values other than 0 and 1 change nothing.
        if (0 == mode) {
            setVisibility(VISIBLE);
            if (functionBar != null) functionBar.performLikeAction(false, false);
        } else if (1 == mode) {
            setVisibility(INVISIBLE);
        }
    }

    public void resetProgress() {
        if (progressBar != null) progressBar.setProgress(0);
    }

    /**
     * 更新播放进度条
     * @param curPos 当前进度
     * @param duration 总时长
     */
    public void setImmersiveProgress(long curPos, long duration) {
        long progress = 0;
        if (duration > 0) {
            // Long arithmetic keeps the product from overflowing. For example, curPos 30000 and
            // duration 120000 give 30000*1000/120000 = 250, which is a quarter of the bar.
            progress = curPos * 1000 / duration;
        }
        // A position of 0 leaves the bar where it is, so resetProgress is the way to clear it.
        if (0 != curPos) {
            progressBar.setProgress((int) progress);
        }
    }

    public ImmersiveVideoFuntionBar getImmersiveVideoFuntionBar() {
        return functionBar;
    }

    public int getLayoutId() {
        return R.layout.widget_readinjoy_video_controller_bottomcard;
    }
}
