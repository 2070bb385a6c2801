/*
 * Static helpers for Android views: a connectivity check before sign-in, rendering a view into a
 * downscaled bitmap, recursive view traversal, screen geometry, height collapse and expand
 * animations, and resolving resource text attributes. Other helpers remove clipping up the parent
 * chain, rotate views and apply a typeface to tab labels. The only shared state is a lazily
 * created background drawable reused by the two-argument drawViewToBitmap.
 */
package com.welravel.skystore.core.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.view.DialogHelper;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.InvocationTargetException;

import lua.StringLookup;

public class ViewUtils {

    /**
     * Created on the first two-argument drawViewToBitmap call from that call's resources, then
     * reused for all later calls.
     */
    private static ColorDrawable backgroundColorDrawable;
    private static TabLayout skyRemoteLabelsForTabLayout;

    /**
     * When offline, shows the sign-in connection error dialog and returns false. Otherwise it
     * returns true without showing anything.
     */
    public static boolean connectivityForSignInCheck(ConnectivityChecker connectivityChecker, DialogHelper dialogHelper, Resources resources) {
        if (!connectivityChecker.isConnected()) {
            dialogHelper.showGenericError(R.string.errorCannotConnectToSkystore, resources.getString(R.string.errorSigningInBtn), 14, false);
            return false;
        }
        return true;
    }

    /**
     * Draws a view into a bitmap over the given background, scaled down by the given factor.
     *
     * @param bitmap           bitmap to reuse if it already has the scaled size, may be null
     * @param view             {@link View}  to obtain bitmap image from
     * @param downscaleTimes   factor by which the width and height of the resulting bitmap are divided
     * @param background       background {@link Drawable} drawn under the view
     * @param restoreLayout    whether to lay the view out again at its current size afterwards
     */
    public static Bitmap drawViewToBitmap(final Bitmap bitmap, final View view, final int downscaleTimes, final Drawable background, final boolean restoreLayout) {
        // For downscaleTimes 6 and a 1080x600 view, the scale is about 0.1667 and the bitmap is
        // 180x100. The int casts truncate any fraction.
        final float scale = 1 / (float) downscaleTimes;
        int widthI = view.getWidth();
        int heightI = view.getHeight();
        int widthDownscaled = (int) (widthI * scale);
        int heightDownscaled = (int) (heightI * scale);
        Bitmap returnedBitmap = bitmap;
        // The passed bitmap is reused only when it already has exactly the downscaled size;
        // otherwise a new ARGB_8888 bitmap is allocated.
        if (returnedBitmap == null || returnedBitmap.getWidth() != widthDownscaled || returnedBitmap.getHeight() != heightDownscaled) {
            returnedBitmap = Bitmap.createBitmap(widthDownscaled, heightDownscaled, Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(returnedBitmap);
        // The background gets the unscaled bounds and is drawn before the canvas is scaled. It
        // therefore covers the whole small bitmap, with the excess clipped.
        background.setBounds(new Rect(0, 0, widthI, heightI));
        background.draw(canvas);
        if (downscaleTimes > 1) {
            // Scaling here, after the background, shrinks only the view's drawing to fit the
            // bitmap.
            canvas.scale(scale, scale);
        }
        view.draw(canvas);
        if (restoreLayout) {
            // Lays the view out again at its existing size and origin (0,0) after drawing.
            view.layout(0, 0, widthI, heightI);
        }
        return returnedBitmap;
    }

    /**
     * Uses a fixed downscale of 6 and always allocates a fresh bitmap. It returns null for a
     * zero-sized view, because a bitmap cannot be created with a zero dimension.
     */
    public static Bitmap drawViewToBitmap(View view, Resources resources) {
        if (backgroundColorDrawable == null) {
            backgroundColorDrawable = new ColorDrawable(resources.getColor(R.color.dark_blue_2));
        }
        if (view.getHeight() != 0 && view.getWidth() != 0) {
            return drawViewToBitmap(null, view, 6, backgroundColorDrawable, false);
        } else {
            return null;
        }
    }

    /**
     * Calls the callback for the given view and, recursively, for all of its descendants.
     *
     * @param root the view you which to drill down
     * @param vic iterator callback.
     */

    public static void drillDownViewIterator(View root, ViewIteratorCallback vic) {
        // Visits in pre-order: the callback runs for a parent before any of its children, and
        // children run in index order.
        vic.currentView(root);
        // if the root is a viewgroup, visit its children as well.
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int index = 0; index < vg.getChildCount(); ++index) {
                View child = vg.getChildAt(index);

                // just double check that the child isn't null
                if (child != null) {
                    drillDownViewIterator(child, vic);
                }
            }
        }
    }

    /**
     * Builds the rectangle from the view's on-screen top-left corner and its current width and
     * height.
     */
    public static Rect getAbsHitRect(final View v) {
        int[] viewCoords = new int[2];
        v.getLocationOnScreen(viewCoords);
        return new Rect(viewCoords[0], viewCoords[1], viewCoords[0] + v.getWidth(), viewCoords[1] + v.getHeight());
    }

    public static Point getAbsViewCenter(final View v) {
        final Rect rect = getAbsHitRect(v);
        return new Point(rect.centerX(), rect.centerY());
    }

    /**
     * Shrinks the view's layout height from its measured height to nothing, then hides it. Its
     * duration in ms equals the height in dp, so 300 px at density 2 takes 150 ms.
     */
    public static Animation getCollapseAnimation(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation collapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view becomes GONE instead of being set to height 0. The
                // layout params keep the last height that was set.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // For example, an initial height of 200 px at time 0.25 gives 200 - 50 = 150
                    // px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        collapseAnimation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        return collapseAnimation;
    }

    public static Point getDisplaySize(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        android.view.Display d = wm.getDefaultDisplay();
        Point dimens = new Point();
        d.getSize(dimens);
        return dimens;
    }

    /**
     * Grows the height linearly from 0 to targetHeight, then switches to WRAP_CONTENT on the final
     * frame so the view can size itself. The duration follows the same ms-per-dp rule as the
     * collapse.
     */
    public static Animation getExpandGoneViewAnimation(final View v, final int targetHeight) {
        Animation expandAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        expandAnimation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        return expandAnimation;
    }

    /**
     * Converts dp to pixels using the context's display metrics; for example, 10 dp at density 3
     * gives 30.0.
     */
    public static float getPixels(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(final Context context) {
        final WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = winManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Looks up the platform's status bar height dimension by name and returns 0 when that resource
     * is not found.
     */
    public static int getStatusBarHeight(final Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean isTablet(final Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static void queryAndSetDynamic(View view, Context context, AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attr = attrs.getAttributeName(i);
            if (!attr.equals("text"))
                continue;
            String rid = attrs.getAttributeValue(i);
            if(rid != null && rid.matches("@[0-9]+")) {
                // Digit strings too large for an int make Integer.valueOf throw a
                // NumberFormatException, which is not caught here.
                int idRes = Integer.valueOf(rid.substring(1));
                try  {
                    view.getClass().getMethod("setText", CharSequence.class).invoke(view, context.getResources().getString(idRes));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Reached for the first text attribute whether or not it held a resource reference, so
            // later attributes are never examined.
            break;
        }
    }
    /**
     * Walks up the parent chain, turning off child and padding clipping on each ViewGroup. It
     * stops without changing the group whose id equals stopAtParentId, or at the first parent that
     * is not a ViewGroup.
     */
    public static void removeClipping(ViewParent cursor, int stopAtParentId) {
        if(cursor == null || !(cursor instanceof ViewGroup)) return;
        ViewGroup v = (ViewGroup)cursor;
        if(v.getId() == stopAtParentId) return;
        v.setClipChildren(false);
        v.setClipToPadding(false);
        removeClipping(cursor.getParent(), stopAtParentId);
    }

    /**
     * Animates rotation from 180 to 0 degrees over 300 ms and undoes rotateClockwise.
     */
    public static void rotateAntiClockwise(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        anim.setDuration(300);
        anim.start();
    }

    public static void rotateClockwise(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Expects the tab layout's first child to be a ViewGroup holding one ViewGroup per tab. In
     * each tab, only the first TextView child gets the typeface.
     */
    public static void setSkyFontOnTabLayout(TabLayout tabLayout) {
        if (tabLayout.getChildCount() > 0) {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);

                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(TypefaceModule.skyFont());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives each view visited by drillDownViewIterator, in visit order.
     */
    public interface ViewIteratorCallback {
        void currentView(View v);
    }
}
