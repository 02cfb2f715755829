/*
 * Forwards each ChannelSource call to the wrapped source unchanged; only getExtra adds anything,
 * extending the wrapped source's extra on each call.
 */
package com.tencent.reading.rss.channels.source;

import android.content.Context;
import android.util.Base64;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * 对ChannelSource封装, 在extra后附加当前登录用户的编码标识
 */
public class ChannelDecorator implements ChannelSource {

    private ChannelSource delegate;

    public ChannelDecorator(ChannelSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public Channel getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getSourceKey() {
        return delegate.getSourceKey();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public ChannelSource getFallback() {
        return delegate.getFallback();
    }

    @Override
    public String getExtra() {
        // The user is read on every call, so logging in or out changes the extra without
        // rebuilding the decorator. NO_PADDING and NO_WRAP leave no trailing '=' or line break,
        // and the encoded text is appended with no separator; a 3-byte identifier becomes 4
        // characters.
        String extra = delegate.getExtra();
        UserInfo info = AccountManager.getInstance().getUserInfo();
        return info.isAvailable() ? extra + new String(Base64.encode(info.getEncodeUinOrOpenid().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP))
                : extra;
    }
}
