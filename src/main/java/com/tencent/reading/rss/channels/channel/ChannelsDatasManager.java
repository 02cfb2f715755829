package com.tencent.reading.rss.channels.channel;

import android.text.TextUtils;

import com.tencent.reading.house.model.City;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.channels.support.ChannelDataStore;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.SpUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 频道数据的中心：全部频道、用户选中的频道（频道条上的顺序）和最近删掉的频道，
 * 选中列表的增删改都在这里完成、落盘并通知监听者。
 */
public class ChannelsDatasManager {

    private static final String TAG = "ChannelsDatasManager";
    private static final String KEY_INTELLIGENT_GUIDE = "channel_intelligent_guide_shown";
    private static final String KEY_INTELLIGENT_SWITCH = "SP_KEY_FOR_INTELLIGENT";
    private static final String MY_SUB_CHANNEL_ID = "kb_news_sub";

    private static volatile ChannelsDatasManager sInstance;

    private final List<Channel> allChannels = new ArrayList<Channel>();
    private final ArrayList<Channel> selectedChannels = new ArrayList<Channel>();
    private final List<Channel> recentChannels = new ArrayList<Channel>();
    private final List<ChannelDataListener> dataListeners = new CopyOnWriteArrayList<ChannelDataListener>();
    private final List<ChannelChangeListener> changeListeners = new CopyOnWriteArrayList<ChannelChangeListener>();

    private ChannelsDatasManager() {
        load();
    }

    public static ChannelsDatasManager getInstance() {
        if (sInstance == null) {
            synchronized (ChannelsDatasManager.class) {
                if (sInstance == null) {
                    sInstance = new ChannelsDatasManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean isIntelligentGuideShown() {
        return SpUtils.getBoolean(Application.getInstance(), KEY_INTELLIGENT_GUIDE, false);
    }

    public static void markIntelligentGuideShown() {
        SpUtils.putBoolean(Application.getInstance(), KEY_INTELLIGENT_GUIDE, true);
    }

    /**
     * 全部频道先读本地保存的，没有时读 assets 里的默认配置；选中列表没有保存过时取全部频道里标为选中的。
     */
    private synchronized void load() {
        allChannels.clear();
        selectedChannels.clear();

        ChannelList stored = ChannelDataStore.readAllChannels();
        if (stored == null || stored.getChannellist().isEmpty()) {
            stored = ChannelDataStore.loadChannelsFromAssets();
        }
        if (stored != null) {
            allChannels.addAll(stored.getChannellist());
        }

        ArrayList<Channel> selected = ChannelDataStore.readSelectedChannels();
        if (selected != null && !selected.isEmpty()) {
            for (Channel channel : selected) {
                // 以全部频道里的对象为准，这样两边的状态是同一份
                Channel known = find(allChannels, channel.getServerId());
                selectedChannels.add(known != null ? known : channel);
            }
        } else {
            for (Channel channel : allChannels) {
                if (channel.isSelected()) {
                    selectedChannels.add(channel);
                }
            }
        }
        for (Channel channel : allChannels) {
            channel.setIsSelected(false);
        }
        for (Channel channel : selectedChannels) {
            channel.setIsSelected(true);
        }
    }

    public synchronized void refresh() {
        load();
        for (ChannelDataListener listener : dataListeners) {
            listener.onChannelUpdated(true, null, -1, true);
        }
    }

    /**
     * 用服务端下发的列表替换全部频道。已选频道里服务端不再下发的被去掉。
     * 拉取结束后发出 ChannelListLoadEvent，带上是否有没选的新频道（首页据此显示新频道引导）。
     *
     * @return 列表有变化时为 true
     */
    public synchronized boolean updateChannels(ChannelList channelList) {
        if (channelList == null || channelList.getChannellist().isEmpty()) {
            return false;
        }
        List<Channel> fresh = channelList.getChannellist();
        if (fresh.equals(allChannels)) {
            postLoaded();
            return false;
        }
        ArrayList<Channel> selected = new ArrayList<Channel>();
        for (Channel old : selectedChannels) {
            Channel channel = find(fresh, old.getServerId());
            if (channel != null) {
                selected.add(channel);
            }
        }
        if (selected.isEmpty()) {
            for (Channel channel : fresh) {
                if (channel.isSelected()) {
                    selected.add(channel);
                }
            }
        }
        for (Channel channel : fresh) {
            channel.setIsSelected(selected.contains(channel));
        }
        allChannels.clear();
        allChannels.addAll(fresh);
        selectedChannels.clear();
        selectedChannels.addAll(selected);
        ChannelDataStore.writeAllChannels(channelList);
        saveSelected();
        // 后台任务里换了列表，打开着的频道管理页回主线程再重排它的格子
        Application.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (ChannelDataListener listener : dataListeners) {
                    listener.onChannelUpdated(true, null, -1, true);
                }
            }
        });
        postLoaded();
        return true;
    }

    private void postLoaded() {
        boolean hasNewChannel = false;
        for (Channel channel : allChannels) {
            hasNewChannel |= channel.isNew() && !channel.isSelected();
        }
        final ChannelListLoadEvent event = new ChannelListLoadEvent(0, hasNewChannel);
        // 列表在后台任务里更新，事件回主线程再发：后台线程发事件时，总线会在那个线程上一并送出主线程
        // 同时发的事件，频道条就在后台线程改 View 而抛错，总线从此不再送出任何事件。
        Application.getInstance().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().postSticky(event);
            }
        });
    }

    /**
     * 频道条上的频道，按顺序。
     */
    public synchronized List<Channel> getChannels() {
        return new ArrayList<Channel>(selectedChannels);
    }

    /**
     * 某一类的全部频道（包括没选的）。
     */
    public synchronized List<Channel> getChannels(ChannelType type) {
        List<Channel> result = new ArrayList<Channel>();
        for (Channel channel : allChannels) {
            if (type == ChannelType.format(channel.type)) {
                result.add(channel);
            }
        }
        return result;
    }

    public List<Channel> getChannelsByType(ChannelType type) {
        return getChannels(type);
    }

    /**
     * 已选频道里属于某一类的。
     */
    public synchronized List<Channel> getTypedChannels(ChannelType type) {
        List<Channel> result = new ArrayList<Channel>();
        for (Channel channel : selectedChannels) {
            if (type == ChannelType.format(channel.type)) {
                result.add(channel);
            }
        }
        return result;
    }

    public List<Channel> getChannelList() {
        return getChannels();
    }

    public List<Channel> getSelectedChannels() {
        return getChannels();
    }

    public List<Channel> getSubChannels() {
        return getChannels();
    }

    /**
     * @param selectedOnly true 时只要已选的频道，false 时是全部频道
     */
    public synchronized List<Channel> getSubChannels(boolean selectedOnly) {
        return selectedOnly ? getChannels() : new ArrayList<Channel>(allChannels);
    }

    /**
     * 最近从频道条上删掉的频道，最近的在前。
     */
    public synchronized List<Channel> getRecentChannels() {
        return new ArrayList<Channel>(recentChannels);
    }

    public Channel getMySubChannel() {
        return getChannel(MY_SUB_CHANNEL_ID);
    }

    /**
     * 先在已选频道里找，再在全部频道里找。
     */
    public synchronized Channel getChannel(String serverId) {
        Channel channel = find(selectedChannels, serverId);
        return channel != null ? channel : find(allChannels, serverId);
    }

    public Channel getChannelById(String channelId) {
        return getChannel(channelId);
    }

    public Channel findChannel(String serverId) {
        return getChannel(serverId);
    }

    /**
     * 按服务端 id 找频道，也认 getRealServerId。
     */
    public synchronized Channel getChannelByServerId(String serverId) {
        Channel channel = getChannel(serverId);
        if (channel != null || TextUtils.isEmpty(serverId)) {
            return channel;
        }
        for (Channel c : allChannels) {
            if (serverId.equals(c.getRealServerId())) {
                return c;
            }
        }
        return null;
    }

    public String getChannelId(String serverId) {
        Channel channel = getChannelByServerId(serverId);
        return channel != null ? channel.getServerId() : null;
    }

    public String getChannelNameById(String channelId) {
        Channel channel = getChannel(channelId);
        return channel != null && channel.getChannelName() != null ? channel.getChannelName() : "";
    }

    public String getCurrentChannelId() {
        return HomeContentManager.getCurrentChannelId();
    }

    public synchronized boolean containsChannel(String serverId) {
        return find(allChannels, serverId) != null || find(selectedChannels, serverId) != null;
    }

    public boolean isChannelAvailable(String serverId) {
        return containsChannel(serverId);
    }

    public synchronized boolean isChannelSelected(String serverId) {
        return find(selectedChannels, serverId) != null;
    }

    public boolean isSubscribed(String serverId) {
        return isChannelSelected(serverId);
    }

    public boolean isOpen(String serverId) {
        return isChannelSelected(serverId);
    }

    public SelectionErr select(String serverId, boolean selected) {
        if (selected) {
            return addChannel(serverId);
        }
        Channel channel = getChannel(serverId);
        return channel != null ? deleteChannel(channel) : SelectionErr.NOT_FOUND;
    }

    /**
     * 检查能否切到位置 index 上的频道 channelId。
     */
    public synchronized SelectionErr validateSelection(String channelId, int index) {
        if (index < 0 || index >= selectedChannels.size()) {
            return SelectionErr.INVALID_INDEX;
        }
        if (!TextUtils.equals(channelId, selectedChannels.get(index).getServerId())) {
            return SelectionErr.NOT_SELECTED;
        }
        return SelectionErr.SUC;
    }

    public SelectionErr addChannel(String serverId) {
        Channel channel;
        int position;
        synchronized (this) {
            channel = find(allChannels, serverId);
            if (channel == null) {
                return SelectionErr.NOT_FOUND;
            }
            if (find(selectedChannels, serverId) != null) {
                return SelectionErr.ALREADY_SELECTED;
            }
            if (beforeChange(channel)) {
                return SelectionErr.NOT_SELECTED;
            }
            channel.setIsSelected(true);
            selectedChannels.add(channel);
            recentChannels.remove(channel);
            position = selectedChannels.size() - 1;
            saveSelected();
        }
        for (ChannelChangeListener listener : changeListeners) {
            listener.onChannelSelectChanged(true, channel, position, true);
        }
        for (ChannelDataListener listener : dataListeners) {
            listener.onChannelUpdated(true, channel, position, true);
        }
        return SelectionErr.SUC;
    }

    /**
     * 从频道条上删掉频道；最后一个频道不能删。
     */
    public SelectionErr deleteChannel(Channel channel) {
        int position;
        synchronized (this) {
            position = channel != null ? selectedChannels.indexOf(channel) : -1;
            if (position < 0) {
                return SelectionErr.NOT_SELECTED;
            }
            if (selectedChannels.size() <= 1) {
                return SelectionErr.LAST_CHANNEL;
            }
            if (beforeChange(channel)) {
                return SelectionErr.NOT_SELECTED;
            }
            Channel removed = selectedChannels.remove(position);
            removed.setIsSelected(false);
            recentChannels.remove(removed);
            recentChannels.add(0, removed);
            saveSelected();
        }
        for (ChannelChangeListener listener : changeListeners) {
            listener.onChannelSelectChanged(false, channel, position, true);
        }
        for (ChannelDataListener listener : dataListeners) {
            listener.onChannelUpdated(true, channel, position, true);
        }
        return SelectionErr.SUC;
    }

    public void moveChannel(Channel channel, int toPosition) {
        int from;
        synchronized (this) {
            from = selectedChannels.indexOf(channel);
            if (from < 0 || toPosition < 0 || toPosition >= selectedChannels.size()) {
                return;
            }
            selectedChannels.add(toPosition, selectedChannels.remove(from));
            saveSelected();
        }
        for (ChannelChangeListener listener : changeListeners) {
            listener.onChannelMoved(channel, from, toPosition, true);
        }
        for (ChannelDataListener listener : dataListeners) {
            listener.onChannelMoved(channel, from, toPosition, true);
        }
    }

    /**
     * 这些频道已经给用户看过，不再算新频道。
     */
    public synchronized void markNewChannels(ChannelType type, Collection<String> channelIds) {
        if (channelIds == null || channelIds.isEmpty()) {
            return;
        }
        for (Channel channel : getChannels(type)) {
            if (channelIds.contains(channel.getServerId())) {
                channel.setNew(false);
            }
        }
        ChannelList list = new ChannelList();
        list.getChannellist().addAll(allChannels);
        ChannelDataStore.writeAllChannels(list);
    }

    /**
     * 打开频道 chlid：没选的先加到频道条上，再设为当前频道。
     */
    public void openChannel(String fromChannelId, String chlid) {
        Channel channel = getChannel(chlid);
        if (channel == null) {
            LogUploader.error(TAG, "openChannel: no channel " + chlid + " from " + fromChannelId);
            return;
        }
        if (!isChannelSelected(chlid)) {
            addChannel(chlid);
        }
        for (ChannelChangeListener listener : changeListeners) {
            listener.onSetDefaultSelected(channel, true);
        }
    }

    /**
     * 换肤后的提示：mode 是换肤方式，msg 是给用户看的文字。
     */
    public void switchChannel(String mode, String msg) {
        LogUploader.info(TAG, "switchChannel mode=" + mode);
        if (!TextUtils.isEmpty(msg)) {
            TipsToaster.getInstance().showDefault(msg);
        }
    }

    public void updateSkin(String toastString, String skinName) {
        LogUploader.info(TAG, "updateSkin " + skinName);
        if (!TextUtils.isEmpty(toastString)) {
            TipsToaster.getInstance().showDefault(toastString);
        }
    }

    /**
     * Stored as an int under the key the channel page and the filters read; 1 means on.
     */
    public void saveIntelligentSwitch(int state) {
        SharedPrefsHelper.putInt(KEY_INTELLIGENT_SWITCH, state);
    }

    // ---- 城市频道 ----

    public boolean isValidCity(City city) {
        return city != null && !TextUtils.isEmpty(city.getCityname()) && containsCity(city);
    }

    public synchronized boolean containsCity(City city) {
        return findCity(allChannels, city) != null;
    }

    public synchronized boolean isCitySelected(City city) {
        return findCity(selectedChannels, city) != null;
    }

    public synchronized Channel getFirstCityChannel() {
        List<Channel> cities = getTypedChannels(ChannelType.LOCAL_CHANNEL);
        return cities.isEmpty() ? null : cities.get(0);
    }

    /**
     * 定位到新城市后，之前按定位结果拉取的频道列表不再算数。
     */
    public void resetLocatedChannel() {
        ChannelDataStore.setHasLocationAfterReqChannels(false);
    }

    /**
     * 把频道条上的 channel 换成 city 对应的城市频道。
     *
     * @return 换上的城市频道的位置；没有这个城市的频道时为 -1
     */
    public int getCityChannelOrder(Channel channel, City city) {
        Channel cityChannel;
        synchronized (this) {
            cityChannel = findCity(allChannels, city);
        }
        if (cityChannel == null) {
            return -1;
        }
        if (isChannelSelected(cityChannel.getServerId())) {
            synchronized (this) {
                return selectedChannels.indexOf(cityChannel);
            }
        }
        return replaceCityChannel(channel, cityChannel);
    }

    public int replaceCityChannel(Channel oldChannel, Channel newChannel) {
        int index;
        synchronized (this) {
            index = oldChannel != null ? selectedChannels.indexOf(oldChannel) : -1;
            if (index < 0 || newChannel == null) {
                return -1;
            }
            Channel old = selectedChannels.set(index, newChannel);
            old.setIsSelected(false);
            newChannel.setIsSelected(true);
            saveSelected();
        }
        for (ChannelChangeListener listener : changeListeners) {
            listener.onChannelReplaced(index, oldChannel, newChannel, true);
        }
        for (ChannelDataListener listener : dataListeners) {
            listener.onChannelReplaced(index, oldChannel, newChannel, true);
        }
        return index;
    }

    // ---- 从详情页加的频道 ----

    /**
     * 第一个从详情页加上、还没看过的频道的位置，没有时为 -1。
     */
    public synchronized int getDetailFlagChannelIndex() {
        for (int i = 0; i < selectedChannels.size(); i++) {
            if (selectedChannels.get(i).isAddFromDetail()) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void clearDetailFlag(Channel channel) {
        if (channel != null && channel.isAddFromDetail()) {
            channel.setAddFromDetail(false);
            saveSelected();
        }
    }

    public synchronized void clearAllDetailFlags() {
        for (Channel channel : selectedChannels) {
            channel.setAddFromDetail(false);
        }
        saveSelected();
    }

    // ---- 监听 ----

    public void addListener(ChannelDataListener listener) {
        if (listener != null && !dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void removeListener(ChannelDataListener listener) {
        dataListeners.remove(listener);
    }

    public void addChannelChangeListener(ChannelChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChannelChangeListener(ChannelChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * 编辑页退出时调用：落盘选中列表，最近删除的记录随之清空。
     */
    public synchronized void release() {
        saveSelected();
        recentChannels.clear();
    }

    private boolean beforeChange(Channel channel) {
        for (ChannelDataListener listener : dataListeners) {
            if (listener.onChannelBeforeChange(channel, true)) {
                return true;
            }
        }
        return false;
    }

    private void saveSelected() {
        ChannelDataStore.writeSelectedChannels(new ArrayList<Channel>(selectedChannels), true);
    }

    private static Channel find(List<Channel> channels, String serverId) {
        if (TextUtils.isEmpty(serverId)) {
            return null;
        }
        for (Channel channel : channels) {
            if (serverId.equals(channel.getServerId())) {
                return channel;
            }
        }
        return null;
    }

    private static Channel findCity(List<Channel> channels, City city) {
        if (city == null || TextUtils.isEmpty(city.getCityname())) {
            return null;
        }
        for (Channel channel : channels) {
            if (ChannelType.LOCAL_CHANNEL == ChannelType.format(channel.type)
                    && city.getCityname().equals(channel.getChannelName())) {
                return channel;
            }
        }
        return null;
    }
}
