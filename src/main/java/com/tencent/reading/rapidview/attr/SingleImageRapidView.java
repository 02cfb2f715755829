/*
 * Parses a single-image list view. It lays out the image at a size taken from the layout params
 * with four corner radii, then loads either an explicit URL or the bound item's own image. Static
 * setters store the radii and url attributes on the parser. applyAttributes then binds the
 * lifecycle once, measures, lays out with the radii, and sets the image using the item found in
 * the data binder. measureSize replaces wrap or match sizes with list style defaults.
 */
package com.tencent.reading.rapidview.attr;

import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.param.ParamsObject;
import com.tencent.rapidview.parser.ViewGroupParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.parser.ViewParser.AttrSetter;
import com.tencent.rapidview.resource.ResourceHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.SingleImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class SingleImageRapidView extends ViewGroupParser {

    private static Map<String, AttrSetter> handlers = new ConcurrentHashMap<>();

    /**
     * Stored as four equal x/y pairs, one pair per corner; only the first value of each pair
     * reaches the view.
     */
    private float[] radii = new float[8];
    /**
     * When empty or unset, the item's own image is loaded instead.
     */
    private String imageUrl;
    private Subscription subscription;
    private Item item;

    static {
        try {
            handlers.put("radii", RadiiSetter.class.newInstance());
            handlers.put("url", UrlSetter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected AttrSetter findSetter(String key, IRapidView iRapidView) {
        if (iRapidView == null || key == null) {
            return null;
        }
        AttrSetter setter = handlers.get(key);
        if (setter == null) {
            setter = super.findSetter(key, iRapidView);
        }

        return setter;
    }

    @Override
    protected void applyAttributes() {
        super.applyAttributes();
        if (rapidView == null || rapidView.getView() == null) {
            return;
        } else if (subscription == null) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
        SingleImageView view = (SingleImageView) rapidView.getView();
        Pair<Integer, Integer> size = measureSize();
        if (radii == null) {
            radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        // Passes one radius per corner, taken from the first slot of each pair.
        view.layoutImageWithRadius(size.first, size.second, radii[0], radii[2], radii[4], radii[6]);

        // The bound item is read on every pass and kept in the field. It is passed to the view
        // even when an explicit URL is set.
        item = (Item) dataBinder.lookupVar("p-item_info").getObject();
        if (!TextUtils.isEmpty(imageUrl)) {
            view.setImage(imageUrl, item);
        } else {
            view.setImage(item);
        }
    }

    private Pair<Integer, Integer> measureSize() {
        ParamsObject params = getParams();
        // Starts as wrap_content, so missing params are treated like wrap.
        int width = -2;
        int height = -2;
        if (params != null) {
            ViewGroup.LayoutParams layoutParams = params.getLayoutParams();
            if (layoutParams != null) {
                width = layoutParams.width;
                height = layoutParams.height;
            }
        }
        // wrap_content(-2) 或 match_parent(-1) 时使用列表默认图片尺寸
        if (height <= -2) {
            // A wrap height forces the three-photo size for both dimensions. A match height forces
            // the big single-image height with the single-image width. Either case overrides any
            // explicit width.
            height = ChannelListStyle.threePhotoHeight;
            width = ChannelListStyle.threePhotoWidth;
        } else if (height == -1) {
            height = ChannelListStyle.bigSingleImageHeight;
            width = ChannelListStyle.singleImageWidth;
        }

        // These checks catch a wrap or match width left with an explicit height. For example,
        // width -1 with height 200 gives singleImageWidth by 200, while width 300 with height -2
        // gives threePhotoWidth by threePhotoHeight.
        if (width <= -2) {
            width = ChannelListStyle.threePhotoWidth;
        } else if (width == -1) {
            width = ChannelListStyle.singleImageWidth;
        }
        return new Pair<>(width, height);
    }

    private static class RadiiSetter implements AttrSetter {

        public RadiiSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            String show = value.getString();
            // The value is a comma list of four dimensions in corner order, and each corner's x
            // and y radius get the same value.
            String[] showArray = show.split(",");

            SingleImageRapidView view = (SingleImageRapidView) parser;
            // A new array replaces the old one on each apply, so corners missing from a short list
            // are reset rather than kept from an earlier value.
            float[] radii = view.radii = new float[8];

            try {
                radii[0] = radii[1] = ResourceHelper.resolveDimen(parser.context, showArray[0]);
                radii[2] = radii[3] = ResourceHelper.resolveDimen(parser.context, showArray[1]);
                radii[4] = radii[5] = ResourceHelper.resolveDimen(parser.context, showArray[2]);
                radii[6] = radii[7] = ResourceHelper.resolveDimen(parser.context, showArray[3]);
            } catch (Exception ignored) {
                // 解析失败时其余圆角保持为 0
            }
        }
    }

    private static class UrlSetter implements AttrSetter {

        public UrlSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object target, Var value) {
            SingleImageRapidView view = (SingleImageRapidView) parser;
            // Stored as given; applyAttributes treats an empty string as unset.
            view.imageUrl = value.getString();
        }
    }
}
