package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The stand-in server for the tests, on the port of the setting app.baseUrl (the build reserves a
 * free one), since AppConstants reads that setting once.
 */
public final class Backend {

    private static StandInServer server;
    private static boolean down;

    private Backend() {
    }

    /** The server with its seed data, and the app's Firebase started as its content provider would. */
    public static synchronized StandInServer fresh() throws IOException {
        if (server == null) {
            // one server for the JVM: a server of another Robolectric sandbox gives its port up
            Object other = System.getProperties().get("backend.server");
            if (other instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) other).close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            String url = System.getProperty("app.baseUrl", "");
            server = new StandInServer(url.matches(".*:\\d+/$") ? port(url) : 0);
            System.setProperty("app.baseUrl", server.baseUrl());
            System.getProperties().put("backend.server", (AutoCloseable) () -> server.stop());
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
        server = new StandInServer(port(server.baseUrl()));
    }

    private static int port(String url) {
        return Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1"));
    }

    /** Lets the calls that the app has just made be answered, and runs what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Loads the page that a WebView was last asked for as a browser would (Robolectric's WebView
     * loads nothing): follows the server's redirects and reports each page to the view's client.
     * Returns the last page's address.
     */
    public static String browse(WebView view) throws IOException {
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        while (true) {
            client.onPageStarted(view, url, null);
            try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isRedirect()) {
                    client.onPageFinished(view, url);
                    return url;
                }
                url = response.request().url().resolve(response.header("Location")).toString();
            }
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
