/*
 * Screens call one of many named wrappers right after startActivity or finish. The forward-group
 * wrappers all go to forward, which fades the screens, and the back-group wrappers all go to back,
 * which slides them. Both then reach transition, which applies the animation only when the context
 * is an Activity. clearActivityStack, and exitApp through it, end the task with finishAffinity,
 * and clearCache empties the cache directory while keeping the directory itself.
 */
package util2;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/** Screen-change transitions, task finishing and cache clearing shared by the screens. */
public class ActivityUtils {

    // Forward: called right after startActivity (the new screen fades in).

    public static void applyTransition(Context context) {
        forward(context);
    }

    public static void applyEnterTransition(Activity activity) {
        forward(activity);
    }

    public static void applyEnterAnimation(Context context) {
        forward(context);
    }

    public static void applyNextTransition(Context context) {
        forward(context);
    }

    public static void applyHomeTransition(Context context) {
        forward(context);
    }

    public static void applyForwardTransition(Activity activity) {
        forward(activity);
    }

    public static void enterTransition(Activity activity) {
        forward(activity);
    }

    public static void animateForward(Activity activity) {
        forward(activity);
    }

    public static void transitionForward(Activity activity) {
        forward(activity);
    }

    public static void slideTransition(Activity activity) {
        forward(activity);
    }

    public static void slideInTransition(Activity activity) {
        forward(activity);
    }

    public static void fadeTransition(Activity activity) {
        forward(activity);
    }

    public static void resetTransition(Activity activity) {
        forward(activity);
    }

    // Back: called right after finish() (the screen below slides back in).

    public static void applyBackTransition(Activity activity) {
        back(activity);
    }

    public static void applyExitTransition(Activity activity) {
        back(activity);
    }

    public static void applyCloseTransition(Activity activity) {
        back(activity);
    }

    public static void exitTransition(Activity activity) {
        back(activity);
    }

    public static void closeTransition(Activity activity) {
        back(activity);
    }

    public static void handleClose(Activity activity) {
        back(activity);
    }

    public static void onActivityFinished(Activity activity) {
        back(activity);
    }

    public static void animateBack(Activity activity) {
        back(activity);
    }

    public static void animateRestart(Activity activity) {
        back(activity);
    }

    public static void transitionBack(Activity activity) {
        back(activity);
    }

    public static void slideOutTransition(Activity activity) {
        back(activity);
    }

    public static void slideOutAnimation(Activity activity) {
        back(activity);
    }

    public static void slideBackAnimation(Activity activity) {
        back(activity);
    }

    // Only caller finishes with a result for the screen below, so this is the back transition to it.
    public static void openHomeScreen(Activity activity) {
        back(activity);
    }

    // Finishes this activity and those below it in the task; screens started just before stay.
    public static void clearActivityStack(Context context) {
        // As with transition, a context that is not an Activity does nothing here.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    public static void exitApp(Activity activity) {
        clearActivityStack(activity);
    }

    // Deletes everything inside the app's cache directory.
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * The new screen fades in while the one it replaces fades out, using the platform's built-in
     * animations.
     */
    private static void forward(Context context) {
        transition(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The screen below slides in from the left while the finishing one slides out to the right, so
     * going back looks like the reverse of a push.
     */
    private static void back(Context context) {
        transition(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * overridePendingTransition is deprecated on newer Android versions but still works, so the
     * warning is silenced.
     */
    @SuppressWarnings("deprecation")
    private static void transition(Context context, int enterAnim, int exitAnim) {
        // A non-Activity context, such as the application context, gets no animation and no error.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a path that is not a directory or cannot be read, so the
        // recursion stops there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A directory's children are deleted before the directory itself, because File.delete
            // only removes empty directories; a file whose delete fails is left in place.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
