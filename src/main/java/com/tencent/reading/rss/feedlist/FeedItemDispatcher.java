/*
 * Maps each Item to a list cell by asking the registered handlers in order; the first handler
 * whose matches returns true decides the result. createSection falls back to a plain ItemSection
 * when no handler matches, while findSectionIndex returns -1 in that case. Subclasses fill the
 * handler list by implementing registerHandlers.
 */
package com.tencent.reading.rss.feedlist;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell.item.ItemSection;
import com.tencent.reading.rss.feedlist.cell2.Cell;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedItemDispatcher implements FeedSectionMapper<Cell<Item>, Item> {
	/**
	 * Initialized before the constructor body runs, so handlers added from registerHandlers have a
	 * list to go into.
	 */
	protected List<FeedSectionHandler<? extends Cell<Item>, Item>> handlers = new ArrayList<FeedSectionHandler<? extends Cell<Item>, Item>>(10);

	protected FeedItemDispatcher() {
		// Runs during base construction, before the subclass's own field initializers, so an
		// override must not depend on fields declared in the subclass.
		registerHandlers();
	}

	protected abstract void registerHandlers();

	@Override
	public int findSectionIndex(Item data) {
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).matches(data)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionCount() {
		return handlers.size();
	}

	public void addHandler(FeedSectionHandler<? extends Cell<Item>, Item> handler) {
		handlers.add(handler);
	}

	@Override
	public Cell<Item> createSection(Item data, ChannelConfig channelConfig) {
		// Registration order is priority: if two handlers match, the one added first builds the
		// cell.
		for (FeedSectionHandler<? extends Cell<Item>, Item> handler : handlers) {
			if (handler.matches(data)) {
				return handler.createSection(data, channelConfig);
			}
		}

		return new ItemSection(data);
	}

	@Override
	public List<? extends Cell<Item>> createSections(List<? extends Item> dataList, ChannelConfig channelConfig) {
		// A null list gives null, not an empty list; an empty list gives an empty result.
		if (dataList == null) {
			return null;
		}

		List<Cell<Item>> secList = new ArrayList<Cell<Item>>();
		for (Item data : dataList) {
			secList.add(createSection(data, channelConfig));
		}
		return secList;
	}
}
