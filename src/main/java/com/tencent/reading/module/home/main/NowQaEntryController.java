/*
 * Decides whether a configurable entry appears in a given FrameLayout and fills it. A single
 * shared instance holds an enabled flag and the entry type last inflated, while the entry's
 * settings come from remote config or a default config. updateEntry is the main path: it checks
 * shouldShow, rebuilds the layout only when the type changes, then branches to the red packet, the
 * floating popup with a close button, or an image entry. Clicks open the config's entry URL
 * through Router and send reports.
 */
package com.tencent.reading.module.home.main;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.NowQaConifg;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.GregorianCalendar;

/**
 * NowQa 入口的显示与点击管理
 */
public class NowQaEntryController {
    private static final NowQaEntryController instance = new NowQaEntryController();
    /**
     * Set from outside by setEnabled; while false, shouldShow returns false whatever the config
     * says.
     */
    private boolean enabled = false;
    /**
     * Starts at -1 and is compared with the config type to decide whether the layout must be
     * inflated again.
     */
    private int lastEntryType = -1;

    private NowQaEntryController() {
    }

    public static NowQaEntryController getInstance() {
        return instance;
    }

    /**
     * Falls back to a freshly built NowQaConifg when remote config is absent, so callers read
     * defaults instead of failing.
     */
    private NowQaConifg getConfig() {
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        return remoteConfigV2 != null ? remoteConfigV2.getNowQaConifg() : new NowQaConifg();
    }

    /**
     * 校验入口是否显示
     */
    public boolean shouldShow() {
        // True only when enabled, the config allows it, and RedDotState.computeState(false)
        // returns false.
        return enabled && getConfig().canShow() && !RedDotState.computeState(false);
    }

    public void setEnabled(boolean accelerate) {
        enabled = accelerate;
    }

    /**
     * 仅在入口类型变化或容器为空时 removeAllViews 并 inflate，否则更新数据和状态
     */
    public void updateEntry(FrameLayout frameLayout) {
        // A null container is ignored, and an entry that should not show is set to GONE.
        if (frameLayout == null) {
            return;
        }

        final NowQaConifg nowQaConifg = getConfig();
        if (shouldShow()) {
            frameLayout.setVisibility(View.VISIBLE);

            // Rebuilding only when the type changes or the container is empty keeps existing child
            // views and their listeners in place on repeated calls.
            if (lastEntryType != nowQaConifg.type || frameLayout.getChildCount() == 0) {
                frameLayout.removeAllViews();
                inflateLayout(frameLayout, nowQaConifg.type);
                lastEntryType = nowQaConifg.type;
            }

            // Type 2 shows the red packet with amount 0, type 5 the floating popup, and any other
            // type the image widget reset to no horizontal offset.
            if (nowQaConifg.type == 2) {
                applyEntrySize(frameLayout);
                showRedPacket(frameLayout, 0);
            } else if (nowQaConifg.type == 5) {
                showFloatingPopup(frameLayout, nowQaConifg);
            } else {
                applyEntrySize(frameLayout);
                AsyncImageView aiv = (AsyncImageView) frameLayout.findViewById(R.id.now_entry_aiv);
                frameLayout.setVisibility(View.VISIBLE);
                frameLayout.setTranslationX(0.0f);
                bindImageEntry(aiv);
            }
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the container to dp72 by dp72, reading its existing layout params.
     */
    private void applyEntrySize(FrameLayout frameLayout) {
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp72);
        layoutParams.height = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp72);
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * 显示领取红包的入口
     *
     * @param amount 金币数
     */
    public void showRedPacket(final FrameLayout frameLayout, int amount) {
        // Rechecked here because the method is public and may be called outside updateEntry. A
        // positive amount picks one drawable and shows the number, so 30 shows "30"; zero or less
        // picks the other drawable and clears the text.
        if (!shouldShow()) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        setLayoutClickListener(frameLayout);
        ImageView imageView = (ImageView) frameLayout.findViewById(R.id.linghongbao_img);
        if (imageView != null) {
            if (amount > 0) {
                imageView.setImageResource(R.drawable.tl_dailingquhongbao);
            } else {
                imageView.setImageResource(R.drawable.tl_lingquhongbao);
            }
        }
        TextView textView = (TextView) frameLayout.findViewById(R.id.golds_Tv);
        if (textView != null) {
            if (amount > 0) {
                textView.setText(String.valueOf(amount));
            } else {
                textView.setText("");
            }
        }
    }

    /**
     * The container stays GONE until the image loads; onLoadSuccess sizes the image to the loaded
     * size and the container 14dp wider. Taps on the image open the entry URL. Taps on the close
     * image or either helper view hide the popup until the next local midnight. The exposure
     * report is sent whenever both views are found, before the image has loaded.
     */
    public void showFloatingPopup(final FrameLayout frameLayout, final NowQaConifg nowQaConifg) {
        if (!shouldShow()) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        // Seconds, matching the hide-until value the close listener stores.
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        if (currentTimeSecond < SharedPrefsHelper.getPopupHideUntil()) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        final ImageLoaderView closeView = (ImageLoaderView) frameLayout.findViewById(R.id.close);
        final ImageLoaderView imageView = (ImageLoaderView) frameLayout.findViewById(R.id.image);

        frameLayout.setVisibility(View.GONE);

        // Without both the image and close views nothing is bound and the container stays GONE.
        if(null != imageView && null != closeView) {
            imageView.loadUrl(nowQaConifg.entryImgUrl).cacheInMemory(true).override(nowQaConifg.imgWidth, nowQaConifg.imgHeight).preload(false).addListener(new EmptyImageListener() {
                @Override
                public void onLoadSuccess(Object obj, int width, int height) {
                    super.onLoadSuccess(obj, width, height);

                    frameLayout.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    imageView.setLayoutParams(params);

                    params = frameLayout.getLayoutParams();
                    params.width = width + DisplayUtils.dpToPx(14);
                    params.height = height;
                    frameLayout.setLayoutParams(params);
                }
            }).clearTarget();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String entryUrl = getConfig().getEntryUrl();
                    if (!TextUtils.isEmpty(entryUrl)) {
                        Router.buildRequestFromString(view.getContext(), entryUrl).navigate();
                        ElementAreaReport.create().setArea("popup_bottom").setElement(BossCommonParams.getCommonElement()).setElement(BossCommentParams.getCommentElement("founding_seventieth", "")).send();
                    }
                }
            });
            closeView.loadUrl(nowQaConifg.closeImg).placeholderDrawable(Application.getInstance().getResources().getDrawable(R.drawable.floating_layer_icon_close)).clearTarget();
            View view = frameLayout.findViewById(R.id.left_helper);
            View view2 = frameLayout.findViewById(R.id.bottom_helper);
            DisplayUtils.applyDpOffset(DisplayUtils.dpToPx(10), new View[]{closeView});
            View.OnClickListener r7 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageView.startLoad();
                    frameLayout.setVisibility(View.GONE);
                    long currentTimeSecond = System.currentTimeMillis() / 1000;
                    // 关闭后隐藏到次日零点
                    long offsetSecond = (long) (new GregorianCalendar().getTimeZone().getRawOffset() / 1000);
                    // Finds the next local midnight in epoch seconds by shifting to local time,
                    // rounding down to a day, shifting back and adding a day. With offset 28800
                    // and now 100000: local 128800, day start 86400, minus offset 57600, plus
                    // 86400 gives 144000, which is local 172800.
                    long localSecond = currentTimeSecond + offsetSecond;
                    SharedPrefsHelper.setPopupHideUntil((localSecond - (localSecond % 86400)) - offsetSecond + 86400);
                }
            };
            closeView.setOnClickListener(r7);
            // Brought to front so the close image and helpers sit above the popup image and
            // receive taps.
            closeView.bringToFront();
            if (view != null) {
                view.setOnClickListener(r7);
                view.bringToFront();
            }
            if (view2 != null) {
                view2.setOnClickListener(r7);
                view2.bringToFront();
            }
            AreaElementReport.create().setArea("popup_bottom").setElement(BossCommentParams.getCommentElement("founding_seventieth", "")).send();
        }
    }

    /**
     * Inflates into the container and returns it: types 2 and 5 get their own layouts, any other
     * type the common widget.
     */
    private View inflateLayout(FrameLayout frameLayout, int type) {
        if (type == 2) {
            return View.inflate(frameLayout.getContext(), R.layout.tl_linghongbao_layout, frameLayout);
        } else if (type == 5) {
            return View.inflate(frameLayout.getContext(), R.layout.layout_pendant_with_close_button, frameLayout);
        }

        return View.inflate(frameLayout.getContext(), R.layout.common_widget_layout, frameLayout);
    }

    /**
     * 显示图片入口
     */
    public void bindImageEntry(AsyncImageView asyncImageView) {
        // Envelope configs go to the smaller fixed-size entry. Otherwise the image is hidden when
        // the entry should not show or has no URL, and else loaded centred inside with a click
        // handler.
        final String entryImgUrl = getConfig().entryImgUrl;
        if (getConfig().isEnvelop()) {
            bindSmallImageEntry(asyncImageView);
        } else {
            if (asyncImageView != null) {
                if (!shouldShow() || TextUtils.isEmpty(entryImgUrl)) {
                    asyncImageView.setVisibility(View.GONE);
                } else {
                    asyncImageView.setVisibility(View.VISIBLE);
                    asyncImageView.scaleType(ScaleType.CENTER_INSIDE).loadUrl(entryImgUrl).width(1).cacheOnDisk(true).clearTarget();
                    setImageClickListener(asyncImageView);
                }
            }
        }
    }

    /**
     * Like the plain image entry, but sized dp67 wide by dp86 high when layout params exist and
     * loaded without animation.
     */
    public void bindSmallImageEntry(AsyncImageView asyncImageView) {
        final String entryImgUrl = getConfig().entryImgUrl;
        if (asyncImageView != null) {
            if (!shouldShow() || TextUtils.isEmpty(entryImgUrl)) {
                asyncImageView.setVisibility(View.GONE);
            } else {
                asyncImageView.setVisibility(View.VISIBLE);
                Resources res = asyncImageView.getContext().getResources();
                ViewGroup.LayoutParams layoutParams = asyncImageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = res.getDimensionPixelOffset(R.dimen.dp67);
                    layoutParams.height = res.getDimensionPixelOffset(R.dimen.dp86);
                    asyncImageView.setLayoutParams(layoutParams);
                }
                asyncImageView.useAnimation(false).loadUrl(entryImgUrl).width(1).cacheOnDisk(true).clearTarget();
                setImageClickListener(asyncImageView);
            }
        }
    }

    /**
     * Sends the exposure event tagged with the current config type.
     */
    public void reportExposure() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", getConfig().type);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_now_qa_entry_exposure", properties);
    }

    /**
     * Container click used by the red packet entry. With a non-empty entry URL it reports a click
     * with the config type and routes to the URL. The config is read at click time, so a new
     * remote config applies without rebinding.
     */
    private void setLayoutClickListener(FrameLayout frameLayout) {
        if (frameLayout != null) {
            SafeClickListener listener = new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    String entryUrl = getConfig().getEntryUrl();
                    if (!TextUtils.isEmpty(entryUrl)) {
                        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                        properties.put("type", getConfig().type);
                        BossReporter.trackEventWithProps(view.getContext(), "boss_now_qa_entry_click", properties);
                        Router.buildRequestFromString(view.getContext(), entryUrl).navigate();
                    }
                }
            };
            listener.setInterval(800);
            frameLayout.setOnClickListener(listener);
        }
    }

    /**
     * Same click handling as the container listener, attached to the image view of the image
     * entries.
     */
    private void setImageClickListener(AsyncImageView asyncImageView) {
        if (asyncImageView != null) {
            asyncImageView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    String entryUrl = getConfig().getEntryUrl();
                    if (!TextUtils.isEmpty(entryUrl)) {
                        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                        properties.put("type", getConfig().type);
                        BossReporter.trackEventWithProps(view.getContext(), "boss_now_qa_entry_click", properties);
                        Router.buildRequestFromString(view.getContext(), entryUrl).navigate();
                    }
                }
            });
        }
    }
}
