package com.tencent.thinker.imagelib.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.tencent.thinker.imagelib.FaceDimen;
import com.tencent.thinker.imagelib.glide.transform.FaceScaleTransformation;

/**
 * Scales the picture to fill the target and crops it around the faces found in it, keeping the
 * middle of the faces as near the middle of the target as the picture allows. Without faces it
 * crops at the golden section, like GoldenSelectionTransformation. A face region given with the
 * image is used instead of looking for faces.
 */
public class FaceTransformation extends AlignedTransformation implements FaceScaleTransformation {

    private static final String ID = "com.tencent.thinker.imagelib.glide.transformation.FaceTransformation";
    private static final int MAX_FACES = 5;
    private static final float GOLDEN_SECTION = 0.382f;

    /** Middle of the faces of the picture last measured, as fractions of its size; null for none. */
    private PointF faceCenter;
    private Bitmap measured;
    private int measuredGeneration;
    private FaceDimen faceDimen;

    @Override
    public synchronized void setFaceDimen(FaceDimen faceDimen) {
        this.faceDimen = faceDimen;
        measured = null;
    }

    @Override
    protected boolean fill() {
        return true;
    }

    @Override
    protected float xFraction(Bitmap toTransform, int outWidth, int outHeight) {
        PointF center = findFaceCenter(toTransform);
        if (center == null) {
            return 0.5f;
        }
        return fraction(center.x, toTransform.getWidth(), toTransform.getHeight(), outWidth, outHeight, true);
    }

    @Override
    protected float yFraction(Bitmap toTransform, int outWidth, int outHeight) {
        PointF center = findFaceCenter(toTransform);
        if (center == null) {
            return GOLDEN_SECTION;
        }
        return fraction(center.y, toTransform.getWidth(), toTransform.getHeight(), outWidth, outHeight, false);
    }

    @Override
    protected synchronized String id() {
        if (faceDimen == null) {
            return ID;
        }
        return ID + "." + faceDimen.x + "," + faceDimen.y + "," + faceDimen.w + "," + faceDimen.h
                + "," + faceDimen.width + "," + faceDimen.height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FaceTransformation && id().equals(((FaceTransformation) o).id());
    }

    /**
     * The share of the cut to place before the picture so the point at pos (a fraction of the
     * picture's side) lands in the middle of the target, kept within 0 to 1.
     */
    private static float fraction(float pos, int width, int height, int outWidth, int outHeight, boolean horizontal) {
        float scale = Math.max((float) outWidth / width, (float) outHeight / height);
        float size = (horizontal ? width : height) * scale;
        float out = horizontal ? outWidth : outHeight;
        float cut = size - out;
        if (cut <= 0) {
            return 0.5f;
        }
        float before = pos * size - out / 2f;
        return Math.max(0f, Math.min(1f, before / cut));
    }

    private synchronized PointF findFaceCenter(Bitmap bitmap) {
        if (bitmap == measured && bitmap.getGenerationId() == measuredGeneration) {
            return faceCenter;
        }
        measured = bitmap;
        measuredGeneration = bitmap.getGenerationId();
        faceCenter = null;
        if (faceDimen != null && faceDimen.width > 0 && faceDimen.height > 0) {
            faceCenter = new PointF((faceDimen.x + faceDimen.w / 2f) / faceDimen.width,
                    (faceDimen.y + faceDimen.h / 2f) / faceDimen.height);
            return faceCenter;
        }
        // FaceDetector needs an even width and an RGB_565 copy.
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight();
        if (width < 2 || height < 2) {
            return null;
        }
        Bitmap rgb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int found = new FaceDetector(width, height, MAX_FACES).findFaces(rgb, faces);
        rgb.recycle();
        if (found <= 0) {
            return null;
        }
        float sumX = 0;
        float sumY = 0;
        PointF mid = new PointF();
        for (int i = 0; i < found; i++) {
            faces[i].getMidPoint(mid);
            sumX += mid.x;
            sumY += mid.y;
        }
        faceCenter = new PointF(sumX / found / bitmap.getWidth(), sumY / found / bitmap.getHeight());
        return faceCenter;
    }
}
