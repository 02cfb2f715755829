package com.tencent.thinker.imagelib;

/**
 * Rounding of a loaded image: a circle, or a radius per corner (clockwise from top-left), with
 * an optional border.
 */
public class RoundingParams {
    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;
    private boolean circle;
    private int borderColor;
    private float borderWidth;

    public static RoundingParams fromCornerRadius(float radius) {
        RoundingParams params = new RoundingParams();
        params.setCornerRadius(radius);
        return params;
    }

    public static RoundingParams withCornerRadius(float radius) {
        return fromCornerRadius(radius);
    }

    public static RoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        RoundingParams params = new RoundingParams();
        params.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        return params;
    }

    public static RoundingParams fromCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public static RoundingParams fromRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public RoundingParams setCornerRadius(float radius) {
        return setCornersRadii(radius, radius, radius, radius);
    }

    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        return this;
    }

    public RoundingParams setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public RoundingParams setRoundAsCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public RoundingParams setCircle(boolean circle) {
        return setRoundAsCircle(circle);
    }

    public boolean isCircle() {
        return circle;
    }

    public RoundingParams setBorder(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
        return this;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /** No radius or border width may be negative. */
    public boolean isValid() {
        return topLeft >= 0 && topRight >= 0 && bottomRight >= 0 && bottomLeft >= 0 && borderWidth >= 0;
    }

    @Override
    public String toString() {
        return "RoundingParams{circle=" + circle + ", corners=[" + topLeft + ", " + topRight + ", "
                + bottomRight + ", " + bottomLeft + "], border=" + borderWidth + "/" + Integer.toHexString(borderColor) + "}";
    }
}
