package com.welravel.skystore.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * The start: runs the back-end replacement, then the app under Robolectric from the manifest's
 * launcher activity, follows the screens it opens until the screen stays unchanged, prints the
 * activity reached with its visible texts and those of any dialog showing over it, and saves a PNG
 * of that screen with its dialogs (file name: first argument, or start.png).
 */
public class Start {

    private static final long TIMEOUT_MS = 60_000;
    private static final long SETTLED_MS = 3_000;
    /** The activity started last, shown if the app stops. */
    static Activity reached;

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            // Robolectric loads the screen's classes again, so the name goes through a property.
            System.setProperty("start.png", args[0]);
        }
        BackendServer server = BackendServer.shared();
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts WorkManager, then the launcher activity and each activity started after it, letting the main looper
     * run, until the activity on top and its texts stay the same for a while.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric runs no androidx.startup provider, so WorkManager is started here as the manifest's provider starts it.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("The manifest names no launcher activity");
        }
        ActivityController<? extends Activity> top = start(intent);
        List<String> texts = visibleTexts(top.get());
        long now = System.currentTimeMillis();
        long settledSince = now;
        long deadline = now + TIMEOUT_MS;
        while (now - settledSince < SETTLED_MS && now < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (top.get().isFinishing()) {
                    top.pause().stop().destroy();
                } else {
                    top.pause().stop();
                }
                top = start(next);
            }
            Thread.sleep(50);
            now = System.currentTimeMillis();
            List<String> nowTexts = visibleTexts(top.get());
            if (next != null || !nowTexts.equals(texts)) {
                texts = nowTexts;
                settledSince = now;
            }
        }
        return top.get();
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        reached = controller.get();
        return controller.setup();
    }

    /**
     * The texts of the text views shown on the activity's screen, in layout order.
     */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * The dialogs showing over the screen, oldest first.
     */
    private static List<Dialog> shownDialogs() {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        dialogs.removeIf(dialog -> !dialog.isShowing());
        return dialogs;
    }

    /**
     * Draws the dialog over the screen as a device shows it: centred, the screen dimmed behind it where its window asks.
     */
    private static void drawDialog(Dialog dialog, Canvas canvas) {
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb(Math.round(255 * attributes.dimAmount), 0, 0, 0));
        }
        View window = dialog.getWindow().getDecorView();
        canvas.save();
        canvas.translate((canvas.getWidth() - window.getWidth()) / 2f, (canvas.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
        canvas.restore();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Run by main through JUnit, as Robolectric needs its runner.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {

        @Test
        public void start() throws Exception {
            com.welravel.skystore.core.model.database.SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
            Activity activity;
            Exception stop = null;
            try {
                activity = launch();
            } catch (Exception e) {
                if (reached == null) {
                    throw e;
                }
                stop = e;
                activity = reached;
                System.out.println("The app stopped: " + e);
            }
            System.out.println("Activity: " + activity.getClass().getName());
            for (String text : visibleTexts(activity)) {
                System.out.println("  " + text);
            }
            List<Dialog> dialogs = shownDialogs();
            for (Dialog dialog : dialogs) {
                System.out.println("Dialog:");
                for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
            View root = activity.getWindow().getDecorView();
            if (root.getWidth() == 0) {
                System.out.println("The screen was never laid out, so no PNG is saved");
            } else {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                for (Dialog dialog : dialogs) {
                    drawDialog(dialog, canvas);
                }
                String png = System.getProperty("start.png", "start.png");
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screen saved to " + png);
            }
            if (stop != null) {
                throw stop;
            }
        }
    }
}
