package com.tencent.reading.promotion.redenvelope;

import android.text.TextUtils;

import com.tencent.readingplus.R;

/**
 * Shows the tips for red envelope task results.
 */
public class RedEnvelopeNotifier {

    private static final RedEnvelopeNotifier INSTANCE = new RedEnvelopeNotifier();

    public static RedEnvelopeNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * The tip for a result, with the gold it brought.
     */
    public void showTip(RedEnvelopeEvent event) {
        if (event == null || TextUtils.isEmpty(event.text)) {
            return;
        }
        String extra = event.goldCount > 0 ? "+" + formatGold(event.goldCount) : "";
        RedEnvelopeTipsToast.getInstance().showTipsDelayed(event.text, extra, R.drawable.kbcoin, 0L);
    }

    /**
     * The first tip a user sees: it also shows when no gold came, to explain the envelope.
     */
    public void showFirstTip(RedEnvelopeEvent event) {
        if (event == null || TextUtils.isEmpty(event.text)) {
            return;
        }
        String extra = event.goldCount > 0 ? "+" + formatGold(event.goldCount) : "";
        RedEnvelopeTipsToast.getInstance().showTipsDelayed(event.text, extra,
                event.goldCount > 0 ? R.drawable.kbcoin : 0, 0L);
    }

    private static String formatGold(float gold) {
        return gold == (long) gold ? String.valueOf((long) gold) : String.valueOf(gold);
    }
}
