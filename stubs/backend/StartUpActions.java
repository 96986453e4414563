/*
 * Part of the stand-in booking server (see StandInServer): the actions of the app's start and home
 * screen, version check, splash banners, messaging-token registration, source cities, extra
 * settings and seat layout colours.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class StartUpActions {

    private final StandInServer server;

    StartUpActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("ApplicationVersionCheck", this::versionCheck);
        actions.put("ApplicationSplashScreenList", this::splashScreenList);
        actions.put("FCMNotification", this::registerDevice);
        actions.put("GetSources_B2CV2", this::sources);
        actions.put("GetApplicationExtraSettings", this::extraSettings);
        actions.put("GetSeatLayoutColor", this::seatLayoutColors);
    }

    private JsonObject settings() {
        return server.state().getAsJsonObject("settings");
    }

    /**
     * The server's settings, with the update the installed version needs: 2 (forced) below
     * MinVersionCode, 1 (optional) below VersionCode, else 0; and the screen flags as "n:v,...".
     */
    private JsonObject versionCheck(JsonObject request) {
        JsonObject settings = settings();
        int installed = StandInServer.number(request, "ApplicationVersionCode");
        JsonObject version = settings.deepCopy();
        version.remove("MinVersionCode");
        version.addProperty("AppDownloadType", installed < settings.get("MinVersionCode").getAsInt() ? 2
                : installed < settings.get("VersionCode").getAsInt() ? 1 : 0);
        version.addProperty("TermsAndCondionLink", server.link(StandInServer.text(settings, "TermsAndCondionLink")));
        StringBuilder flags = new StringBuilder();
        JsonArray activityFlags = server.state().getAsJsonArray("activityFlags");
        for (int i = 0; i < activityFlags.size(); i++) {
            flags.append(i == 0 ? "" : ",").append(i + 1).append(':').append(activityFlags.get(i).getAsInt());
        }
        version.addProperty("Activity", flags.toString());
        JsonObject data = new JsonObject();
        JsonArray versions = new JsonArray();
        versions.add(version);
        data.add("ApplicationVersion", versions);
        data.add("StatusMessage", status("1", "Success"));
        return StandInServer.answer(1, "", data);
    }

    /** The banners whose dates hold the CurrentDate sent (yyyy-MM-dd), with their image URLs. */
    private JsonObject splashScreenList(JsonObject request) {
        String today = StandInServer.text(request, "CurrentDate");
        JsonArray banners = new JsonArray();
        for (JsonElement element : server.list("banners")) {
            JsonObject banner = element.getAsJsonObject();
            if (today.compareTo(StandInServer.text(banner, "StartDate")) >= 0
                    && today.compareTo(StandInServer.text(banner, "EndDate")) <= 0) {
                JsonObject item = banner.deepCopy();
                item.addProperty("Details", server.link(StandInServer.text(banner, "Details")));
                banners.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("SplashScreenList", banners);
        data.add("StatusMessage", banners.size() > 0 ? status("1", "Success") : status("0", "No images"));
        return StandInServer.answer(1, "", data);
    }

    /** The StatusMessage list that some answers carry beside their data. */
    static JsonArray status(String status, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("Status", status);
        item.addProperty("StatusMessage", message);
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /** Keeps one messaging token per device. */
    private JsonObject registerDevice(JsonObject request) {
        String token = StandInServer.text(request, "FCMID");
        if (token.isEmpty()) {
            return StandInServer.answer(0, "No token", null);
        }
        JsonArray devices = server.list("devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (StandInServer.text(devices.get(i).getAsJsonObject(), "DeviceID").equals(StandInServer.text(request, "DeviceID"))) {
                devices.remove(i);
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("FCMID", token);
        device.addProperty("DeviceID", StandInServer.text(request, "DeviceID"));
        device.addProperty("UserId", StandInServer.text(request, "UserId"));
        devices.add(device);
        return StandInServer.answer(1, "Registered", null);
    }

    /** A city as the city lists carry it; an order of 0 is left out. */
    static JsonObject cityItem(JsonObject city, int order) {
        JsonObject item = new JsonObject();
        item.addProperty("CM_CityID", city.get("id").getAsInt());
        item.addProperty("CM_CityName", city.get("name").getAsString());
        if (order > 0) {
            item.addProperty("CM_OrderBy", order);
        }
        return item;
    }

    /** Top cities by their order, and every city that some route leaves from, by name. */
    private JsonObject sources(JsonObject request) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonElement element : server.list("cities")) {
            if (element.getAsJsonObject().get("top").getAsInt() > 0) {
                top.add(element.getAsJsonObject());
            }
        }
        top.sort(Comparator.comparingInt(city -> city.get("top").getAsInt()));
        JsonArray topCities = new JsonArray();
        for (JsonObject city : top) {
            topCities.add(cityItem(city, city.get("top").getAsInt()));
        }
        List<JsonObject> origins = new ArrayList<>();
        for (JsonElement element : server.list("routes")) {
            JsonObject city = server.item("cities", element.getAsJsonObject().get("from").getAsInt());
            if (!origins.contains(city)) {
                origins.add(city);
            }
        }
        origins.sort(Comparator.comparing(city -> city.get("name").getAsString()));
        JsonArray sources = new JsonArray();
        for (JsonObject city : origins) {
            sources.add(cityItem(city, 0));
        }
        JsonObject data = new JsonObject();
        data.add("TopCitys", topCities);
        data.add("ITSSources", sources);
        return StandInServer.answer(1, "", data);
    }

    private JsonObject extraSettings(JsonObject request) {
        JsonObject data = new JsonObject();
        data.add("Settings", server.list("extraSettings").deepCopy());
        return StandInServer.answer(1, "", data);
    }

    /** The colours of the seat states (available, booked, ladies, selected) that the seat screen draws. */
    private JsonObject seatLayoutColors(JsonObject request) {
        JsonObject data = new JsonObject();
        data.add("IB2C_SeatLayoutColor", server.list("seatLayoutColors").deepCopy());
        data.add("StatusMessage", status("1", "Success"));
        return StandInServer.answer(1, "", data);
    }
}
