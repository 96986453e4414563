/*
 * Stand-in for the app's booking server (not the real backend): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every action of ApiInterface at POST /<action> with JSON.
 * Its state lives in memory, seeded from seed.json beside this file; every answer is computed from
 * the request and that state. It also serves the banner images under /images/, and the card
 * gateway's pages and the e-ticket (GatewayPages).
 * Run on its own: java backend.StandInServer [port]; tests and the start run it in-process
 * (port 0: a free one) and point the setting app.baseUrl at it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import config.AppConstants;
import retrofit2.http.POST;

public class StandInServer {

    /** One action: the request body in, the answer out (status, message, data). */
    interface Action {
        JsonObject answer(JsonObject request);
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    /** Action name → the response class that ApiInterface declares for it. */
    private final Map<String, Type> responseTypes = new HashMap<>();
    private final Map<String, Action> actions = new HashMap<>();
    /** The seed data and everything the actions add to it. */
    private JsonObject state;

    public StandInServer(int port) throws IOException {
        reset();
        for (Method method : ApiInterface.class.getMethods()) {
            POST post = method.getAnnotation(POST.class);
            if (post != null) {
                responseTypes.put(post.value(),
                        ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
            }
        }
        new StartUpActions(this).register(actions);
        new SearchActions(this).register(actions);
        new SeatActions(this).register(actions);
        new PaymentActions(this).register(actions);
        new AccountActions(this).register(actions);
        new BookingActions(this).register(actions);
        new InfoActions(this).register(actions);
        new TrackingActions(this).register(actions);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in booking server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The live state: the seed's sections, changed by the actions (and by a test that sets up a case). */
    public synchronized JsonObject state() {
        return state;
    }

    /** A link in the data may be a path on this server. */
    String link(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : baseUrl() + path;
    }

    JsonArray list(String section) {
        if (!state.has(section)) {
            state.add(section, new JsonArray());
        }
        return state.getAsJsonArray(section);
    }

    /** The next number of a kind (order, PNR, customer, …), counted in the state's "nextNumbers". */
    long next(String kind) {
        JsonObject numbers = state.getAsJsonObject("nextNumbers");
        if (numbers == null) {
            numbers = new JsonObject();
            state.add("nextNumbers", numbers);
        }
        long number = numbers.has(kind) ? numbers.get(kind).getAsLong() : 1;
        numbers.addProperty(kind, number + 1);
        return number;
    }

    /** A whole-number extra setting (GetApplicationExtraSettings), or the fallback when it is absent. */
    int extraSetting(String name, int absent) {
        for (JsonElement element : list("extraSettings")) {
            if (name.equals(text(element.getAsJsonObject(), "SettingName"))) {
                return whole(element.getAsJsonObject(), "SettingValue", absent);
            }
        }
        return absent;
    }

    /** The entry of that id in a section of the state (cities, coaches, points, customers …), or null. */
    JsonObject find(String section, int id) {
        for (JsonElement element : list(section)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entry of that id in a section of the seed, which must hold it. */
    JsonObject item(String section, int id) {
        JsonObject item = find(section, id);
        if (item == null) {
            throw new IllegalStateException("no " + section + " " + id);
        }
        return item;
    }

    /** The customer of that id, or null. */
    JsonObject customer(int id) {
        return find("customers", id);
    }

    /** The customer with that mobile, or null. */
    JsonObject customerByMobile(String mobile) {
        for (JsonElement element : list("customers")) {
            if (!mobile.isEmpty() && text(element.getAsJsonObject(), "mobile").equals(mobile)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The booking of that PNR, or null. */
    JsonObject booking(String pnr) {
        for (JsonElement element : list("bookings")) {
            if (text(element.getAsJsonObject(), "PNR").equals(pnr.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject answer(int status, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        try {
            if (name.startsWith("images/")) {
                try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
                    send(exchange, in == null ? 404 : 200, "image/png", in == null ? new byte[0] : readAll(in));
                }
                return;
            }
            // Google's Distance Matrix and Directions web services, which the app asks at <base>maps/api/
            if (MapsService.serves(name) && "GET".equals(exchange.getRequestMethod())) {
                JsonObject reply;
                synchronized (this) {
                    reply = MapsService.reply(this, name, exchange.getRequestURI().getRawQuery());
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // the card gateway that the payment page opens, its cancel page and the e-ticket; the
            // wallet gateway's pages and the insurance terms (InfoActions)
            if ((GatewayPages.serves(name) || InfoActions.serves(name)) && "GET".equals(exchange.getRequestMethod())) {
                GatewayPages.Page page;
                synchronized (this) {
                    PaymentActions.releaseExpiredBlocks(this);
                    page = InfoActions.serves(name) ? new InfoActions(this).page(name, exchange.getRequestURI().getRawQuery())
                            : GatewayPages.page(this, name, exchange.getRequestURI().getRawQuery());
                }
                if (page.location != null) {
                    exchange.getResponseHeaders().set("Location", page.location);
                }
                send(exchange, page.code, "text/html; charset=utf-8", page.html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Type type = responseTypes.get(name);
            Action action = actions.get(name);
            if (type == null || action == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", ("no action " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer;
            // the key that the app sends in every request (setting app.apiKey)
            if (!AppConstants.API_KEY.equals(text(request, "VerifyCall"))) {
                answer = answer(0, "Invalid request", null);
            } else {
                synchronized (this) {
                    // seat holds that have expired no longer count as taken
                    PaymentActions.releaseExpiredBlocks(this);
                    answer = action.answer(request);
                }
            }
            // through the app's own response class: only what it can read goes out
            Object body = gson.fromJson(answer, type);
            String json = gson.toJson(body);
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The decoded parameters of a page's query string; a malformed escape leaves its parameter out. */
    static Map<String, String> parameters(String query) {
        Map<String, String> parameters = new HashMap<>();
        if (query == null) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                try {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // a malformed escape: the parameter is left out
                }
            }
        }
        return parameters;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A whole number sent as text ("12", "12.0"); absent, empty or not a number gives the fallback. */
    static int whole(JsonObject object, String name, int absent) {
        String value = text(object, name).trim();
        try {
            return value.isEmpty() ? absent : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    static int number(JsonObject object, String name) {
        String value = text(object, name).trim();
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
