/*
 * Holder for the single game card. It keeps the GameItemView that GameCardAdapter looks up at
 * inflation, and its cardPosition starts at 0.
 */
package com.tencent.reading.game.card;

import android.view.View;

import com.tencent.reading.game.view.GameItemView;
import com.tencent.reading.module.webdetails.cascadecontent.BaseCascadeViewHolder;

public class GameCardViewHolder extends BaseCascadeViewHolder {
    GameItemView gameItemView;
    public int cardPosition = 0;

    public GameCardViewHolder(View view) {
        super(view);
    }
}
