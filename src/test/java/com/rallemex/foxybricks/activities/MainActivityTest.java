/*
 * Drives the main grid screen under Robolectric against a local MockWebServer. Before each test,
 * Constants.BASE_URL is pointed at the server. Each test queues canned responses, starts
 * MainActivity_ and waits until the grid fills or a toast appears. Helpers bind grid cells by hand
 * to read their titles, trigger a pull-to-refresh and idle the looper. The tests cover catalog
 * order with recent sets first, refresh, the failure toast, search, taps on cells, clearing
 * recents in settings and the feedback mail.
 */
package com.rallemex.foxybricks.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallemex.foxybricks.App;
import com.rallemex.foxybricks.Constants;
import com.rallemex.foxybricks.R;
import com.rallemex.foxybricks.models.SetPOJO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Single-quoted JSON: Gson's lenient parsing reads it as written, and catalog() turns the
     * quotes double before serving.
     */
    private static final String CRANE = "{'LegoSetID':'6000','LegoSetTitle':'Harbour Crane','CategoryTitle':'City'}";
    private static final String RACER = "{'LegoSetID':'7000','LegoSetTitle':'Red Racer','CategoryTitle':'Racers'}";
    private static final String MOON = "{'LegoSetID':'8000','LegoSetTitle':'Moon Base','CategoryTitle':'Space'}";

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    static SetPOJO set(String json) {
        return new Gson().fromJson(json, SetPOJO.class);
    }

    /** Idles the main looper until done, ten seconds at most; says whether it got there. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock 25 ms and then sleeps 25 ms of real time. The sleep
        // lets the HTTP thread answer, because the paused looper only runs posted work when idled.
        // The looper itself only runs posted work when it is idled.
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** The grid's cell at that position, bound as the grid binds it. */
    static View cell(RecyclerView grid, int position) {
        // A fresh holder is bound on each call, so the view shows the adapter's current data even
        // for positions the RecyclerView has not laid out.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Titles are read in adapter order, so comparing the lists also checks the order.
            titles.add(((TextView) cell(grid, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Before
    public void serve() throws Exception {
        server.start();
        // Assigned before any activity starts, so its client calls reach this server; request
        // paths then begin with /sets/.
        Constants.BASE_URL = server.url("/sets/").toString();
    }

    @After
    public void stop() throws Exception {
        // Shutting down frees the port for the next test's server.
        server.shutdown();
    }

    private MainActivity_ start(MockResponse... responses) throws Exception {
        // Responses are queued before the start because the activity fetches at startup, and
        // MockWebServer answers requests in queue order.
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        final MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Waits for either outcome: a filled grid or a failure toast. The result of await is not
        // checked, so each test asserts what it needs itself.
        await(() -> activity.x_recycler.getAdapter().getItemCount() > 0 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static MockResponse catalog() {
        // The single quotes are turned double so the body is strict JSON.
        return new MockResponse().setBody(("[" + CRANE + "," + RACER + "," + MOON + "]").replace('\'', '"'));
    }

    @Test
    public void gridShowsCatalogWithRecentSetsFirst() throws Exception {
        // MOON is saved as recent before the start. It is therefore listed first, though it comes
        // last in the catalog, and the other two keep catalog order.
        App.get().putRecent(set(MOON));
        MainActivity_ activity = start(catalog());

        // takeRequest returns the first request the server received.
        assertEquals("/sets/all_sets.json", server.takeRequest().getPath());
        assertEquals(Arrays.asList("Moon Base", "Harbour Crane", "Red Racer"), titles(activity.x_recycler));
    }

    /** Pulls the grid down as its user would; says whether the spinner stopped. */
    private static boolean pullDown(MainActivity_ activity) throws InterruptedException {
        // setRefreshing(true) does not notify the listener. The listener is therefore read by
        // reflection from the mListener field and called the way a real pull would call it.
        activity.x_swipe_refresh_layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.x_swipe_refresh_layout, "mListener").onRefresh();
        return await(() -> !activity.x_swipe_refresh_layout.isRefreshing());
    }

    @Test
    public void pullingDownFetchesTheCatalogAgain() throws Exception {
        // One response is for the start and one for the pull, so a request count of 2 proves the
        // pull fetched again.
        MainActivity_ activity = start(catalog(), catalog());

        assertTrue(pullDown(activity));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void failedCallInformsAndStopsTheSpinner() throws Exception {
        // Both the start and the pull get a 500, so the spinner must also stop after a failure.
        MainActivity_ activity = start(new MockResponse().setResponseCode(500), new MockResponse().setResponseCode(500));

        assertEquals("api call faild :(", ShadowToast.getTextOfLatestToast());
        assertTrue(pullDown(activity));
    }

    @Test
    public void searchKeepsMatchingSetsAndAnEmptyQueryBringsAllBack() throws Exception {
        App.get().putRecent(set(MOON));
        MainActivity_ activity = start(catalog());
        SearchView search = activity.findViewById(R.id.action_search);

        // Search ignores case ("CRANE") and also matches the category ("space" finds Moon Base).
        // The set id matches only in full: "700" finds nothing, while "7000" finds Red Racer.
        search.setQuery("CRANE", true);
        assertEquals(Arrays.asList("Harbour Crane"), titles(activity.x_recycler));
        search.setQuery("space", true);
        assertEquals(Arrays.asList("Moon Base"), titles(activity.x_recycler));
        search.setQuery("700", true);
        assertEquals(0, activity.x_recycler.getAdapter().getItemCount());
        search.setQuery("7000", true);
        assertEquals(Arrays.asList("Red Racer"), titles(activity.x_recycler));
        // Clearing the query without submitting brings back the full list, with the recent set
        // still first.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Moon Base", "Harbour Crane", "Red Racer"), titles(activity.x_recycler));
    }

    @Test
    public void tappingACellMakesItTheFirstRecentSetAndOpensIt() throws Exception {
        App.get().putRecent(set(MOON));
        MainActivity_ activity = start(catalog());
        // Position 2 in the shown order (Moon Base, Harbour Crane, Red Racer) is Red Racer.
        View racer = cell(activity.x_recycler, 2);
        // A second tap leaves two recents with 7000 in front, so a repeated set moves to the front
        // instead of being added again.
        racer.performClick();
        racer.performClick();

        List<SetPOJO> recents = App.get().getRecents();
        assertEquals(2, recents.size());
        assertEquals("7000", recents.get(0).getSetId());
        assertEquals("8000", recents.get(1).getSetId());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstructionsActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("7000", ((SetPOJO) open.getSerializableExtra("set")).getSetId());
    }

    @Test
    public void settingsClearsRecentSetsAndBackReturnsToTheGrid() throws Exception {
        App.get().putRecent(set(MOON));
        MainActivity_ activity = start(catalog());
        // The menu click commits a fragment transaction that runs later, so pending transactions
        // are run before the lookup.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        activity.getFragmentManager().executePendingTransactions();
        SettingsPreferenceFragment settings = (SettingsPreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        Preference clear = settings.findPreference("clear_recents");
        // Clicking the preference with its screen runs the listener that empties the recents.
        clear.performClick(settings.getPreferenceScreen());

        assertTrue(App.get().getRecents().isEmpty());
        // Back removes the settings fragment and keeps the activity open.
        activity.onBackPressed();
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackSendsAMailToSupport() throws Exception {
        MainActivity_ activity = start(catalog());
        shadowOf(activity).clickMenuItem(R.id.menu_feedback);

        // The feedback item must start an ACTION_SEND intent with the support address and the
        // feedback subject.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@contact.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Foxy Bricks Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
