/*
 * Paints a secure, transparent overlay bitmap, built from raw RGB bytes, on top of a video view,
 * and checks that it stays there. Frames come in through nativeSetVideoMarkFrameBitmap and are
 * converted on a private handler thread into an ARGB bitmap held in an atomic reference. draw
 * paints that bitmap at the last offsets. setup inserts the overlay just after the video view in
 * the same parent and schedules a 30-second check that throws on the handler thread when the
 * layout, visibility or size no longer match. release stops the check and quits the thread, and a
 * later setup starts a new thread.
 */
package com.obmelia.drmagent.internal.videomark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lua.StringLookup;

public class VideoMarkSurfaceView extends SurfaceView {

    private static final int TRANSPARENT_PIXEL = 0;

    private HandlerThread handlerThread;
    private Handler handler;
    private AtomicReference<Bitmap> frameBitmap;
    private volatile boolean brightDetected;
    private int offsetX;
    private int offsetY;
    private int attachedIndex;
    private Runnable visibilityChecker;

    public VideoMarkSurfaceView(final View videoView) {
        super(videoView.getContext());

        // The check passes on API 17 and above, where setSecure exists. A secure surface is kept
        // out of screenshots and non-secure displays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            setSecure(true);
        }

        setBackgroundColor(TRANSPARENT_PIXEL);
        // A SurfaceView skips drawing by default, and clearing this flag lets draw() run so the
        // bitmap gets painted.
        setWillNotDraw(false);

        // Stays -1 until setup records the video view's index in its parent.
        attachedIndex = -1;

        handlerThread = new HandlerThread("VideoMarkHandler");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());

        // Periodically verifies that this overlay still sits directly above the visible video view
        visibilityChecker = new Runnable() {

            public void run() {

                // Fails if any of these holds: the parent is not a ViewGroup, the parent has fewer
                // than two children, the video view is not at attachedIndex, the overlay is not at
                // attachedIndex + 1, either view is not visible, or the overlay is narrower or
                // shorter than 10 px.
                if (!(getParent() instanceof ViewGroup) || ((ViewGroup)getParent()).getChildCount() < 2
                        || !((ViewGroup)getParent()).getChildAt(attachedIndex).equals(videoView)
                        || videoView.getVisibility() != View.VISIBLE
                        || !((ViewGroup)getParent()).getChildAt(attachedIndex + 1).equals(VideoMarkSurfaceView.this)
                        || getVisibility() != View.VISIBLE || getWidth() < 10 || getHeight() < 10) {

                    // The exception is thrown from a separately posted task, so nothing catches it
                    // on the handler thread, and it goes to that thread's uncaught-exception
                    // handler.
                    handler.post(new Runnable() {
                        public void run() {
                            throw new RuntimeException(StringLookup.lookup(2276));
                        }
                    });
                }

                // Reposts itself so the check repeats every 30,000 ms until release removes it.
                handler.postDelayed(visibilityChecker, 1000 * 30);
            }
        };

        // Held atomically because the handler thread replaces the bitmap while draw reads it on
        // the UI thread.
        frameBitmap = new AtomicReference<Bitmap>();
        brightDetected = false;
        offsetX = 0;
        offsetY = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The bitmap is read once into a local, so a swap between the null check and drawBitmap
        // cannot change which bitmap is drawn.
        Bitmap frameBmp = frameBitmap.get();
        if(frameBmp != null) {
            canvas.drawBitmap(frameBmp, offsetX, offsetY, null);
        }
    }

    /**
     * Expects packed RGB triples, width * height * 3 bytes, read from the buffer's current
     * position. The buffer is consumed later on the handler thread and then returned to the pool.
     */
    public void nativeSetVideoMarkFrameBitmap(final ByteBuffer frameData, final int frameDataSize, final int left, final int top, final int width, final int height) {

        handler.post(new Runnable() {

            public void run() {

                // The bytes are copied first so the pooled buffer can be released before the
                // slower per-pixel work.
                byte[] frameBytes = new byte[frameDataSize];
                frameData.get(frameBytes, 0, frameDataSize);
                ObjectPool.getByteBufferObjectPool().releaseObject(frameData);
                int alpha = 0xff;
                brightDetected = false;

                //Check bright values
                for (int i = 0; i < frameDataSize; i++) {
                    int pixel = frameBytes[i] & 0x0ff;

                    int pixelR = Color.red(pixel);
                    int pixelG = Color.green(pixel);
                    int pixelB = Color.blue(pixel);

                    if (pixelR >= 10 || pixelG >= 10 || pixelB >= 10) {
                        brightDetected = true;
                        break;
                    }
                }


                // A frame with no byte of 10 or more gets alpha 2 instead of 255, which makes its
                // marks almost fully transparent.
                if (!brightDetected) {
                    alpha = 2;
                }

                // Only opaque black is a key: a triple (0, 0, 0) packs to 0xFF000000, matches, and
                // gets alpha 0.
                List<Integer> transparentKeys = Arrays.asList(new Integer[]{ArgbColors.packArgb(0x00, 0x00, 0x00)});

                // Each output pixel uses three input bytes, so width * height must equal
                // frameDataSize / 3 for createBitmap.
                int[] pixels = new int[frameDataSize / 3];
                for (int i = 0; i < frameDataSize; i += 3) {

                    int r = frameBytes[i] & 0x0ff;
                    int g = frameBytes[i + 1] & 0x0ff;
                    int b = frameBytes[i + 2] & 0x0ff;

                    int curAlpha = (transparentKeys == null || !transparentKeys.contains(ArgbColors.packArgb(r, g, b))) ?
                            alpha : TRANSPARENT_PIXEL;

                    // For example, the bytes (200, 10, 5) in a bright frame give 0xFFC80A05.
                    pixels[i / 3] = (curAlpha << 24) | (r << 16) | (g << 8) | b;
                }

                Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

                offsetX = left;
                offsetY = top;
                frameBitmap.set(bitmap);

                // postInvalidate is used because this code runs off the UI thread, and it
                // schedules draw() to run with the new bitmap.
                postInvalidate();
            }
        });
    }

    /**
     * The checker is removed before the thread quits so that it stops reposting. quit() drops any
     * queued messages, including frames not yet converted.
     */
    public void release() {
        handler.removeCallbacks(visibilityChecker);
        handlerThread.quit();
    }

    /**
     * Places this overlay directly above the given video view in its parent.
     */
    public void setup(final View videoView) {

        try {
            // Copying the video's layout params makes the overlay take the same size and layout
            // rules as the video.
            setLayoutParams(videoView.getLayoutParams());

            // Inserting at index + 1 stacks the overlay above the video and matches the positions
            // the checker expects.
            attachedIndex = ((ViewGroup) videoView.getParent()).indexOfChild(videoView);
            ((ViewGroup) videoView.getParent()).addView(this, attachedIndex + 1);
        }
        catch (Exception e)
        {
            // Any failure, such as a parent that is not a ViewGroup, is wrapped as a DRM operation
            // failure.
            throw new DRMAgentException("Error setting VideoMark", DRMError.DRM_OPERATION_FAILURE, e);
        }

        // release() quit the thread when the video was detached; a new setup starts another.
        if (!handlerThread.isAlive()) {
            handlerThread = new HandlerThread("VideoMarkHandler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        // The constructor only creates the checker. Scheduling it here means the first check runs
        // 30 s after the overlay is attached.
        handler.postDelayed(visibilityChecker, 1000 * 30);
    }
}
