/*
 * Base class for a foldable channel cell: a subclass creates the cell, and attach wires it into a
 * VerticalCellController, restores the fold state, binds the toggle button and records the show
 * time. Fold state lives in the folded field and is persisted per channel in shared preferences;
 * clicks toggle it and report the new state, while an external expand counter can force an
 * automatic fold.
 */
package com.tencent.reading.plugin.verticlal.switcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.tencent.reading.plugin.verticlal.AbsVerticalCellLayout;
import com.tencent.reading.plugin.verticlal.VerticalCellController;
import com.tencent.reading.plugin.verticlal.VerticalCellView;
import com.tencent.reading.plugin.verticlal.VerticalView;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

public abstract class VerticalSwitcher {

    protected VerticalCellView cell;
    public String label;
    /** Expansions since the last reset; above 3 the cell folds automatically. */
    private int expandCount = 0;
    private long lastShowTime = 0;
    protected String channel = "";
    
    /** Whether the cell is folded; persisted per channel. */
    protected volatile boolean folded = false;
    /** True until the first attach. */
    private boolean firstLoad = true;
    protected View view;
    /**
     * Opened lazily by loadFolded, which the constructor calls, so saveFolded has a preferences
     * handle for every constructed instance.
     */
    private SharedPreferences prefs;

    public interface SwitcherListener {
        void onChanged(int value);
    }

    public VerticalSwitcher(String channel) {
        this.channel = channel;
        // Reads the persisted state at construction so isFolded is meaningful before the first
        // attach.
        folded = loadFolded();
    }

    public void detachCell() {
        cell = null;
    }

    public void attach(Context context, VerticalCellController controller, boolean show) {
        if (context == null) {
            return;
        }
        if (!show) {
            return;
        }
        // Subclasses build the cell only when none exists, so repeated attaches reuse it; the
        // controller receives the cell before the null check below.
        createCell(context);
        controller.setPluginView(cell);

        if (cell == null) {
            return;
        }

        cell.initCell();
        cell.refreshCell();

        // The world cup channel starts folded on its first load
        if ("kb_news_worldcup".equals(channel)) {
            if (firstLoad) {
                folded = true;
            }
        } else {
            // On the first attach a non-world-cup cell always starts expanded, ignoring the saved
            // value; later attaches restore it from preferences. The world cup channel keeps its
            // in-memory state after the first load.
            folded = firstLoad ? false : loadFolded();
        }

        firstLoad = false;

        // The listener, button text and auto-fold check all read the folded value settled above,
        // so they must run after it.
        bindSwitcherClick();

        updateButtonText();

        checkAutoFold();

        lastShowTime = System.currentTimeMillis();
        updateShowTime();
    }

    public VerticalView getVerticalView() {
        return cell == null ? null : cell.getVerticalCell();
    }

    public void updateShowTime() {
        if (cell != null) {
            cell.updateShowTime(lastShowTime, !folded);
        }
    }

    private void updateButtonText() {
        if (cell != null) {
            String text = Application.getInstance().getResources().getString(getTitleRes());
            cell.setPluginBtnText(text, folded);
        }
    }

    public void setPluginBarVisible(boolean visible) {
        if (cell == null) {
            return;
        }
        cell.setPluginBarVisible(visible);
    }

    public void setDividerVisible(boolean visible) {
        if (cell == null) {
            return;
        }
        cell.setDividerVisible(visible);
    }

    public void setSeparatorVisible(boolean show) {
        if (cell == null) {
            return;
        }
        if (cell instanceof AbsVerticalCellLayout) {
            ((AbsVerticalCellLayout) cell).setSeparatorVisibility(show);
        }
    }

    public void incrementExpandCount() {
        expandCount++;
    }

    /**
     * Folds the cell once it has been expanded more than 3 times.
     */
    public void checkAutoFold() {
        // Strictly greater than 3: once expandCount has been incremented four times while
        // expanded, the next check folds the cell.
        if (!folded && expandCount > 3 ) {
            autoFold();
        }
    }

    private void bindSwitcherClick() {
        if (cell == null) {
            return;
        }
        cell.setSwitcherOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling runs before reporting, so the reported action describes the state after
                // the click.
                onSwitchToggled();
                reportSwitch();
            }
        });
    }

    private void reportSwitch() {
        try {
            String action = folded ? "boss_vertical_cell_switch_fold" : "boss_vertical_cell_switch_expand";
            Properties props = new PropertiesSafeWrapper();
            String chn = channel;
            // Channels from SwitcherCache carry a sub suffix; these prefixes strip it so
            // "kb_news_nba1" is reported as "kb_news_nba". Any failure while reporting is
            // swallowed.
            if (channel != null) {
                if (channel.startsWith("kb_news_nba")) {
                    chn = "kb_news_nba";
                }
                if (channel.startsWith("kb_news_sports")) {
                    chn = "kb_news_sports";
                }
                if (channel.startsWith("kb_news_finance")) {
                    chn = "kb_news_finance";
                }
                if (channel.startsWith("kb_news_car")) {
                    chn = "kb_news_car";
                }
            }
            props.put("channel", chn + "");
            BossReporter.trackEventWithProps(Application.getInstance(), action, props);
        } catch (Throwable ignored) {
        }
    }

    protected void onSwitchToggled() {
        resetExpandCount();
        // The cell's toggle result becomes the new state, which is then persisted; the expand
        // counter has already restarted from zero.
        folded = cell.toggle();
        saveFolded(folded);
    }

    private boolean loadFolded() {
        if (prefs == null) {
            prefs = Application.getInstance().getSharedPreferences("sp_verticle_switcher_name", Context.MODE_PRIVATE);
        }
        // Keyed by channel, defaulting to expanded when nothing was saved.
        return prefs.getBoolean(channel, false);
    }

    private void saveFolded(boolean folded) {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(channel, folded);
            SharedPrefsHelper.apply(edit);
        }
    }

    protected void autoFold() {
        // Persists the folded state even when no cell exists, so the next non-first attach
        // restores it folded.
        if (isFolded()) {
            return;
        }
        if (cell != null) {
            cell.fold();
            cell.requestLayout();
        }
        folded = true;
        saveFolded(folded);
    }

    public void resetExpandCount() {
        expandCount = 0;
    }

    public boolean isFolded() {
        return folded;
    }

    public void showCell() {
        if (cell instanceof View) {
            ((View) cell).setVisibility(View.VISIBLE);
        }
    }

    public void hideCell() {
        if (cell instanceof View) {
            ((View) cell).setVisibility(View.GONE);
        }
    }

    protected abstract void createCell(Context context);

    public abstract int getTitleRes();
}
