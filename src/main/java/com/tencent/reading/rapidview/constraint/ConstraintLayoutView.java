/*
 * Maps lowercase constraint attribute names to handlers that write the matching fields of
 * ConstraintLayout.LayoutParams, and falls back to LayoutParamsParser for any name not in its own
 * table. createLayoutParams supplies the params object that every handler later casts to
 * ConstraintLayout.LayoutParams, so the handlers only work on params of that type. Each handler is
 * stateless. It reads the attribute's Var value as a boolean, a parsed number, a dip length, a
 * keyword or a view reference, and assigns the result to one field. For view references, it uses
 * the map of views passed to apply.
 */
package com.tencent.reading.rapidview.constraint;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.param.LayoutParamsParser;
import com.tencent.rapidview.param.ParamsObject;
import com.tencent.rapidview.param.ParamsObject.AttributeHandler;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Layout params parser for children of a ConstraintLayout, adding constraint attributes to those
 * the base parser resolves.
 */
public class ConstraintLayoutView extends LayoutParamsParser {
    /**
     * Shared handler instances keyed by attribute name, filled once in the static block and only
     * read afterwards. Every key is lowercase and map lookup is an exact match, so a name written
     * in another case does not match here and goes to the base class instead.
     */
    private static Map<String, AttributeHandler> handlers = new ConcurrentHashMap();

    static {
        // Each handler is created by reflection through its public no-argument constructor. If any
        // newInstance call throws, control jumps to the catch, so the entries put before it stay
        // and the later ones are never added; those names then fall back to the base parser.
        try {
            handlers.put("constraintwidth", ConstraintWidth.class.newInstance());
            handlers.put("constraintheight", ConstraintHeight.class.newInstance());
            handlers.put("constraintwidthpercent", ConstraintWidthPercent.class.newInstance());
            handlers.put("constraintheightpercent", ConstraintHeightPercent.class.newInstance());
            handlers.put("baselinetobaseline", BaselineToBaseline.class.newInstance());
            handlers.put("bottomtobottom", BottomToBottom.class.newInstance());
            handlers.put("bottomtotop", BottomToTop.class.newInstance());
            handlers.put("lefttoleft", LeftToLeft.class.newInstance());
            handlers.put("lefttoright", LeftToRight.class.newInstance());
            handlers.put("righttoleft", RightToLeft.class.newInstance());
            handlers.put("righttoright", RightToRight.class.newInstance());
            handlers.put("toptobottom", TopToBottom.class.newInstance());
            handlers.put("toptotop", TopToTop.class.newInstance());
            handlers.put("verticalbias", VerticalBias.class.newInstance());
            handlers.put("horizontalbias", HorizontalBias.class.newInstance());
            handlers.put("verticalchainstyle", VerticalChainStyle.class.newInstance());
            handlers.put("horizontalchainstyle", HorizontalChainStyle.class.newInstance());
            handlers.put("goneleftmargin", GoneLeftMargin.class.newInstance());
            handlers.put("gonerightmargin", GoneRightMargin.class.newInstance());
            handlers.put("gonetopmargin", GoneTopMargin.class.newInstance());
            handlers.put("gonebottommargin", GoneBottomMargin.class.newInstance());
            handlers.put("orientation", Orientation.class.newInstance());
            handlers.put("guidebegin", GuideBegin.class.newInstance());
            handlers.put("guideend", GuideEnd.class.newInstance());
            handlers.put("guidepercent", GuidePercent.class.newInstance());
            handlers.put("dimensionratio", DimensionRatio.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ConstraintLayoutView(Context context) {
        super(context);
    }

    /**
     * Entries in this table win over the base class for the same name, and names not found are
     * delegated to super.getHandler. A null name returns null before the lookup, which matters
     * because ConcurrentHashMap.get throws NullPointerException for a null key.
     */
    @Override
    protected AttributeHandler getHandler(String str) {
        if (str != null) {
            AttributeHandler handler = handlers.get(str);
            return handler == null ? super.getHandler(str) : handler;
        }
        return null;
    }

    /**
     * In ConstraintLayout a width or height of 0 means MATCH_CONSTRAINT, so a child starts out
     * sized by its constraints until size attributes overwrite these values. Every handler below
     * casts to ConstraintLayout.LayoutParams, which this object satisfies.
     */
    @Override
    protected Object createLayoutParams() {
        return new ConstraintLayout.LayoutParams(0, 0);
    }

    /**
     * Sets constrainedWidth from the value read as a boolean; when true, ConstraintLayout keeps a
     * wrap_content width inside the child's horizontal constraints.
     */
    private static class ConstraintWidth implements AttributeHandler {
        public ConstraintWidth() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            // Every handler checks its params and value before casting, and a null one makes the
            // call a no-op that leaves the params as they were.
            if (layoutParams != null && var != null) {
                ((ConstraintLayout.LayoutParams) layoutParams).constrainedWidth = var.getBoolean();
            }
        }
    }

    /**
     * Height counterpart of ConstraintWidth, writing constrainedHeight from the value read as a
     * boolean.
     */
    private static class ConstraintHeight implements AttributeHandler {
        public ConstraintHeight() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                ((ConstraintLayout.LayoutParams) layoutParams).constrainedHeight = var.getBoolean();
            }
        }
    }

    /**
     * Sets matchConstraintPercentWidth, the child's width as a fraction of the parent's, so a
     * value of 0.5 asks for half the parent width.
     */
    private static class ConstraintWidthPercent implements AttributeHandler {
        public ConstraintWidthPercent() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                // The value is taken as text, parsed by StringUtils.parseDouble and narrowed to
                // float, so the string 0.25 becomes 0.25f.
                double parseDouble = StringUtils.parseDouble(var.getString());
                ((ConstraintLayout.LayoutParams) layoutParams).matchConstraintPercentWidth = (float) parseDouble;
            }
        }
    }

    /**
     * Height counterpart of ConstraintWidthPercent, parsing the text the same way into
     * matchConstraintPercentHeight.
     */
    private static class ConstraintHeightPercent implements AttributeHandler {
        public ConstraintHeightPercent() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                double parseDouble = StringUtils.parseDouble(var.getString());
                ((ConstraintLayout.LayoutParams) layoutParams).matchConstraintPercentHeight = (float) parseDouble;
            }
        }
    }

    /**
     * Aligns this child's text baseline with that of the view named by the value.
     */
    private static class BaselineToBaseline implements AttributeHandler {
        public BaselineToBaseline() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            // Anchor handlers also need the view map, since the value names another view. A view
            // stored under the value wins; otherwise the keyword parent, in any case, gives 0,
            // which is ConstraintLayout.LayoutParams.PARENT_ID; any other value leaves the field
            // unchanged. Example: with a view under title whose getID() is 7, title sets 7, Parent
            // sets 0 and an unknown name changes nothing.
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).baselineToBaseline = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).baselineToBaseline = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's bottom edge to the target's bottom
     * edge.
     */
    private static class BottomToBottom implements AttributeHandler {
        public BottomToBottom() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's bottom edge to the target's top
     * edge, which places the child above the target.
     */
    private static class BottomToTop implements AttributeHandler {
        public BottomToTop() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).bottomToTop = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).bottomToTop = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's left edge to the target's left
     * edge; left and right here are absolute sides, not start and end.
     */
    private static class LeftToLeft implements AttributeHandler {
        public LeftToLeft() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).leftToLeft = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).leftToLeft = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's left edge to the target's right
     * edge, which places the child to the right of the target.
     */
    private static class LeftToRight implements AttributeHandler {
        public LeftToRight() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).leftToRight = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).leftToRight = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's right edge to the target's left
     * edge, which places the child to the left of the target.
     */
    private static class RightToLeft implements AttributeHandler {
        public RightToLeft() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).rightToLeft = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).rightToLeft = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's right edge to the target's right
     * edge.
     */
    private static class RightToRight implements AttributeHandler {
        public RightToRight() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).rightToRight = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).rightToRight = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's top edge to the target's bottom
     * edge, which places the child below the target.
     */
    private static class TopToBottom implements AttributeHandler {
        public TopToBottom() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).topToBottom = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).topToBottom = 0;
                }
            }
        }
    }

    /**
     * Same lookup as BaselineToBaseline, anchoring this child's top edge to the target's top edge.
     */
    private static class TopToTop implements AttributeHandler {
        public TopToTop() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (map != null && layoutParams != null && var != null) {
                if (map.get(var.getString()) != null) {
                    ((ConstraintLayout.LayoutParams) layoutParams).topToTop = map.get(var.getString()).getID();
                } else if ("parent".compareToIgnoreCase(var.getString()) == 0) {
                    ((ConstraintLayout.LayoutParams) layoutParams).topToTop = 0;
                }
            }
        }
    }

    /**
     * Positions the child between its top and bottom anchors: 0 keeps it at the top, 1 at the
     * bottom and 0.5 centres it. The text is parsed as in ConstraintWidthPercent.
     */
    private static class VerticalBias implements AttributeHandler {
        public VerticalBias() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                double parseDouble = StringUtils.parseDouble(var.getString());
                ((ConstraintLayout.LayoutParams) layoutParams).verticalBias = (float) parseDouble;
            }
        }
    }

    /**
     * Left-to-right counterpart of VerticalBias, with 0 at the left anchor, 1 at the right and 0.5
     * centred, written to horizontalBias.
     */
    private static class HorizontalBias implements AttributeHandler {
        public HorizontalBias() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                double parseDouble = StringUtils.parseDouble(var.getString());
                ((ConstraintLayout.LayoutParams) layoutParams).horizontalBias = (float) parseDouble;
            }
        }
    }

    /**
     * Turns a chain style keyword, compared without regard to case, into ConstraintLayout's chain
     * constant for the vertical chain this child heads.
     */
    private static class VerticalChainStyle implements AttributeHandler {
        public VerticalChainStyle() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            int i;
            if (layoutParams != null && var != null) {
                // First pass: spread or any unknown value gives 0, CHAIN_SPREAD, and packed gives
                // 2, CHAIN_PACKED. The next test overrides with 1, CHAIN_SPREAD_INSIDE. Trace:
                // PACKED fails the spread test, matches packed and gives 2, then is not
                // spread_inside, so 2 is kept; spread_inside matches neither first test, gives 0,
                // then becomes 1.
                int i2 = "spread".compareToIgnoreCase(var.getString()) != 0 ? "packed".compareToIgnoreCase(var.getString()) == 0 ? 2 : 0 : 0;
                if ("spread_inside".compareToIgnoreCase(var.getString()) == 0) {
                    i = 1;
                } else {
                    i = i2;
                }
                ((ConstraintLayout.LayoutParams) layoutParams).verticalChainStyle = i;
            }
        }
    }

    /**
     * Same keyword mapping as VerticalChainStyle, written to horizontalChainStyle for a horizontal
     * chain.
     */
    private static class HorizontalChainStyle implements AttributeHandler {
        public HorizontalChainStyle() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            int i;
            if (layoutParams != null && var != null) {
                int i2 = "spread".compareToIgnoreCase(var.getString()) != 0 ? "packed".compareToIgnoreCase(var.getString()) == 0 ? 2 : 0 : 0;
                if ("spread_inside".compareToIgnoreCase(var.getString()) == 0) {
                    i = 1;
                } else {
                    i = i2;
                }
                ((ConstraintLayout.LayoutParams) layoutParams).horizontalChainStyle = i;
            }
        }
    }

    /**
     * Left margin ConstraintLayout uses when the view the left side is anchored to is GONE. The
     * value is a number in dip, converted to pixels with the Context of the params object.
     */
    private static class GoneLeftMargin implements AttributeHandler {
        public GoneLeftMargin() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                // Starting at 0 means a failed read or conversion, whose exception is printed and
                // swallowed, still writes 0 and so replaces any earlier margin. For example, a
                // value that cannot be read as a float ends as a gone margin of 0.
                int i = 0;
                try {
                    i = DisplayUtils.dipToPx(paramsObject.getContext(), var.getFloat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ConstraintLayout.LayoutParams) layoutParams).goneLeftMargin = i;
            }
        }
    }

    /**
     * Right-side counterpart of GoneLeftMargin, with the same dip conversion and the same 0 on
     * failure.
     */
    private static class GoneRightMargin implements AttributeHandler {
        public GoneRightMargin() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                int i = 0;
                try {
                    i = DisplayUtils.dipToPx(paramsObject.getContext(), var.getFloat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ConstraintLayout.LayoutParams) layoutParams).goneRightMargin = i;
            }
        }
    }

    /**
     * Top-side counterpart of GoneLeftMargin, with the same dip conversion and the same 0 on
     * failure.
     */
    private static class GoneTopMargin implements AttributeHandler {
        public GoneTopMargin() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                int i = 0;
                try {
                    i = DisplayUtils.dipToPx(paramsObject.getContext(), var.getFloat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ConstraintLayout.LayoutParams) layoutParams).goneTopMargin = i;
            }
        }
    }

    /**
     * Bottom-side counterpart of GoneLeftMargin, with the same dip conversion and the same 0 on
     * failure.
     */
    private static class GoneBottomMargin implements AttributeHandler {
        public GoneBottomMargin() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                int i = 0;
                try {
                    i = DisplayUtils.dipToPx(paramsObject.getContext(), var.getFloat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ConstraintLayout.LayoutParams) layoutParams).goneBottomMargin = i;
            }
        }
    }

    /**
     * Orientation for a Guideline child: vertical, in any case, gives 1,
     * ConstraintLayout.LayoutParams.VERTICAL, and every other value, horizontal included, gives 0,
     * HORIZONTAL.
     */
    private static class Orientation implements AttributeHandler {
        public Orientation() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            int i;
            if (layoutParams != null && var != null) {
                if ("vertical".compareToIgnoreCase(var.getString()) == 0) {
                    i = 1;
                } else {
                    "horizontal".compareToIgnoreCase(var.getString());
                    i = 0;
                }
                ((ConstraintLayout.LayoutParams) layoutParams).orientation = i;
            }
        }
    }

    /**
     * Fixed distance of a guideline from the beginning edge of its axis, given in dip and
     * converted to pixels; a failed conversion writes 0, as with the gone margins.
     */
    private static class GuideBegin implements AttributeHandler {
        public GuideBegin() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                int i = 0;
                try {
                    i = DisplayUtils.dipToPx(paramsObject.getContext(), var.getFloat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ConstraintLayout.LayoutParams) layoutParams).guideBegin = i;
            }
        }
    }

    /**
     * Fixed distance of a guideline from the ending edge of its axis, converted like GuideBegin.
     */
    private static class GuideEnd implements AttributeHandler {
        public GuideEnd() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                int i = 0;
                try {
                    i = DisplayUtils.dipToPx(paramsObject.getContext(), var.getFloat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ConstraintLayout.LayoutParams) layoutParams).guideEnd = i;
            }
        }
    }

    /**
     * Guideline position as a fraction of the parent, parsed from text like the bias handlers, so
     * 0.3 places it 30 percent of the way along.
     */
    private static class GuidePercent implements AttributeHandler {
        public GuidePercent() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                double parseDouble = StringUtils.parseDouble(var.getString());
                ((ConstraintLayout.LayoutParams) layoutParams).guidePercent = (float) parseDouble;
            }
        }
    }

    /**
     * Passes the raw text, such as 16:9 or H,16:9, to dimensionRatio, which ConstraintLayout
     * parses itself. A ratio only takes effect when at least one side is MATCH_CONSTRAINT, which
     * createLayoutParams sets for both sides at the start.
     */
    private static class DimensionRatio implements AttributeHandler {
        public DimensionRatio() {
        }

        @Override
        public void apply(ParamsObject paramsObject, ViewGroup.LayoutParams layoutParams, Map<String, IRapidView> map, Var var) {
            if (layoutParams != null && var != null) {
                String string = var.getString();
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = string;
            }
        }
    }
}
