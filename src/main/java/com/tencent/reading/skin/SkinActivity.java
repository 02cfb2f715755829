/*
 * Shows the skins from SkinConfigManager in a RecyclerView whose position 0 is a header and whose
 * position n shows skin n - 1. onCreate sets the layout; initTitleBar then wires the title bar,
 * adapter and divider decoration, and loadSkinList fills the adapter. The skin in use when the
 * activity is built is moved first and marked, so its button is disabled, while every other row's
 * button opens SkinPreviewDialog. notifyDataChange moves the in-use mark through partial "btn"
 * binds and reveals the header's reset button, which restores the default skin, opens a channel
 * and closes the page.
 */
package com.tencent.reading.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.ArrayList;
import java.util.List;

public class SkinActivity extends BaseActivity {
    /**
     * Read from the application resources at class initialisation. It is used both as the
     * divider's side insets and as the width removed from each side of a skin image.
     */
    private static final int dividerSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp12);
    /**
     * Set to the current skin's chlid in loadSkinList and passed as the first argument when
     * gotoSpecialChannel opens a channel; it stays "" when no skin was in use.
     */
    private String channelId = "";
    /**
     * Captured once, when the activity object is created. It decides which row is marked in use,
     * the channelId, and whether a divider is drawn below the header.
     */
    private SkinInfo currentSkin = SkinConfigManager.getInstance().getCurrentSkinInfo2();
    private RecyclerView recyclerView;
    private TitleBar titleBar;

    /**
     * Sizes a view to the screen width minus cisternWidth and padding, with a height of that width
     * times percentage. With a 1080 px screen and both arguments 36, the width is 1008 and the
     * height is 1008 * 0.56 = 564.48, truncated to 564. A true result only means the view and
     * ratio were usable: a view without LinearLayout.LayoutParams is left untouched.
     */
    public static boolean setLinearViewSizeByScale(View canScaleView, float percentage, int cisternWidth, int padding) {
        if (canScaleView == null || percentage <= 0.0f) {
            return false;
        }
        int availWidth = DisplayUtils.getScreenWidth() - cisternWidth - padding;
        int viewHeight = (int) (availWidth * percentage);
        if (canScaleView.getLayoutParams() == null || !(canScaleView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return true;
        }
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) canScaleView.getLayoutParams();
        layoutParam.width = availWidth;
        layoutParam.height = viewHeight;
        canScaleView.setLayoutParams(layoutParam);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_select_layout);
        initTitleBar();
        // Must follow initTitleBar, which creates the adapter that loadSkinList casts and fills.
        loadSkinList();
        ReportHelper.reportSkinPageExposure();
    }

    private void initTitleBar() {
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleBar.setTitleText("主题切换");
        this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportSkinPageQuit(SkinActivity.this);
                SkinActivity.this.quitActivity();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.skin_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(new SkinAdapter(this));
        // The divider is 1 px tall and inset by dividerSize on both sides. Passing currentSkin !=
        // null as includeEdge also draws it under the header while a skin is in use.
        this.recyclerView.addItemDecoration(new SkinDividerDecoration(this, 1, ContextCompat.getColor(this, R.color.skin_item_divider_color), dividerSize, dividerSize, this.currentSkin != null));
        ImmersiveUtils.applyImmersive(this.titleBar, this, 0);
    }

    private void loadSkinList() {
        List<SkinInfo> list = SkinConfigManager.getInstance().getSkinList();
        // With no skins, the page shows a wait message and closes at once instead of showing an
        // empty list.
        if (list == null || list.size() == 0) {
            TipsToaster.getInstance().showPlain("尽请等待皮肤上线哟~");
            quitActivity();
            return;
        }
        ((SkinAdapter) this.recyclerView.getAdapter()).setSkins(preProcessDataList(list));
        if (this.currentSkin != null) {
            this.channelId = this.currentSkin.chlid;
        }
        ((SkinAdapter) this.recyclerView.getAdapter()).setHeaderText(SkinConfigManager.getInstance().getDesc());
    }

    // The skin in use is moved to the front of the list
    public List<SkinInfo> preProcessDataList(List<SkinInfo> skinList) {
        // Reorders and overwrites each entry's isUse in place. For [A, B, C] with B in use, the
        // result is [B, A, C] with only B.isUse true; with no current skin, the order is kept and
        // every isUse becomes false.
        List<SkinInfo> newList = new ArrayList<>(skinList.size());
        for (SkinInfo tmpSkinInfo : skinList) {
            if (this.currentSkin != null && tmpSkinInfo.id == this.currentSkin.id) {
                tmpSkinInfo.isUse = true;
                newList.add(0, tmpSkinInfo);
            } else {
                tmpSkinInfo.isUse = false;
                newList.add(tmpSkinInfo);
            }
        }
        return newList;
    }

    /**
     * position indexes the skins list, not the adapter; updateSkinUse adds one for the header when
     * notifying. The header then shows its reset button.
     */
    public void notifyDataChange(int position) {
        ((SkinAdapter) this.recyclerView.getAdapter()).updateSkinUse(position);
        ((SkinAdapter) this.recyclerView.getAdapter()).notifyBackToDefault();
    }

    public void gotoSpecialChannel(String chlid) {
        // The header's reset button passes "" as chlid.
        ChannelsDatasManager.getInstance().openChannel(this.channelId, chlid);
    }

    /**
     * Draws a band dividerHeight px tall below each item that shouldSkip lets through.
     * getItemOffsets reserves the same space under those items, so the band does not cover the
     * next row.
     */
    private static class SkinDividerDecoration extends RecyclerView.ItemDecoration {
        private static final int[] ATTRS = {16843284};
        private Drawable divider;
        private Paint dividerPaint;
        private int leftOffset;
        private int rightOffset;
        private int dividerHeight = 1;
        private boolean includeEdge = false;

        public SkinDividerDecoration(Context context) {
            // Loads a drawable from the theme for the one attribute in ATTRS; if the theme gives
            // none, divider stays null and only the paint is drawn.
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            this.divider = a.getDrawable(0);
            a.recycle();
        }

        public SkinDividerDecoration(Context context, int dividerHeight, int dividerColor, int leftOffset, int rightOffset, boolean includeEdge) {
            this(context);
            this.dividerHeight = dividerHeight;
            this.leftOffset = leftOffset;
            this.rightOffset = rightOffset;
            // Only this constructor creates the paint, so the one-argument form draws only the
            // themed drawable.
            this.dividerPaint = new Paint(1);
            this.dividerPaint.setColor(dividerColor);
            this.dividerPaint.setStyle(Paint.Style.FILL);
            this.includeEdge = includeEdge;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!shouldSkip(child, parent)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The band starts just below the child's bottom margin, in the space reserved
                    // by getItemOffsets.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = this.dividerHeight + top;
                    if (this.divider != null) {
                        this.divider.setBounds(this.leftOffset + left, top, right - this.rightOffset, bottom);
                        this.divider.draw(canvas);
                    }
                    if (this.dividerPaint != null) {
                        // When both exist, the solid colour rectangle is painted over the themed
                        // drawable in the same bounds.
                        canvas.drawRect(this.leftOffset + left, top, right - this.rightOffset, bottom, this.dividerPaint);
                    }
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (shouldSkip(view, parent)) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, this.dividerHeight);
            }
        }

        // No divider after the last item, nor after the header unless includeEdge is set
        private boolean shouldSkip(View view, RecyclerView parent) {
            boolean skip = true;
            // A position of -1 (no adapter position), or a missing adapter, keeps skip true. With
            // three skins the item count is 4: without includeEdge, positions 1 and 2 get
            // dividers; with it, positions 0, 1 and 2 do.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            if (!(position == -1 || parent.getAdapter() == null)) {
                int childCount = parent.getAdapter().getItemCount();
                if (this.includeEdge || position != 0) {
                    if (position == childCount - 1) {
                        skip = true;
                    } else {
                        skip = false;
                    }
                } else {
                    skip = true;
                }
            }
            return skip;
        }
    }

    private static class SkinItemHolder extends RecyclerView.ViewHolder {
        TextView descView;
        Button changeButton;
        TextView nameView;
        ImageLoaderView imageView;

        SkinItemHolder(View itemView) {
            super(itemView);
            itemView.getContext().getResources();
            this.nameView = (TextView) itemView.findViewById(R.id.tv_skin_name);
            this.imageView = (ImageLoaderView) itemView.findViewById(R.id.iv_skin_src);
            // The image takes the screen width minus dividerSize on each side, at a height of 0.56
            // times that width.
            SkinActivity.setLinearViewSizeByScale(this.imageView, 0.56f, SkinActivity.dividerSize, SkinActivity.dividerSize);
            // Shows the default logo until the skin picture loads.
            this.imageView.placeholderDrawable(new ImageJob(BitmapLoader.getDrawable(R.drawable.default_big_logo), BitmapLoader.getDefaultOptions())).scaleType(ScaleType.GOLDEN_SELECTION);
            this.descView = (TextView) itemView.findViewById(R.id.tv_skin_desc);
            this.changeButton = (Button) itemView.findViewById(R.id.tv_skin_change_btn);
        }
    }

    private static class SkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private String headerText;
        /**
         * Holds only the skins; adapter position p maps to skins.get(p - 1) because position 0 is
         * the header.
         */
        private List<SkinInfo> skins = new ArrayList();

        SkinAdapter(Context mContext) {
            this.context = mContext;
        }

        /**
         * Copies the given entries into the adapter's own list, replacing any earlier ones.
         */
        public void setSkins(List<SkinInfo> list) {
            if (!this.skins.isEmpty()) {
                this.skins.clear();
            }
            this.skins.addAll(list);
        }

        public void setHeaderText(String text) {
            this.headerText = text;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater vLayoutInflate = LayoutInflater.from(this.context);
            // View type 1 comes from getItemViewType for position 0; any other type inflates a
            // skin row.
            if (viewType == 1) {
                View view = vLayoutInflate.inflate(R.layout.item_skin_header_layout, parent, false);
                return new HeaderHolder(view);
            }
            View view2 = vLayoutInflate.inflate(R.layout.item_skin_layout, parent, false);
            return new SkinItemHolder(view2);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeaderHolder) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // The reset button is shown only while SkinManager reports a custom skin.
                if (SkinManager.getInstance().hasCustomSkin()) {
                    headerHolder.changeButton.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.changeButton.setVisibility(View.GONE);
                }
                headerHolder.descView.setText(this.headerText);
            } else if (holder instanceof SkinItemHolder) {
                final SkinInfo info = this.skins.get(position - 1);
                SkinItemHolder itemHolder = (SkinItemHolder) holder;
                itemHolder.nameView.setText(info.title);
                if (StringUtils.isEmpty((CharSequence) info.themeDesc)) {
                    itemHolder.descView.setVisibility(View.GONE);
                } else {
                    itemHolder.descView.setVisibility(View.VISIBLE);
                    itemHolder.descView.setText(info.themeDesc);
                }
                itemHolder.imageView.loadUrl(info.themePicUrl).clearTarget();
                Button button = itemHolder.changeButton;
                Resources resources = Application.getInstance().getResources();
                // The in-use skin shows the completed text on a disabled, selected-style button;
                // other skins show the start text and stay tappable.
                button.setText(info.isUse ? resources.getString(R.string.skin_download_complete_txt) : resources.getString(R.string.skin_download_start_txt));
                itemHolder.changeButton.setEnabled(!info.isUse);
                itemHolder.changeButton.setBackgroundResource(info.isUse ? R.drawable.skin_change_btn_selected : R.drawable.skin_change_btn_selector);
                itemHolder.changeButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Besides SafeClickListener, a tap that DisplayUtils.isQuickClick flags
                        // opens no dialog.
                        if (!DisplayUtils.isQuickClick()) {
                            SkinPreviewDialog.show(SkinAdapter.this.context, info);
                        }
                    }
                });
                // Starts loading the preview image with no view attached, while the row itself
                // shows only the thumbnail.
                ImageLoader2.getInstance().with(this.context).loadUrl(info.themePreviewUrl).startLoad();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full bind.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            }
            // Payloads may arrive merged, so each one is handled in turn. "btn" refreshes only a
            // skin row's text and enabled state; "backToDefault" reveals the header's reset
            // button.
            for (Object object : payloads) {
                if ("btn".equals(object.toString()) && (holder instanceof SkinItemHolder)) {
                    SkinInfo info = this.skins.get(position - 1);
                    SkinItemHolder itemHolder = (SkinItemHolder) holder;
                    Button button = itemHolder.changeButton;
                    Resources resources = Application.getInstance().getResources();
                    button.setText(info.isUse ? resources.getString(R.string.skin_download_complete_txt) : resources.getString(R.string.skin_download_start_txt));
                    itemHolder.changeButton.setEnabled(!info.isUse);
                }
                if ("backToDefault".equals(object.toString()) && (holder instanceof HeaderHolder)) {
                    ((HeaderHolder) holder).showBackToDefault();
                }
            }
        }

        // One extra item for the header
        @Override
        public int getItemCount() {
            return this.skins.size() + 1;
        }

        // View type 1 is the header at position 0
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            }
            // Every other position gets the base class type, which onCreateViewHolder treats as a
            // skin row.
            return super.getItemViewType(position);
        }

        public void updateSkinUse(int position) {
            if (!this.skins.isEmpty() || (position > 0 && position < this.skins.size())) {
                // Clears isUse on every other marked skin and sets it on position. Each change
                // rebinds only the button, via the "btn" payload at i + 1, the row's adapter
                // position.
                for (int i = 0; i < this.skins.size(); i++) {
                    if (i != position && this.skins.get(i).isUse) {
                        this.skins.get(i).isUse = false;
                        notifyItemChanged(i + 1, "btn");
                    }
                }
                this.skins.get(position).isUse = true;
                notifyItemChanged(position + 1, "btn");
            }
        }

        public void notifyBackToDefault() {
            // Targets the header at adapter position 0; the payload bind handles it.
            notifyItemChanged(0, "backToDefault");
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView descView;
        View changeButton;

        HeaderHolder(View headerView) {
            super(headerView);
            this.descView = (TextView) headerView.findViewById(R.id.skin_desc);
            this.changeButton = headerView.findViewById(R.id.tv_skin_change_btn);
            // showBackToDefault, or a full bind while a custom skin is applied,
            // reveals the button.
            this.changeButton.setVisibility(View.GONE);
            this.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets to the default skin and reports the switch with id 1 and the name
                    // "默认". Then, when the view's context is the SkinActivity itself, it opens a
                    // channel with an empty chlid and closes the page.
                    ReportHelper.reportSkinTransform((SkinInfo) null);
                    SkinManager.getInstance().resetSkin();
                    TipsToaster.getInstance().showPlainDefault("已恢复默认主题");
                    TaskExecutor.execute(NewsApiRequests.getInstance().buildReportSkinRequest(1L, "默认"), null);
                    ReportHelper.reportSkinState(Application.getInstance(), 1L, "默认", "0");
                    // Other contexts, such as a wrapper, skip the channel switch and the close.
                    if (v.getContext() != null && (v.getContext() instanceof SkinActivity)) {
                        ((SkinActivity) v.getContext()).gotoSpecialChannel("");
                        ((SkinActivity) v.getContext()).quitActivity();
                    }
                }
            });
        }

        public void showBackToDefault() {
            // Reached through the "backToDefault" payload; a later full bind sets the visibility
            // again from hasCustomSkin.
            this.changeButton.setVisibility(View.VISIBLE);
        }
    }
}
