/*
 * Runs the app under Robolectric as an interactive or headless session rather than as a check. It
 * resets the backend, grants every permission the manifest requests, launches the splash activity
 * and then loops: it drains input queued from a Swing window, idles the main looper, follows
 * started and finished activities, loads pages asked for by WebViews and renders the top screen.
 * The controller deque acts as the back stack and is shared by handle, follow and render. The
 * input queue is filled on the AWT thread and read only by the loop. The loop ends on timeout, on
 * window close or when the stack empties.
 */
package com.pelvemex.mba.orangetravels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.pelvemex.mba.orangetravels.activity.SplashScreen;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The start, not a test: the stand-in server and the app from its launcher under Robolectric.
 * In a window (needs a display; xvfb-run gives one): left click taps, right click or Escape is Back,
 * typed text goes to the focused field. With -Dapp.screenshot=FILE it runs headless for
 * app.seconds (15) and writes a PNG of the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Back stack of lifecycle controllers with the top at the head, so peek is always the screen
     * on view.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Holds an int[] of x and y for a tap, or a Character for a key; it is concurrent because the
     * AWT thread adds while the loop polls.
     */
    private final ConcurrentLinkedQueue<Object> input = new ConcurrentLinkedQueue<>();
    /**
     * Written by the window listener on the AWT thread; volatile so the loop thread sees the
     * close.
     */
    private volatile boolean closed;
    /**
     * Last URL handled for each WebView, so a page is fetched once per new URL instead of on every
     * frame.
     */
    private final Map<WebView, String> browsed = new HashMap<>();

    @Test
    public void run() throws Exception {
        String screenshot = System.getProperty("app.screenshot");
        // Run time in milliseconds comes from app.seconds if set, else 3600 s with a window or 15
        // s headless; with no properties set, end is now plus 3,600,000.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", screenshot == null ? 3600 : 15);
        Backend.fresh();
        Application app = ApplicationProvider.getApplicationContext();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // setup drives the splash through create, start and resume, and it becomes the bottom of
        // the stack.
        stack.push(Robolectric.buildActivity(SplashScreen.class).setup());
        // A null label means headless: no window is made and only the last frame is kept.
        JLabel screen = screenshot == null ? window() : null;
        BufferedImage image = null;
        while (System.currentTimeMillis() < end && !closed && !stack.isEmpty()) {
            // All queued input is applied before idling, so taps act on the frame the user last
            // saw.
            for (Object event; (event = input.poll()) != null; ) {
                handle(event);
            }
            // Runs work the app posted to the main thread, including callbacks triggered by input
            // or replies; without it nothing posted would advance.
            shadowOf(Looper.getMainLooper()).idle();
            // follow can empty the stack when the last activity finishes, so the check below stops
            // before peek on an empty deque.
            follow(app);
            if (stack.isEmpty()) {
                break;
            }
            // Runs after follow so WebViews of a newly pushed activity are loaded in the same
            // pass.
            browse(stack.peek().get().getWindow().getDecorView());
            image = render();
            if (screen != null) {
                // An effectively final copy for the lambda, since image is reassigned on each
                // pass.
                BufferedImage shown = image;
                SwingUtilities.invokeLater(() -> {
                    screen.setIcon(new ImageIcon(shown));
                    // pack resizes the frame to the new image, whose size follows the decor view.
                    SwingUtilities.getWindowAncestor(screen).pack();
                });
            }
            // Roughly 20 frames a second.
            Thread.sleep(50);
        }
        // image is still null if nothing was rendered, and then no file is written.
        if (screenshot != null && image != null) {
            ImageIO.write(image, "png", new File(screenshot));
            System.out.println("screen of " + stack.peek().get().getClass().getSimpleName() + " written to " + screenshot);
        }
        if (screen != null) {
            // invokeAndWait makes sure the window is gone before the method returns.
            SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(screen).dispose());
        }
    }

    private JLabel window() throws Exception {
        // Set before any frame is created so AWT uses the display instead of running headless.
        System.setProperty("java.awt.headless", "false");
        JLabel screen = new JLabel();
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Orange Travels (Robolectric)");
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            screen.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    // A right click queues the same Escape character as the key, so handle treats
                    // both as Back; a left click queues coordinates relative to the label.
                    input.add(SwingUtilities.isRightMouseButton(e) ? (Object) '\u001b' : new int[]{e.getX(), e.getY()});
                }
            });
            frame.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(java.awt.event.KeyEvent e) {
                    input.add(e.getKeyChar());
                }
            });
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(java.awt.event.WindowEvent e) {
                    // DISPOSE_ON_CLOSE makes this fire when the user closes the frame, and the
                    // loop then stops.
                    closed = true;
                }
            });
            frame.add(screen);
            frame.pack();
            frame.setVisible(true);
        });
        return screen;
    }

    private static Dialog dialog() {
        // Only the most recent dialog is considered, and one that was dismissed counts as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A tap, Back (Escape) or a typed character, to the dialog on top or else the activity. */
    private void handle(Object event) {
        Activity activity = stack.peek().get();
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (event instanceof int[]) {
            int[] at = (int[]) event;
            View activityRoot = activity.getWindow().getDecorView();
            // The image is the activity's size with the dialog centred on it, so clicks are
            // shifted by half the size difference; a 1080-wide activity with a 900-wide dialog
            // turns x = 500 into 410 in dialog coordinates.
            float x = at[0] - (activityRoot.getWidth() - root.getWidth()) / 2f;
            float y = at[1] - (activityRoot.getHeight() - root.getHeight()) / 2f;
            long time = SystemClock.uptimeMillis();
            // A down and an up at one point, 50 ms apart, form a tap that views treat as a click.
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        char typed = (Character) event;
        // Focus is looked up in the dialog when one shows, so typing reaches its fields.
        View focus = root.findFocus();
        if (typed == '\u001b') {
            if (dialog != null) {
                // Back goes to the dialog first, matching render, which draws it on top.
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (typed == '\n' && focus != null) {
            // Enter is sent as key events, so editor actions and key listeners see it and no
            // newline is inserted.
            focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else if (focus instanceof EditText) {
            EditText field = (EditText) focus;
            // getSelectionStart is -1 with no selection; clamping to 0 puts text at the start.
            int cursor = Math.max(field.getSelectionStart(), 0);
            if (typed == '\b') {
                if (cursor > 0) {
                    // Backspace removes the character before the cursor, and does nothing at
                    // position 0.
                    field.getText().delete(cursor - 1, cursor);
                }
            } else if (typed >= ' ') {
                // Control characters other than the three handled above are dropped here.
                field.getText().insert(cursor, String.valueOf(typed));
            }
        }
    }

    /** Robolectric's WebView loads nothing: each page newly asked for is loaded here, as a browser would. */
    private void browse(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            // The shadow records the last URL given to load; only http and https URLs are fetched.
            String url = shadowOf(web).getLastLoadedUrl();
            // put returns the previous URL for this WebView, so the condition holds for a new
            // WebView or a changed URL and skips a repeat.
            if (url != null && url.startsWith("http") && !url.equals(browsed.put(web, url))) {
                try {
                    Backend.browse(web);
                } catch (IOException e) {
                    // A failed page is only logged; it is not retried because its URL is already
                    // recorded.
                    System.out.println("page not loaded: " + url + ": " + e);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                browse(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Opens the activities the app started, closes the finished ones and hands their results back. */
    private void follow(Application app) {
        // Each read removes the intent from the queue, so every started intent is handled once.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> screen = screenOf(next);
            if (screen == null) {
                // Intents with no component, or naming a class that cannot be found, are skipped.
                System.out.println("not followed (outside the app): " + next);
                continue;
            }
            // With CLEAR_TASK every activity is destroyed, so the new one becomes the only entry.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
            } else if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                // The activity below is only paused and stopped when it stays; one that already
                // finished is torn down by the loop below.
                stack.peek().pause().stop();
            }
            // The started intent is passed on so the new activity sees its extras.
            stack.push(Robolectric.buildActivity(screen, next).setup());
        }
        // Finished activities are popped from the top down, several in one pass if needed.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity below = stack.peek().get();
                Intent request = done.get().getIntent();
                // Hands the finished activity's result code and data to the one below, with the
                // finished activity's own start intent as the request it answers.
                shadowOf(below).receiveResult(request, shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
                // restart then resume brings the uncovered activity back to the foreground.
                stack.peek().restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Intent intent) {
        try {
            return intent.getComponent() == null ? null
                    : (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The activity's window, and a showing dialog over it, centred and dimmed behind. */
    private BufferedImage render() {
        View root = stack.peek().get().getWindow().getDecorView();
        // Sizes are at least 1, since a bitmap needs positive dimensions and the view may not be
        // laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Black with alpha 0x99 (153 of 255) dims the activity under the dialog.
            canvas.drawColor(0x99000000);
            // The same centring offset that handle subtracts from clicks.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Both the bitmap and the image use packed ARGB ints, so pixels are copied row by row with
        // the width as stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
        return image;
    }
}
