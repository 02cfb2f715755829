/*
 * Supplies the content and channel for one channel slot: createContent hands back createFragment's
 * result, and createChannel returns the hot channel that HotChannelHelper builds. createFragment
 * first refreshes the multi-player switch state, then picks MultiBixinVideolFragment when
 * ShareConfig.enabled is set and BixinVideoFragment otherwise.
 */
package com.tencent.reading.bixin.channel;

import androidx.fragment.app.Fragment;

import com.tencent.reading.bixin.multiplayer.MultiBixinVideoSwitch;
import com.tencent.reading.bixin.multiplayer.MultiBixinVideolFragment;
import com.tencent.reading.bixin.video.common.ShareConfig;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.rss.channels.channel.Channel;

public class BixinChannelProvider extends ChannelProvider {
    @Override
    public Object createContent() {
        return createFragment();
    }

    @Override
    public Channel createChannel() {
        return HotChannelHelper.createHotChannel();
    }


    /**
     * Each call builds a new fragment instance.
     */
    public Fragment createFragment() {
        MultiBixinVideoSwitch.refreshMultiPlayerState();
        if (ShareConfig.enabled) {
            return new MultiBixinVideolFragment();
        }
        return new BixinVideoFragment();

    }
}
