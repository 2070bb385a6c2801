/*
 * Draws a horizontal row of filled dots, one per page, with the dot for the current page painted
 * again in a second colour on top. setCount and setCurrentItem hold the state: setCount
 * re-measures and redraws, while setCurrentItem only redraws. onMeasure sizes the row from count
 * and the radius that postConstruct reads from resources, and onDraw centres that row inside the
 * padded width. The page and the count survive state saves through SavedState.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public class DotPositionIndicator extends View {

    /**
     * onDraw returns without drawing anything when count equals this value.
     */
    private static final int PAGINATION_THRESHOLD = 0;
    private static final float SPACER = 0.0F;
    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero-based index of the highlighted dot; onDraw wraps it modulo count once it reaches count.
     */
    private int currentPage;
    /**
     * Number of dots; setVisibility forces GONE when this is exactly 1 or 15 and above.
     */
    private int count;
    /**
     * Dot radius in pixels; dot centres are spaced 3 * radius * 1.6 apart.
     */
    private float radius;

    static {
        StringLookup.init(DotPositionIndicator.class, 391);
    }

    public DotPositionIndicator(Context context) {
        super(context);
        postConstruct();
    }

    public DotPositionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
    }

    public DotPositionIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        postConstruct();
    }

    /**
     * Width rule: the exact spec size when told so, otherwise the padded row width capped by an
     * AT_MOST limit; with no dots it falls back to the spec size.
     */
    private int measureLong(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            if (count != 0) {
                // For radius 4, count 5 and no padding: 5*3*4*1.6 + 1 = 96 + 1 = 97.
                // The +1 covers the truncating int cast.
                result = (int) (getPaddingLeft() + getPaddingRight()
                        + (count * 3 * radius * 1.6F)
                        + 1);
                //Respect AT_MOST value if that was what is called for by measureSpec
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
            } else {
                result = specSize;
            }
        }
        return result;
    }

    /**
     * Height is one dot diameter plus vertical padding plus 1 for truncation, e.g. radius 4 with
     * no padding gives 2*4 + 1 = 9, capped by an AT_MOST limit.
     */
    private int measureShort(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Every constructor calls this, so the radius and both paints are set before the first measure
     * or draw.
     */
    private void postConstruct() {
        final Resources res = getResources();

        radius = res.getDimension(R.dimen.circle_indicator_radius);
        paintUnselected.setStyle(Paint.Style.FILL);
        paintUnselected.setColor(res.getColor(R.color.grey));

        paintSelected.setStyle(Paint.Style.FILL);
        paintSelected.setColor(res.getColor(R.color.white));

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Besides skipping an empty row, this keeps the modulo below from dividing by zero.
        if (count == PAGINATION_THRESHOLD) {
            return;
        }
        // An out-of-range page is wrapped, e.g. page 7 with 5 dots becomes 2; setCurrentItem
        // invalidates, so the row is drawn on the next pass, not this one.
        if (currentPage >= count) {
            setCurrentItem(currentPage % count);
            return;
        }
        // Draw a centred row of dots, the current page highlighted
        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final float radius2 = 3 * radius;
        final float cy = paddingTop + radius;
        final float left = width - paddingLeft - paddingRight;
        // Worked example: radius 4, count 5, width 200, no padding gives radius2 12 and span
        // 5*12*1.6 - 12 = 84, so spaceDiff = 100 - 42 = 58 and the first centre lands at 0 + 4 +
        // 58 = 62.
        float spaceDiff = (left / 2) - (((count * radius2 * 1.6F) - radius2) / 2);
        final float cx = paddingLeft + radius + spaceDiff;
        for (int iLoop = 0; iLoop < count; iLoop++) {
            final float dx = cx + iLoop * radius2 * 1.6F;
            // A fully transparent unselected paint skips drawing the background dots.
            if (paintUnselected.getAlpha() > 0) {
                canvas.drawCircle(dx, cy, radius, paintUnselected);
            }
        }
        // The selected dot is drawn last so it covers the unselected dot at the same position.
        final float cx2 = cx + (currentPage * radius2 * 1.6F);
        canvas.drawCircle(cx2, cy, radius, paintSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // The cast requires the state to come from this class's onSaveInstanceState; requestLayout
        // is needed because the restored count changes the measured width.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        count = savedState.count;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        savedState.count = count;
        return savedState;
    }

    /**
     * requestLayout is needed because the measured width depends on count; invalidate redraws the
     * dots.
     */
    public void setCount(int iCount) {
        count = iCount;
        requestLayout();
        invalidate();
    }

    /**
     * Only redraws, since the page does not affect the measured size; values at or past count are
     * wrapped in onDraw.
     */
    public void setCurrentItem(int iPosition) {
        currentPage = iPosition;
        invalidate();
    }

    @Override
    public void setVisibility(final int value) {
        // The count is read only here, so setCount does not re-apply this hiding rule by itself; a
        // later setVisibility call is needed after the count changes.
        super.setVisibility((count == 1) || (count >= 15) ? GONE : value);
    }

    /**
     * <p>Keeps the current page and the page count of a {@link DotPositionIndicator} across state saves.</p>
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(final Parcel src) {
                return new SavedState(src);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
        int currentPage;
        int count;

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel src) {
            super(src);
            // Fields are read in the same order writeToParcel writes them, currentPage then count,
            // and the two methods must stay in step.
            currentPage = src.readInt();
            count = src.readInt();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
            dest.writeInt(count);
        }
    }
}
