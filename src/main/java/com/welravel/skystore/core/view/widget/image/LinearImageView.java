/*
 * Sizes an image view so that its height follows the shape of its bitmap. Each non-null bitmap
 * passed to setImageBitmap goes through calculateRatio, which stores the shorter side over the
 * longer side. onMeasure then sets the height to exactly the offered width times that ratio.
 * processAndSetImageBitmap builds a gradient bitmap from the two ratio fields and the screen
 * width, sets it through the same path and returns it.
 */
package com.welravel.skystore.core.view.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.BitmapUtils;

import lua.StringLookup;

@SuppressWarnings("UnusedDeclaration")
public class LinearImageView extends AppCompatImageView {

    /**
     * Holds a fraction, not a percentage, because the setter divides its argument by 100.
     */
    private float bitmapHeightToOriginalHeightRatio = .65f;
    private float gradientToImageRatioMultiplier = 1f;
    /**
     * Stays 0 until a non-null bitmap is set, so onMeasure gives a height of 0 before then.
     */
    private float bitmapAspectRatio = 0;
    private String bitmapToGradientRatioString;

    public LinearImageView(Context context) {
        super(context);
    }

    public LinearImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Stores the ratio of the shorter side to the longer side of the bitmap
    public void calculateRatio(Bitmap bitmap) {
        // Example: a 400 wide by 300 high bitmap gives 0.75, which is kept. A 300 by 400 bitmap
        // gives 1.33, so width over height, 0.75, is stored instead, and the stored value never
        // exceeds 1.
        float aspect = (float) bitmap.getHeight() / (float) bitmap.getWidth();

        if (aspect > 1) {
            bitmapAspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        } else {
            bitmapAspectRatio = aspect;
        }
    }

    public String getImageToGradientRatioString() {
        return bitmapToGradientRatioString;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int largestWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: an offered width of 1080 with a ratio of 0.75 gives an exact height of 810. The
        // incoming height spec is ignored.
        int newHeight = (int) (largestWidth * bitmapAspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
    }

    public Bitmap processAndSetImageBitmap(Bitmap bitmap) {
        Bitmap gradientBitmap = BitmapUtils.getLinearGradientBitmap(bitmap, gradientToImageRatioMultiplier, bitmapHeightToOriginalHeightRatio,
                                                                    ScreenSizeModule.screenWidth(), false);
        // Because the gradient bitmap goes through setImageBitmap, the stored ratio comes from it
        // and not from the input bitmap.
        setImageBitmap(gradientBitmap);
        return gradientBitmap;
    }

    public void setBitmapHeightToOriginalHeightRatio(float bitmapHeightToOriginalHeightRatio) {
        // Example: passing 65 stores 0.65, and the display string is rebuilt from that stored
        // fraction.
        this.bitmapHeightToOriginalHeightRatio = (bitmapHeightToOriginalHeightRatio / 100);
        bitmapToGradientRatioString = String.format(StringLookup.get(1264), this.bitmapHeightToOriginalHeightRatio);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the image but keeps the last ratio, so the measured height does not
        // change.
        if (bitmap != null) {
            calculateRatio(bitmap);
        }
        super.setImageBitmap(bitmap);
    }
}
