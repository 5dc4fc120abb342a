/*
 * Exercises the community tab, the all-circles page, circle detail pages, a notification that
 * names a circle, and the home page cache against the harness's test server, after setUp launches
 * the app and waits 3 s. Helpers walk the view tree, unwrap header and footer adapters, and read
 * row types and hot-circle names, so the assertions can compare list shapes. pull() sends a
 * downward drag for pull-to-refresh, and circleHits() reads a circle's hit count from the server
 * over plain HTTP. The offline case stops the server and sets the ttclub.backend property to port
 * 1 on localhost, forcing the cached copy to be used.
 */
package com.valbeto.ttclub.community;

import static com.valbeto.ttclub.StartHarness.currentWindow;
import static com.valbeto.ttclub.StartHarness.text;
import static com.valbeto.ttclub.StartHarness.texts;
import static com.valbeto.ttclub.StartHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.community.widget.MultImageShowView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.community.allcircle.AllCirclePage;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleInfoDetailWindow;
import com.valbeto.ttclub.community.homepage.HomeTabFragment;
import com.valbeto.ttclub.community.homepage.HomepageCache;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.push.PushSettings;
import com.valbeto.ttclub.util.CacheStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The community tab, circles and circle pages against the backend stand-in, reached from the
 * root tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Launched again for each test.
     */
    private StartHarness start;

    @Before
    public void setUp() throws Exception {
        start = new StartHarness();
        start.launch();
        StartHarness.idleFor(3000);
    }

    @After
    public void tearDown() {
        start.stop();
    }

    /** The circle pages' post lists, in tab order. */
    private static List<ListView> lists(View view, List<ListView> out) {
        if (view instanceof ListView && view.getId() == R.id.hot_card_list) {
            out.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static ListAdapter rows(ListView list) {
        // Header and footer wrappers are removed so that indexes and counts cover data rows only;
        // any other adapter is returned as it is.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The first text of each hot circle row (type 2) of the home list. */
    private static List<String> hotCircles(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = rows(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Type 2 is the hot circle row, and its first TextView in texts() order holds the
            // name.
            if (adapter.getItemViewType(i) == 2) {
                names.add(texts(adapter.getView(i, null, list)).get(0).getText().toString());
            }
        }
        return names;
    }

    private static List<Integer> rowTypes(ListView list) {
        // A new list on each call, so two results can be compared with equals.
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            types.add(rows(list).getItemViewType(i));
        }
        return types;
    }

    /** A tap on the root tab bar's community button: its tab, once the home list has loaded. */
    private static HomeTabFragment communityTab() throws InterruptedException {
        // Tab 1 is the community button; the wait ends once the home list has any row.
        StartHarness.tab(1);
        HomeTabFragment tab = StartHarness.find(currentWindow(), HomeTabFragment.class);
        ListView list = (ListView) tab.findViewById(R.id.home_list);
        waitFor(() -> rows(list).getCount() > 0);
        return tab;
    }

    /** A tap on a circle of the home list's fixed circles row; the circle's page, once it is on top. */
    private static CommunityCircleDetailPage tapFixedCircle(HomeTabFragment tab, String name) throws InterruptedException {
        // Row 1 of the home list is the fixed circles row; the parent of the TextView showing the
        // name is what gets clicked.
        ListView list = (ListView) tab.findViewById(R.id.home_list);
        ((View) text(rows(list).getView(1, null, list), name).getParent()).performClick();
        waitFor(() -> currentWindow() instanceof CommunityCircleDetailPage);
        return (CommunityCircleDetailPage) currentWindow();
    }

    /** A finger drawn down the view from its top and lifted: a pull to refresh. */
    private static void pull(View view) {
        // Every event shares the down time t, and event times grow with the distance moved.
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves in 50 px steps to y 610, then up at 610: a 600 px drag from the
        // top.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    private int circleHits(int circleId) throws Exception {
        // Asks the server directly, bypassing the app, and returns the hits of the circle with a
        // matching circleId, or -1 if none matches.
        try (InputStream in = new URL(start.server.baseUrl() + "/bbs.php?a=allCircleList").openStream()) {
            for (JsonElement c : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("circles")) {
                if (c.getAsJsonObject().get("circleId").getAsInt() == circleId) {
                    return c.getAsJsonObject().get("hits").getAsInt();
                }
            }
        }
        return -1;
    }

    @Test
    public void communityTabShowsHomeSwapsHotCirclesAndFallsBackToItsCache() throws Exception {
        HomeTabFragment tab = communityTab();
        // The dispatcher's GET_COMMUNITY_HOMEPAGE request returns this same fragment.
        assertSame(tab, MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_COMMUNITY_HOMEPAGE));
        ListView list = (ListView) tab.findViewById(R.id.home_list);
        // banner, fixed circles, hot title, three hot circles, more, the Q&A card
        assertEquals(List.of(0, 5, 1, 2, 2, 2, 6, 4), rowTypes(list));
        View qa = rows(list).getView(7, null, list);
        assertNotNull(text(qa, "How do I say sorry?"));
        List<String> first = hotCircles(list);

        // The refresh button in the hot-title row swaps the three hot circles, and the row shape
        // stays the same.
        rows(list).getView(2, null, list).findViewById(R.id.refresh_circle_button).performClick();
        waitFor(() -> !hotCircles(list).equals(first));
        assertEquals(3, hotCircles(list).size());
        assertEquals(List.of(0, 5, 1, 2, 2, 2, 6, 4), rowTypes(list));

        // The hot posts tab pages its list too.
        text(tab, start.activity.getString(R.string.community_home_find)).performClick();
        // Switching to the find tab shows hot_card_list; more than one row means its first page is
        // in.
        ListView hot = (ListView) tab.findViewById(R.id.hot_card_list);
        waitFor(() -> rows(hot).getCount() > 1);

        // Offline, a pull on the home list shows the copy kept of its first answer.
        text(tab, start.activity.getString(R.string.community_home)).performClick();
        // With the server stopped and the backend property on port 1, the refresh request cannot
        // succeed, so the rows must come from the cached first answer.
        start.server.stop();
        System.setProperty("ttclub.backend", "http://127.0.0.1:1");
        pull(tab.findViewById(R.id.refresh_list));
        waitFor(() -> hotCircles(list).equals(first));
        // The cached answer gives back the same eight rows.
        assertEquals(8, rows(list).getCount());
    }

    @Test
    public void circleEntriesOpenTheirCircleUnlessTheSexLimitBarsIt() throws Exception {
        // Yun, a man
        start.signIn("11");
        // Opens the all-circles page and returns its list.
        ListView list = StartHarness.allCircles();
        AllCirclePage page = (AllCirclePage) currentWindow();

        assertNotNull(text(list.getAdapter().getView(2, null, list), "Ladies"));
        // Row 2 is the "Ladies" circle; a man gets the men-barred toast, and row 4 below gives the
        // barred-to-anyone toast.
        list.getAdapter().getView(2, null, list).performClick();
        StartHarness.idleFor(10);
        assertEquals(start.activity.getString(R.string.community_limit_man_enter), ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(4, null, list).performClick();
        StartHarness.idleFor(10);
        assertEquals(start.activity.getString(R.string.community_limit_anyone_enter), ShadowToast.getTextOfLatestToast());
        // Neither barred tap leaves the all-circles page.
        assertSame(page, currentWindow());

        // Row 1 opens circle 2.
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(() -> currentWindow() instanceof CommunityCircleDetailPage);
        assertEquals(2, ((CommunityCircleDetailPage) currentWindow()).getCircleId());
    }

    @Test
    public void circleDetailPagesItsTabsReportsAHitAndOpensItsInfoWindow() throws Exception {
        start.signIn("11");
        // The hit count is read before the visit so that a rise of exactly one can be checked.
        int hits = circleHits(1);
        CommunityCircleDetailPage page = tapFixedCircle(communityTab(), "Love talk");
        assertEquals(1, page.getCircleId());
        waitFor(() -> text(page, "Love talk") != null);
        waitFor(() -> {
            try {
                // A failed HTTP read returns false, so the wait polls again instead of failing.
                return circleHits(1) == hits + 1;
            } catch (Exception e) {
                return false;
            }
        });

        // hot: the pinned post, its divider, then nine posts; the next page brings the last three
        ListView hot = (ListView) page.findViewById(R.id.hot_card_list);
        // Twelve rows on the raw adapter are the pinned post, its divider and nine posts (11 data
        // rows) plus the footer.
        waitFor(() -> hot.getAdapter().getCount() >= 12);
        // In this adapter the pinned post has row type 8 and its divider type 0.
        assertEquals(8, rows(hot).getItemViewType(0));
        assertEquals(0, rows(hot).getItemViewType(1));
        // The last raw row is the footer; clicking it loads the next page.
        hot.getAdapter().getView(hot.getAdapter().getCount() - 1, null, hot).performClick();
        // The 11 data rows plus the 3 posts of the next page make 14.
        waitFor(() -> rows(hot).getCount() == 14);

        // new: newest first; essence: the two chosen posts
        text(page, start.activity.getString(R.string.community_new)).performClick();
        text(page, start.activity.getString(R.string.community_cream)).performClick();
        // With both tabs opened, lists() returns the hot, new and essence lists at indexes 0, 1
        // and 2.
        List<ListView> tabs = lists(page, new ArrayList<>());
        waitFor(() -> rows(tabs.get(1)).getCount() >= 11 && rows(tabs.get(2)).getCount() == 2);
        ListAdapter newest = rows(tabs.get(1));
        assertNotNull(text(newest.getView(2, null, tabs.get(1)), "Love story 12"));
        View essence = rows(tabs.get(2)).getView(0, null, tabs.get(2));
        assertNotNull(text(essence, "Love story 8"));
        // with its two photos
        assertEquals(2, StartHarness.find(essence, MultImageShowView.class).getChildCount());

        // the title bar's info action
        ((TitleBar) page.getTitleBar()).getActionBar().getActionItem(1).performClick();
        waitFor(() -> currentWindow() instanceof CommunityCircleInfoDetailWindow);
        CommunityCircleInfoDetailWindow info = (CommunityCircleInfoDetailWindow) currentWindow();
        WebView web = (WebView) info.findViewById(R.id.account_web_view);
        // The web view loads circle 1's detail page and sends a token header with the request.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5.php?a=circleDetail&id=1"));
        assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void aCircleForOneSexRemindsOnceOnItsFirstVisit() throws Exception {
        HomeTabFragment tab = communityTab();
        // The same circle is visited twice; the reminder panel appears only on the first visit and
        // is closed through iv_buttom.
        for (int visit = 0; visit < 2; visit++) {
            BaseDialog page = tapFixedCircle(tab, "Ladies");
            waitFor(() -> text(page, "Ladies") != null);
            StartHarness.idleFor(100);
            if (visit == 0) {
                View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                assertNotNull(text(panel, start.activity.getString(R.string.community_reminder_women_circle)));
                panel.findViewById(R.id.iv_buttom).performClick();
            }
            StartHarness.pressBack(page);
            // Waits for the page to close before the next tap.
            waitFor(() -> currentWindow() != page);
        }
        // Across both visits only one dialog was shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aMissingCircleIsToldApart() throws Exception {
        // A tapped notification that names a circle no longer there (adAttr 9: a circle)
        PushSettings.getInstance().onNotification(Map.of("adAttr", "9", "adAttrValue", "99"));
        // After the first toast, the extra second gives any second toast time to appear before the
        // count is checked.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        StartHarness.idleFor(1000);
        // The circle page still opens with id 99 and shows the not-exist toast exactly once.
        assertEquals(99, ((CommunityCircleDetailPage) currentWindow()).getCircleId());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(start.activity.getString(R.string.community_get_circle_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homepageCacheDropsACopyFromAnOlderVersion() {
        CacheStore store = CacheStore.getInstance(start.activity);
        // The stored value joins 0.0.1, a tag and the JSON with '#'; read back, this copy gives
        // null.
        store.put("community_homepage_cache_data", "0.0.1#community_version_tag#{}");
        assertNull(HomepageCache.getHomepageCache(start.activity));
        // A copy saved through saveHomepageCache reads back as the same JSON.
        HomepageCache.saveHomepageCache(start.activity, "{\"status\":0}");
        assertEquals("{\"status\":0}", HomepageCache.getHomepageCache(start.activity));
    }
}
