/*
 * Robolectric tests for TravelDatabase. They check that recent bus searches keep one entry per
 * route, newest first. They also check that splash banners parsed from server JSON are stored by
 * Type, read back per type and removed by clearBanners.
 */
package app.booking.session;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvemex.mba.orangetravels.response.SplashScreenResponse.SplashScreenItem;

import java.util.List;

import model.Banner;
import model.RecentSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TravelDatabaseTest {

    private final TravelDatabase database = new TravelDatabase(ApplicationProvider.getApplicationContext());

    /**
     * Builds a search with only the fields these tests compare.
     */
    private static RecentSearch search(String fromId, String toId, String from, String to, String date) {
        RecentSearch search = new RecentSearch();
        search.setFromId(fromId);
        search.setToId(toId);
        search.setFromCity(from);
        search.setToCity(to);
        search.setDate(date);
        return search;
    }

    @Test
    public void recentSearchesAreListedNewestFirstOnceARoute() {
        database.saveRecentBusSearch(search("1", "2", "Pune", "Goa", "01-01-2027"));
        database.saveRecentBusSearch(search("3", "4", "Surat", "Nashik", "02-01-2027"));
        // This search repeats the route of the first one (ids 1 to 2) with a later date.
        database.saveRecentBusSearch(search("1", "2", "Pune", "Goa", "05-01-2027"));

        List<RecentSearch> searches = database.getRecentBusSearches();
        // The repeated route replaces its earlier entry, so three saves leave two rows.
        assertEquals(2, searches.size());
        // The latest save, Pune to Goa on 05-01-2027, is listed first, and Surat to Nashik comes
        // second.
        assertEquals("Pune", searches.get(0).getFromCity());
        assertEquals("05-01-2027", searches.get(0).getDate());
        assertEquals("Nashik", searches.get(1).getToCity());
    }

    @Test
    public void bannersAreKeptByTypeUntilCleared() {
        // Three items with Types 1, 2 and 4, so each type getter can be checked on its own.
        List<SplashScreenItem> items = new Gson().fromJson("["
                + "{\"id\":1,\"Type\":1,\"Details\":\"http://img/promo.png\",\"Duration\":3,\"OrderBy\":1},"
                + "{\"id\":2,\"Type\":2,\"Details\":\"http://img/home.png\",\"Duration\":5,\"OrderBy\":1},"
                + "{\"id\":3,\"Type\":4,\"Details\":\"http://img/popup.png\",\"Duration\":7,\"OrderBy\":1}]",
                new TypeToken<List<SplashScreenItem>>() {}.getType());
        database.saveBanners(items);

        List<Banner> home = database.getBannersType2();
        assertEquals(1, home.size());
        assertEquals("http://img/home.png", home.get(0).getImageUrl());
        // Duration is a number in the JSON (5) but is read back from the stored banner as the
        // string "5".
        assertEquals("5", home.get(0).getDuration());
        assertEquals("http://img/popup.png", database.getBannersType4().get(0).getImageUrl());

        // After clearing, even the Type 1 banner saved above is gone.
        database.clearBanners();
        assertEquals(0, database.getBannersType1().size());
    }
}
