/*
 * Builds title text layouts for feed list entries and chooses bottom styles for ad items.
 * layoutItems splits a mixed list: non-ItemSection cells get their own title layout at once, while
 * Items, including Items wrapped in ItemSection, go through generateTitleLayouts and then topic-PK
 * comment preparation. generateTitleLayouts and layoutItem share and mutate one
 * ListTitleTextLayoutParam, switching it among plain, centered and special-list styles before each
 * build, so style fields set for one item carry to the next unless reset. Pixel sizes come from
 * dimensions read once in the private constructor of the lazily created singleton.
 */
package com.tencent.reading.rss.channels.support;

import android.content.res.Resources;
import android.text.Layout;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.IGetName;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.module.comment.wrapper.builder.CommentBaseBuilder;
import com.tencent.reading.module.comment.layout.PkCommentLayoutBuilder;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.ChannelNameGetter;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.feedlist.cell.item.ItemSection;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.LayoutCell;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.cell2.ComposedInfo;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleLayoutHelper {

    /**
     * Supplies a per-item title width, where zero or less makes layoutItem skip the item. It also
     * supplies a count that generateTitleLayout uses as the key when storing the built layout.
     */
    public interface ItemWidthProvider {
        int getTitleWidth(Item item);

        int getTitleLineCount(Item item);
    }

    /**
     * Set to dp4 plus threePhotoHeight; layoutBottom puts ad picture items at or above this total
     * height into the replacement bottom type.
     */
    protected int replacementThreshold;
    protected int baseHeight;
    protected int titleWidthPlusDp4;
    /**
     * A title at least this tall gives other ad items the b3 bottom type instead of b1.
     */
    protected int lineHeightLimit;
    protected int narrowTitleWidth;
    protected int titleWidthMinusDp2;

    public void initDimens() {
        Resources r = Application.getInstance().getResources();
        // The leading unary plus has no effect. With threePhotoHeight 300px and dp4 12px, the
        // threshold is 312.
        replacementThreshold = + r.getDimensionPixelSize(R.dimen.dp4) + ChannelListStyle.threePhotoHeight;
        baseHeight = ChannelListStyle.threePhotoHeight;
        // Example: threePhotoWidth 300 times listImageAspect 0.75 rounds to 225; subtracting a
        // 48px dp16 gives 177.
        lineHeightLimit = Math.round((float) ChannelListStyle.threePhotoWidth * ChannelListStyle.listImageAspect) - r.getDimensionPixelSize(R.dimen.dp16);
        narrowTitleWidth = ChannelListStyle.threePhotoHeight - r.getDimensionPixelSize(R.dimen.dp16);
        titleWidthMinusDp2 = ChannelListStyle.threePhotoHeight - r.getDimensionPixelSize(R.dimen.dp2);
        titleWidthPlusDp4 = ChannelListStyle.threePhotoHeight + r.getDimensionPixelSize(R.dimen.dp4);
        // These two fields are declared near the end of the class but filled here. layoutBottom
        // adds them to the title height of ad picture items.
        infoContainerHeight = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.cy_item_info_container_height);
        secondaryViewTopMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channel_secondary_view_top_margin);
    }

    /**
     * Builds the layout, records its line count on the item and picks a bottom type. It returns
     * null for every ad item. It also returns null for a mode 3 title taller than
     * threePhotoHeight, after switching the builder to mode 2.
     */
    public Layout layoutBottom(Item item, TextLayoutBuilder titleLayoutBuilder) {
        Layout titleLayout = titleLayoutBuilder.build();
        item.setLineCount(titleLayout.getLineCount());

        int titleHeight = titleLayout.getHeight();

        if (isRadPicItem(item)) {
            // Example: title 100 + info 40 + margin 10 = 150. With baseHeight 140 and a threshold
            // of 152 that gives middle, and 152 or more gives replacement. At or below baseHeight
            // no bottom type is set, so the item keeps its previous one.
            int realHeight = titleHeight + infoContainerHeight + secondaryViewTopMargin;

            if (realHeight >= replacementThreshold) {
                item.setBottomType("replacement");
            } else if (realHeight > baseHeight && realHeight < replacementThreshold) {
                item.setBottomType("middle");
            }

            return null;
        }

        // Ad items that are not of the picture kind are split only by title height against
        // lineHeightLimit.
        if (RadUtils.isRadItem(item)) {
            if (titleHeight < lineHeightLimit) {
                item.setBottomType("b1");
            } else {
                item.setBottomType("b3");
            }

            return null;
        }

        if (titleLayoutBuilder.getMode() == 2) {
            item.setBottomType("b1");
            return titleLayout;
        }

        // In mode 3, a title taller than threePhotoHeight drops to mode 2 with b1. Otherwise one
        // or two lines give b1, and three or more give b3.
        if (titleLayoutBuilder.getMode() == 3) {
            if (titleHeight > ChannelListStyle.threePhotoHeight) {
                titleLayoutBuilder.setMode(2);
                item.setBottomType("b1");

                return null;
            }

            if (titleLayout.getLineCount() <= 2) {
                item.setBottomType("b1");
            } else {
                item.setBottomType("b3");
            }

            return titleLayout;
        } else {
            item.setBottomType("b1");
            return titleLayout;
        }
    }

    /**
     * True only for ad items whose pic show type is one of the two listed strings. A null pic show
     * type yields false, because equals is called on the literal.
     */
    private boolean isRadPicItem(Item item) {
        return RadUtils.isRadItem(item) &&
                ("105".equals(item.getPicShowType()) ||
                        "107".equals(item.getPicShowType()));
    }

    /**
     * 对频道的整个数据列表进行扫描布局
     * The list holds either items or cells. ItemSection cells whose data is not an Item are
     * skipped entirely. All other cells get their card title layout immediately, before the item
     * pass.
     */
    public void layoutItems(List<?> items,
                            ItemWidthProvider itemWidthProvider,
                            ItemComparator itemComparator,
                            ListTitleTextLayoutParam textLayoutParam) {
        ArrayList<Item> listItems = new ArrayList<>(); // 普通的文本类型的“item”就加到这里
        for (Object entry : items) {
            if (entry instanceof Item) {
                listItems.add((Item) entry);
            } else if (entry instanceof ItemSection) {
                // Collected Items keep their order in the list, with each ItemSection contributing
                // its wrapped Item in its position.
                if (((ItemSection) entry).getData() instanceof Item) {
                    listItems.add(((ItemSection) entry).getData());
                }
            } else if (entry instanceof Cell) {
                // ItemSection is tested first, so it never reaches this branch, and
                // generateCardTitleLayout itself also returns early for it.
                generateCardTitleLayout((Cell) entry);
            }
        }
        // Titles are laid out for all collected items before any topic-PK comments are prepared.
        generateTitleLayouts(listItems, itemWidthProvider, itemComparator, textLayoutParam);
        processTopicPkItems(listItems);
    }

    public void processTopicPkItems(ArrayList<Item> items) {
        if (items != null && !CollectionUtils.isEmpty(items)) {
            for (Item item : items) {
                fillTopicPkComments(item);
            }
        }
    }

    /**
     * 【辩论话题】处理PK评论内容
     */
    public void fillTopicPkComments(Item item) {
        // Only items of the listed article type are touched. Nothing happens unless
        // recent_hot_comments is non-null, even when result already exists.
        if ("604".equals(item.getArticletype())) {
            TopicPkInfo.TopicPkData pkData = ItemTypes.getTopicPkData(item);
            if (pkData != null) {
                if (pkData.recent_hot_comments != null) {
                    List comments = new ArrayList<>();
                    // 优先使用result中的数据
                    if (pkData.result != null) {
                        // Reusing result rebuilds the list from each wrapper's Comment. The
                        // fallback wraps each hot comment in a one-element Comment array, so the
                        // list holds different element kinds depending on the branch taken.
                        for (CommentWrapperImpl p : pkData.result) {
                            comments.add(p.getComment());
                        }
                    } else {
                        for (int i = 0; i < pkData.recent_hot_comments.length; i++) {
                            comments.add(new Comment[]{pkData.recent_hot_comments[i]});
                        }
                    }
                    // prepare must run before process. The processed output replaces result, so a
                    // second call starts from the wrappers produced by the first.
                    PkCommentLayoutBuilder.getInstance().prepare(comments, null);
                    pkData.result = CommentBaseBuilder.getInstance()
                            .process(comments);
                }
            }
        }
    }

    /**
     * 对频道的整个数据列表进行扫描布局
     */
    public void generateTitleLayouts(
            List<? extends Item> items,
            ItemWidthProvider itemWidthProvider,
            ItemComparator itemComparator,
            ListTitleTextLayoutParam textLayoutParam) {
        // Returns without doing anything if the list, the width provider or the comparator is
        // null.
        if (items == null || itemWidthProvider == null || itemComparator == null) {
            return;
        }

        if (textLayoutParam == null) {
            // Only a null param is replaced with a fresh one. Otherwise the caller's object is
            // mutated and keeps the last style applied after this returns.
            textLayoutParam = new ListTitleTextLayoutParam();
        }

        // 一次循环，对所有频道项做好布局
        for (Item item : items) {
            if (item != null) {
                // The decision between special-list and plain handling here uses the provider's
                // count, not the comparator's value.
                int lineCount = itemWidthProvider.getTitleLineCount(item);

                if (hasSpecialListItems(item, lineCount)) {
                    // For this item type the parent title is not built here; only its special
                    // items get layouts, in the centered style.
                    if (ItemTypes.isType119(item)) {
                        textLayoutParam = applyCenteredTitleStyle(textLayoutParam);
                    } else {
                        // The parent title is built in plain style with the comparator's value.
                        // The style is then switched to special-list for the children.
                        textLayoutParam = applyPlainTitleStyle(textLayoutParam);
                        generateTitleLayout(item, textLayoutParam, itemComparator.get(item),
                                itemWidthProvider.getTitleWidth(item), itemWidthProvider);
                        textLayoutParam = applySpecialListTitleStyle(textLayoutParam);
                    }

                    Item[] specialItems = item.getSpecialListItems();

                    if (specialItems != null) {
                        for (Item specialItem : specialItems) {
                            if (specialItem != null) {
                                // Passing false keeps the style just applied, so each child is
                                // built in special-list or centered style.
                                layoutItem(specialItem, itemWidthProvider, itemComparator, textLayoutParam, false);
                            }
                        }

                        // The parent is stamped with statusBarHeight, skin version and smallest
                        // screen size only when the array is non-null; these are the same values
                        // layoutItem records after a build.
                        item.screenOrientationForTextLayout = ChannelListStyle.statusBarHeight;
                        item.skinVersionForTextLayout = SkinManager.getInstance().getSkinVersion();
                        item.smallestScreenSize = DisplayUtils.getSmallestScreenSize();
                    }
                } else {
                    // Plain style is reapplied before each plain item, undoing any special-list or
                    // centered style left by an earlier parent.
                    textLayoutParam = applyPlainTitleStyle(textLayoutParam);
                    layoutItem(item, itemWidthProvider, itemComparator, textLayoutParam, false);
                }
            }
        }
    }

    public void layoutItem(Item item, ItemWidthProvider itemWidthProvider,
                           ItemComparator itemComparator, ListTitleTextLayoutParam textLayoutParam, boolean continuingPlainStyle) {
        // Items with this id get no layout and no stamps.
        if ("divider_id".equals(item.getId())) {
            return;
        }

        // -1 means no comparator was given; the layout is then stored only through the keyless
        // setter.
        int lineCount = -1;

        if (itemComparator != null) {
            lineCount = itemComparator.get(item);
        }

        // Same special-list handling as generateTitleLayouts, except that no parent title is built
        // and the method returns after laying out the children.
        if (hasSpecialListItems(item, lineCount)) {
            if (ItemTypes.isType119(item)) {
                textLayoutParam = applyCenteredTitleStyle(textLayoutParam);
            } else {
                textLayoutParam = applySpecialListTitleStyle(textLayoutParam);
            }

            Item[] specialItems = item.getSpecialListItems();

            if (specialItems != null) {
                for (Item specialItem : specialItems) {
                    if (specialItem != null) {
                        layoutItem(specialItem, itemWidthProvider, itemComparator, textLayoutParam, false);
                    }
                }

                item.screenOrientationForTextLayout = ChannelListStyle.statusBarHeight;
                item.skinVersionForTextLayout = SkinManager.getInstance().getSkinVersion();
                item.smallestScreenSize = DisplayUtils.getSmallestScreenSize();

                return;
            }
        } else if (continuingPlainStyle) {
            textLayoutParam = applyPlainTitleStyle(textLayoutParam);
        }

        int titleWidth = itemWidthProvider.getTitleWidth(item);

        // A non-positive width leaves the item without a layout and without stamps.
        if (titleWidth <= 0) {
            return;
        }

        // Centered and special-list styles set preferWidthInParam and keep their own width. Plain
        // style clears it, so the provider's width is used.
        if (!textLayoutParam.preferWidthInParam) {
            textLayoutParam.titleWidth = titleWidth;
        }

        Layout titleLayout;

        // This type is laid out from the abstract text. Inside a special list it gets 6 lines when
        // the comparator value is 37 and 2 otherwise, with "...". Outside a special list it gets 6
        // lines with "...全文", and WeiboCellHelper.contentWidth overrides the width.
        if (ItemTypes.isType301(item)) {
            if (textLayoutParam.inSpecialList) {
                if (lineCount == 37) {
                    textLayoutParam.maxLines = 6;
                    textLayoutParam.ellipsisStr = "...";

                    titleLayout = WeiboCellHelper.buildTitleLayout(item.getBstract(), item, textLayoutParam);
                } else {
                    textLayoutParam.maxLines = 2;
                    textLayoutParam.ellipsisStr = "...";

                    titleLayout = WeiboCellHelper.buildTitleLayout(item.getBstract(), item, textLayoutParam);
                }
            } else {
                textLayoutParam.maxLines = 6;
                textLayoutParam.ellipsisStr = "...全文";
                textLayoutParam.titleWidth = WeiboCellHelper.contentWidth;

                titleLayout = WeiboCellHelper.buildTitleLayout(item.getBstract(), item, textLayoutParam);
            }
        } else {
            // Without a title getter in the param, a ChannelNameGetter for the param's channel
            // supplies the title.
            IGetName titleGetter = textLayoutParam.titleGetter;

            if (titleGetter == null) {
                titleGetter = new ChannelNameGetter(textLayoutParam.channel);
            }

            String title = titleGetter.getName(item, lineCount);

            if (itemComparator != null) {
                // This comparator value also uses the abstract text rather than the title, limited
                // to 2 lines.
                if (lineCount == 70) {
                    textLayoutParam.maxLines = 2;
                    textLayoutParam.ellipsisStr = "...";

                    titleLayout = WeiboCellHelper.buildTitleLayout(item.getBstract(),
                            item, textLayoutParam);
                } else {
                    // These comparator values are capped at 2 lines outside special lists and at
                    // titleMaxLines inside them; all other values get titleMaxLines.
                    if (lineCount == 74 ||
                            lineCount == 41 ||
                            lineCount == 47 ||
                            lineCount == 73 ||
                            lineCount == 58 ||
                            lineCount == 145 ||
                            lineCount == 59) {
                        if (textLayoutParam.inSpecialList) {
                            textLayoutParam.maxLines = ChannelListStyle.titleMaxLines;
                        } else {
                            textLayoutParam.maxLines = 2;
                        }
                    } else {
                        textLayoutParam.maxLines = ChannelListStyle.titleMaxLines;
                    }

                    // Special-list children and comparator value 53 get the special title size.
                    // Every other case is reset to the normal size, so no earlier size leaks
                    // through.
                    if (lineCount == 53 || textLayoutParam.inSpecialList) {
                        textLayoutParam.defaultTextSize = ChannelListStyle.specialTitleTextSize;
                    } else {
                        textLayoutParam.defaultTextSize = ChannelListStyle.titleTextSize;
                    }

                    textLayoutParam.ellipsisStr = "";

                    // Only comparator value 142 gets white text; every other value is reset to
                    // titleColor.
                    if (lineCount == 142) {
                        textLayoutParam.textColor = ChannelItemUtils.whiteColor;
                    } else {
                        textLayoutParam.textColor = ChannelItemUtils.titleColor;
                    }

                    titleLayout = WeiboCellHelper.buildGeneralLayout(item, textLayoutParam, title,
                            ChannelItemTypes.isBottomPreloadType(lineCount));
                }
            } else {
                // Without a comparator, text size and color are not set here, so the values left
                // by the last applied style are used.
                textLayoutParam.maxLines = ChannelListStyle.titleMaxLines;
                textLayoutParam.ellipsisStr = "";

                titleLayout = WeiboCellHelper.buildGeneralLayout(item, textLayoutParam, title,
                        ChannelItemTypes.isBottomPreloadType(lineCount));
            }
        }

        // The comparator is queried again after the build, and this value decides the storage key.
        if (itemComparator != null) {
            lineCount = itemComparator.get(item);
        }

        // A value other than -1 stores the layout under that key and also as the item's default
        // layout.
        if (lineCount == -1) {
            item.setTextLayout(titleLayout);
        } else {
            item.setTextLayout(titleLayout, lineCount);
            item.setTextLayout(titleLayout);
        }

        // The stamps are written even when the layout is null; that case is only logged below.
        item.screenOrientationForTextLayout = ChannelListStyle.statusBarHeight;
        item.skinVersionForTextLayout = SkinManager.getInstance().getSkinVersion();
        item.smallestScreenSize = DisplayUtils.getSmallestScreenSize();

        if (titleLayout == null) {
            LogUploader.error("title", "generateTitleLayout: layout is null " + item.toString());
        }
    }

    /***
     * 将频道项的标题转换为文本布局
     */
    public void generateTitleLayout(Item item, ListTitleTextLayoutParam textLayoutParam, int lineCount,
                                    int titleWidth, ItemWidthProvider itemWidthProvider) {
        // Width, line limit and ellipsis are forced to plain values whatever preferWidthInParam
        // says. Text size, color and alignment come from the style the caller applied.
        textLayoutParam.titleWidth = titleWidth;
        textLayoutParam.maxLines = ChannelListStyle.titleMaxLines;
        textLayoutParam.ellipsisStr = "";

        IGetName titleGetter = textLayoutParam.titleGetter;

        if (titleGetter == null) {
            titleGetter = new ChannelNameGetter(textLayoutParam.channel);
        }

        // The passed lineCount picks the title and the preload flag, while the storage key below
        // comes from the provider when one is given.
        String title = titleGetter.getName(item, lineCount);
        Layout titleLayout = WeiboCellHelper.buildGeneralLayout(item, textLayoutParam, title, ChannelItemTypes.isBottomPreloadType(lineCount));

        if (itemWidthProvider != null) {
            lineCount = itemWidthProvider.getTitleLineCount(item);
        }

        if (lineCount == -1) {
            item.setTextLayout(titleLayout);
        } else {
            item.setTextLayout(titleLayout, lineCount);
            item.setTextLayout(titleLayout);
        }

        if (titleLayout == null) {
            LogUploader.error("title", "generateTitleLayout: layout is null " + item.toString());
        }
    }

    /**
     * 将 Cell 的标题单独转换为文本布局
     *
     * @param cell Feeds 的数据类
     */
    public void generateCardTitleLayout(Cell<?> cell) {
        // ItemSection cells are left to the Item pass in layoutItems.
        if (cell instanceof ItemSection) {
            return;
        }

        if (cell instanceof TitleLayoutCell && cell.getData() instanceof Item) {
            // LayoutCell and ComposedInfo cells pass true as the last argument of
            // buildGeneralLayout; other TitleLayoutCells pass false.
            boolean isCommentList = cell instanceof LayoutCell ||  cell instanceof ComposedInfo;
            Item item = (Item) cell.getData();
            TitleLayoutCell titleLayoutCell = (TitleLayoutCell)cell;

            // Each cell uses its own param object, not the shared one used for Items.
            ListTitleTextLayoutParam listTitleTextLayoutParam = titleLayoutCell.getTitleParam();

            Layout titleLayout = WeiboCellHelper.buildGeneralLayout(item, listTitleTextLayoutParam, titleLayoutCell.getTitleText(), isCommentList);

            // A null layout leaves whatever layout the cell already had and is logged.
            if (titleLayout != null) {
                titleLayoutCell.setLayout(titleLayout);
            }

            if (titleLayout == null) {
                LogUploader.error("title", "generateTitleLayout: layout is null " + cell.toString());
            }
        }
    }

    /**
     * Sets white, centered text at a fixed titleContentWidth and marks that width as preferred.
     * maxLines and the ellipsis are left for layoutItem to set.
     */
    private ListTitleTextLayoutParam applyCenteredTitleStyle(ListTitleTextLayoutParam params) {
        params.defaultTextSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.channel_list_item_title_textSize);
        params.textColor = ChannelItemUtils.whiteColor;
        params.preferWidthInParam = true;
        params.titleWidth = ChannelListStyle.titleContentWidth;
        params.inSpecialList = false;
        params.alignment = Layout.Alignment.ALIGN_CENTER;

        return params;
    }

    private ListTitleTextLayoutParam applySpecialListTitleStyle(ListTitleTextLayoutParam params) {
        params.defaultTextSize = ChannelListStyle.specialTitleTextSize;
        params.inSpecialList = true;
        params.preferWidthInParam = true;
        params.textColor = ChannelItemUtils.titleColor;

        // Example: an item width of 400px minus two 24px paddings gives a title width of 352px.
        params.titleWidth = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.channel_special_block_horizontal_item_width_b)
                - Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.channel_special_block_horizontal_padding_medium) * 2;

        params.alignment = Layout.Alignment.ALIGN_NORMAL;

        return params;
    }

    /**
     * True only when the special items array is non-null and non-empty.
     */
    private boolean hasSpecialListItems(Item item, int lineCount) {
        return item.getSpecialListItems() != null &&
                item.getSpecialListItems().length > 0;
    }

    private ListTitleTextLayoutParam applyPlainTitleStyle(ListTitleTextLayoutParam params) {
        params.defaultTextSize = ChannelListStyle.titleTextSize;
        params.inSpecialList = false;
        params.preferWidthInParam = false;
        params.textColor = ChannelItemUtils.titleColor;
        // A width of 0 with preferWidthInParam false makes layoutItem take the width from the
        // provider; generateTitleLayout sets it explicitly.
        params.titleWidth = 0;
        params.alignment = Layout.Alignment.ALIGN_NORMAL;

        return params;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static final class InstanceHolder {
        private static final TitleLayoutHelper instance = new TitleLayoutHelper();
    }

    protected static Map<Integer, Integer> sizeCache = new HashMap<>();

    /**
     * Set in initDimens and added to the title height of ad picture items in layoutBottom.
     */
    protected int secondaryViewTopMargin;

    protected int infoContainerHeight;

    public static TitleLayoutHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Dimensions are read here from the Application resources, so the application instance must
     * exist before the first getInstance call.
     */
    private TitleLayoutHelper() {
        initDimens();
    }

}
