package util2;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception with the screen tag, then hands it to the previous default handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final String screenTag;
    private final Thread.UncaughtExceptionHandler previousHandler;

    // The context is not kept, so the handler never holds on to a screen.
    public CrashHandler(Context context, String screenTag) {
        this.screenTag = screenTag;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Every screen installs a new handler; skip an earlier CrashHandler so they do not chain.
        this.previousHandler = current instanceof CrashHandler
                ? ((CrashHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + screenTag + " on thread " + thread.getName(), throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
