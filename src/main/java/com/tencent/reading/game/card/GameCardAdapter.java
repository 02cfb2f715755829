/*
 * Shows at most one game card in a RecyclerView. setData stores a game and its extra info, and
 * getItemCount reports 1 only while a game is set. Creating a holder inflates the card layout and
 * finds its GameItemView. Binding tags the extra info with event source 1, attaches it to the game
 * as localInfo, fills the view and sends one exposure report through BossReportUtil. clear() drops
 * the data and re-arms the report, while setData on its own leaves the report flag as it is.
 */
package com.tencent.reading.game.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.game.model.ExtraInfo;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.game.util.BossReportUtil;
import com.tencent.reading.game.view.GameItemView;
import com.tencent.reading.module.comment.viewpool.CommentViewPool;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;
import com.tencent.readingplus.R;

public class GameCardAdapter extends BaseRecyclerAdapter<GameCardViewHolder, GameInfo> {
    protected Context context;
    private ExtraInfo extraInfo;
    private GameInfo gameInfo;
    protected CommentViewPool viewPool;
    /**
     * Becomes true after the first exposure report. Only clear() sets it back to false, so
     * replacing data through setData alone sends no new report.
     */
    private volatile boolean reported = false;
    protected RecyclerView recyclerView = null;

    public GameCardAdapter(Context context, CommentViewPool commentViewPool, RecyclerView recyclerView) {
        this.context = context;
        this.viewPool = commentViewPool;
        this.recyclerView = recyclerView;
    }

    public void setData(GameInfo gameInfo, ExtraInfo extraInfo) {
        this.gameInfo = gameInfo;
        this.extraInfo = extraInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same card layout, since getItemViewType always returns 0.
        return inflateCard(parent);
    }

    public GameCardViewHolder inflateCard(ViewGroup viewGroup) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_game_card_info, viewGroup, false);
        GameCardViewHolder gameCardViewHolder = new GameCardViewHolder(view);
        // The card is always the adapter's single item, so its position is fixed at 0.
        gameCardViewHolder.setPosition(0);
        bindCardView(gameCardViewHolder, view);
        // Lets code that only holds the inflated view get its holder back.
        view.setTag(gameCardViewHolder);
        return gameCardViewHolder;
    }

    private void bindCardView(GameCardViewHolder gameCardViewHolder, View view) {
        gameCardViewHolder.gameItemView = (GameItemView) view.findViewById(R.id.game_item_view);
        // Top padding is applied once at creation from the dp10 dimension, not on each bind.
        gameCardViewHolder.gameItemView.setWrapperPaddingTop(this.context.getResources().getDimensionPixelSize(R.dimen.dp10));
    }

    public int getCardCount() {
        // Mirrors getItemCount, so the result is 0 or 1.
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        // With no game there are no items, so onBindItemViewHolder never runs with a null
        // gameInfo, which bindCardData dereferences.
        if (this.gameInfo == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onItemRangeChanged(int position, int count) {
    }

    public int getSpanCount(int position) {
        return 0;
    }

    @Override
    public void onBindItemViewHolder(GameCardViewHolder gameCardViewHolder, int position) {
        bindCardData(gameCardViewHolder);
    }

    private void bindCardData(GameCardViewHolder gameCardViewHolder) {
        if (this.extraInfo == null) {
            // A missing extra info is replaced by new ExtraInfo(1). A given one has its
            // eventSource overwritten with 1, which changes the caller's object.
            this.extraInfo = new ExtraInfo(1);
        } else {
            this.extraInfo.eventSource = 1;
        }
        // Must come before the report below, because reportGameAction reads localInfo (from,
        // spreadId, mediaId, eventSource) to choose and fill the event.
        this.gameInfo.localInfo = this.extraInfo;
        gameCardViewHolder.gameItemView.setData(this.gameInfo, true);
        gameCardViewHolder.gameItemView.setDividerVisible(false);
        // The card exposure is reported once per data set
        if (!this.reported) {
            // Action 8 is the code that reportGameAction turns into the card-show event on its
            // trade route.
            BossReportUtil.reportGameAction(8, this.gameInfo);
            this.reported = true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public CommentViewPool getViewPool() {
        return this.viewPool;
    }

    /**
     * After this getItemCount returns 0 and the next bind reports again. No notify method is
     * called here.
     */
    public void clear() {
        this.gameInfo = null;
        this.extraInfo = null;
        this.reported = false;
    }
}
