/*
 * Fades a bitmap out with a vertical gradient, optionally scaling it down to a maximum width
 * first. getLinearGradientBitmap sizes the image, gets a mutable bitmap through getBitmap, then
 * draws one rectangle whose gradient paint erases alpha from it. Positions moves the gradient
 * stops.
 */
package com.welravel.skystore.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import lua.StringLookup;

public class BitmapUtils {
    public static final int COLOR_0 = 0;
    public static final int COLOR_1 = 0;
    public static final int COLOR_2 = 0;
    public static final int COLOR_3 = 0;
    public static final int TRANSPARENT_PAINT = 0;
    public static final int[] COLORS;
    private static final float[] DEFAULT_POSITIONS;

    static {
        StringLookup.initConstants(BitmapUtils.class, 198);
        // COLORS and DEFAULT_POSITIONS both have five entries and pair up by index; LinearGradient
        // rejects a position array whose length differs from the colour array.
        COLORS = new int[]{0, 89128960, -1157627904, -587202560, -16777216};
        DEFAULT_POSITIONS = new float[]{0.0f, 0.55f, 0.80f, 0.9f, 1.0f};
    }

    private static Bitmap getBitmap(Bitmap bitmap, boolean forceCopy) {
        // Canvas needs a mutable bitmap, so an immutable input or forceCopy gives an ARGB_8888
        // copy; otherwise the caller's bitmap is drawn on in place.
        return bitmap.isMutable() && !forceCopy ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap getLinearGradientBitmap(Bitmap bitmap, float gradientFractionReduction, float alphaFraction, int maxWidth, boolean forceCopy) {
        int x = bitmap.getWidth(), y = bitmap.getHeight();
        if (maxWidth < x) {
            // Height is scaled by the same ratio, e.g. 1000x500 with maxWidth 400 gives scale 0.4
            // and a 400x200 target.
            float scale = maxWidth / ((float) bitmap.getWidth());
            y = (int) (bitmap.getHeight() * scale);
            x = maxWidth;
        }

        Bitmap toEffect;
        if (bitmap.getWidth() != x) {
            Matrix m = new Matrix();
            m.postScale(x / ((float) bitmap.getWidth()), y / ((float) bitmap.getHeight()));
            toEffect = Bitmap.createBitmap(getBitmap(bitmap, forceCopy), 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } else {
            y = bitmap.getHeight();
            x = bitmap.getWidth();
            toEffect = getBitmap(bitmap, forceCopy);
        }
        toEffect.setHasAlpha(true);

        final Canvas canvas = new Canvas(toEffect);
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // DST_OUT keeps the image's colour and removes its alpha wherever the gradient is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The gradient runs from the top edge down to y * alphaFraction, and CLAMP repeats the
        // last colour below that, e.g. y 200 with alphaFraction 0.5 ends the gradient at row 100.
        paint.setShader(
                new LinearGradient(
                        0f, 0f, 0f, y * alphaFraction, COLORS,
                        Positions.getPositions(gradientFractionReduction),
                        Shader.TileMode.CLAMP
                )
        );
        canvas.drawRect(0, 0, x, y, paint);
        return toEffect;
    }

    private static class Positions {
        /**
         * Multiplies each stop except the last by the factor and caps it at 1, keeping the final
         * stop at 1.0; factor 1.5 gives 0, 0.825, 1, 1, 1.
         */
        static float[] getPositions(float gradientFactor) {
            final float[] positions = new float[DEFAULT_POSITIONS.length];
            for (int i = 0; i < DEFAULT_POSITIONS.length - 1; i++) {
                positions[i] = Math.min(1f, DEFAULT_POSITIONS[i] * gradientFactor);
            }
            positions[DEFAULT_POSITIONS.length - 1] = DEFAULT_POSITIONS[DEFAULT_POSITIONS.length - 1];
            return positions;
        }
    }
}
