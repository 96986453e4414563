package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server for the tests of one Robolectric sandbox. It starts before the app's classes
 * load, since AppConstants reads the setting app.baseUrl once.
 */
public final class Backend {

    private static StandInServer server;
    private static boolean down;

    private Backend() {
    }

    /** The server with its seed data, and the app's Firebase started as its content provider would. */
    public static synchronized StandInServer fresh() throws IOException {
        if (server == null) {
            server = new StandInServer(0);
            System.setProperty("app.baseUrl", server.baseUrl());
        }
        server.reset();
        // Robolectric gives each test a new Application; Firebase would keep the first one in its statics
        FirebaseApp.clearInstancesForTest();
        try {
            Field store = FirebaseMessaging.class.getDeclaredField("store");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext());
        return server;
    }

    /** The server stops answering: connections are refused. */
    public static void down() {
        server.stop();
        down = true;
    }

    /** A server again on the same port, with its seed data, if it was down. */
    public static void up() throws IOException {
        if (!down) {
            return;
        }
        down = false;
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        server = new StandInServer(port);
    }

    /** Lets the calls that the app has just made be answered, and runs what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper while the app's calls go to the server, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
