package com.valbeto.ttclub.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.community.widget.MultImageShowView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.community.allcircle.AllCirclePage;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleInfoDetailWindow;
import com.valbeto.ttclub.community.homepage.HomeTabFragment;
import com.valbeto.ttclub.community.homepage.HomepageCache;
import com.valbeto.ttclub.community.post.PostListLoader;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.FrameworkTestActivity;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.util.CacheStore;
import com.valbeto.ttclub.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The community tab, circles and circle pages against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** Pushes pages on the window stack beside the live CommunityPageHandler. */
    static class Recorder extends ResultHandler {
        void push(BaseDialog window) {
            windowManager.pushWindow(window);
        }
    }

    private BackendServer server;
    private FrameworkTestActivity activity;
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("ttclub.backend", server.baseUrl());
        activity = Robolectric.buildActivity(FrameworkTestActivity.class).setup().get();
        recorder = new Recorder();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearAccount();
        server.stop();
        System.clearProperty("ttclub.backend");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static TextView text(View root, String text) {
        for (TextView view : texts(root, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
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
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The first text of each hot circle row (type 2) of the home list. */
    private static List<String> hotCircles(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = rows(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == 2) {
                names.add(texts(adapter.getView(i, null, list), new ArrayList<>()).get(0).getText().toString());
            }
        }
        return names;
    }

    private static List<Integer> rowTypes(ListView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            types.add(rows(list).getItemViewType(i));
        }
        return types;
    }

    private void signIn(String sex) throws InterruptedException {
        PrefsUtils.putString2("token", server.signIn("11"));
        PrefsUtils.putString2("account_user", "{\"userId\":\"11\",\"sex\":\"" + sex + "\",\"level\":\"2\"}");
        // The saved user is refreshed from the server; its answer (and any message it shows)
        // comes before the test goes on.
        final boolean[] ready = new boolean[1];
        com.valbeto.ttclub.framework.EventListener listener = e -> ready[0] = true;
        com.valbeto.ttclub.framework.EventBus.getInstance().subscribe(listener,
                com.valbeto.ttclub.framework.Constants.EventType.LOGIN_READY);
        AccountManager.getInstance().autoLogin();
        waitFor(() -> ready[0]);
        // The bus holds its listeners weakly: this one is kept until here.
        com.valbeto.ttclub.framework.EventBus.getInstance().unsubscribe(listener,
                com.valbeto.ttclub.framework.Constants.EventType.LOGIN_READY);
    }

    private int circleHits(int circleId) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/bbs.php?a=allCircleList").openStream()) {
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
        HomeTabFragment tab = (HomeTabFragment) MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_COMMUNITY_HOMEPAGE);
        assertSame(tab, MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_COMMUNITY_HOMEPAGE));
        recorder.push(tab);
        ListView list = (ListView) tab.findViewById(R.id.home_list);
        waitFor(() -> rows(list).getCount() > 0);
        // banner, fixed circles, hot title, three hot circles, more, the Q&A card
        assertEquals(List.of(0, 5, 1, 2, 2, 2, 6, 4), rowTypes(list));
        View qa = rows(list).getView(7, null, list);
        assertNotNull(text(qa, "How do I say sorry?"));
        List<String> first = hotCircles(list);

        rows(list).getView(2, null, list).findViewById(R.id.refresh_circle_button).performClick();
        waitFor(() -> !hotCircles(list).equals(first));
        assertEquals(3, hotCircles(list).size());
        assertEquals(List.of(0, 5, 1, 2, 2, 2, 6, 4), rowTypes(list));

        // The hot posts tab pages its list too.
        tab.setCurrentTab(1, false);
        ListView hot = (ListView) tab.findViewById(R.id.hot_card_list);
        waitFor(() -> rows(hot).getCount() > 1);

        server.stop();
        System.setProperty("ttclub.backend", "http://127.0.0.1:1");
        HomeTabFragment offline = new HomeTabFragment(activity, recorder);
        ListView cached = (ListView) offline.findViewById(R.id.home_list);
        waitFor(() -> rows(cached).getCount() > 0);
        assertEquals(8, rows(cached).getCount());
    }

    @Test
    public void circleEntriesOpenTheirCircleUnlessTheSexLimitBarsIt() throws Exception {
        signIn("1");
        MessageDispatcher.getInstance().sendMessage(MessageCodes.OPEN_ALL_CIRCLES);
        waitFor(() -> recorder.getCurrentWindow() instanceof AllCirclePage);
        AllCirclePage page = (AllCirclePage) recorder.getCurrentWindow();
        ListView list = (ListView) page.findViewById(R.id.all_circles_listview);
        waitFor(() -> list.getAdapter().getCount() == 7);

        assertNotNull(text(list.getAdapter().getView(2, null, list), "Ladies"));
        list.getAdapter().getView(2, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.community_limit_man_enter), ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(4, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.community_limit_anyone_enter), ShadowToast.getTextOfLatestToast());
        assertSame(page, recorder.getCurrentWindow());

        list.getAdapter().getView(1, null, list).performClick();
        waitFor(() -> recorder.getCurrentWindow() instanceof CommunityCircleDetailPage);
        assertEquals(2, ((CommunityCircleDetailPage) recorder.getCurrentWindow()).getCircleId());
    }

    @Test
    public void circleDetailPagesItsTabsReportsAHitAndOpensItsInfoWindow() throws Exception {
        signIn("2");
        int hits = circleHits(1);
        Message open = Message.obtain(null, MessageCodes.OPEN_CIRCLE_DETAIL, 1, 1);
        MessageDispatcher.getInstance().sendMessage(open);
        waitFor(() -> recorder.getCurrentWindow() instanceof CommunityCircleDetailPage);
        CommunityCircleDetailPage page = (CommunityCircleDetailPage) recorder.getCurrentWindow();
        waitFor(() -> text(page, "Love talk") != null);
        waitFor(() -> {
            try {
                return circleHits(1) == hits + 1;
            } catch (Exception e) {
                return false;
            }
        });

        // hot: the pinned post, its divider, then nine posts; the next page brings the last three
        ListView hot = (ListView) page.findViewById(R.id.hot_card_list);
        waitFor(() -> hot.getAdapter().getCount() >= 12);
        assertEquals(8, rows(hot).getItemViewType(0));
        assertEquals(0, rows(hot).getItemViewType(1));
        hot.getAdapter().getView(hot.getAdapter().getCount() - 1, null, hot).performClick();
        waitFor(() -> rows(hot).getCount() == 14);

        // new: newest first; essence: the two chosen posts
        page.setCurrentTab(1, false);
        page.setCurrentTab(2, false);
        List<ListView> tabs = lists(page, new ArrayList<>());
        waitFor(() -> rows(tabs.get(1)).getCount() >= 11 && rows(tabs.get(2)).getCount() == 2);
        ListAdapter newest = rows(tabs.get(1));
        assertNotNull(text(newest.getView(2, null, tabs.get(1)), "Love story 12"));
        View essence = rows(tabs.get(2)).getView(0, null, tabs.get(2));
        assertNotNull(text(essence, "Love story 8"));
        // with its two photos
        assertEquals(2, StartHarness.find(essence, MultImageShowView.class).getChildCount());

        page.onTitleBarActionItemClick(1);
        waitFor(() -> recorder.getCurrentWindow() instanceof CommunityCircleInfoDetailWindow);
        CommunityCircleInfoDetailWindow info = (CommunityCircleInfoDetailWindow) recorder.getCurrentWindow();
        WebView web = (WebView) info.findViewById(R.id.account_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5.php?a=circleDetail&id=1"));
        assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void aCircleForOneSexRemindsOnceOnItsFirstVisit() throws Exception {
        for (int visit = 0; visit < 2; visit++) {
            CommunityCircleDetailPage page = new CommunityCircleDetailPage(activity, recorder, 1);
            page.setCirlceInfo(3);
            recorder.push(page);
            waitFor(() -> text(page, "Ladies") != null);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(panel, activity.getString(R.string.community_reminder_women_circle)));
    }

    @Test
    public void aMissingCircleIsToldApart() throws Exception {
        CommunityCircleDetailPage page = new CommunityCircleDetailPage(activity, recorder, 1);
        page.setCirlceInfo(99);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.community_get_circle_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postListLoaderRefusesASecondLoadWhileOneRuns() throws Exception {
        PostListLoader loader = new PostListLoader(activity, 2, 1);
        List<Integer> errors = new ArrayList<>();
        List<Integer> pages = new ArrayList<>();
        PostListLoader.CommunityListListener listener = new PostListLoader.CommunityListListener() {
            @Override
            public void onError(int error) {
                errors.add(error);
            }

            @Override
            public void onDataLoaded(ArrayList<CommunityListItemInfo> all, ArrayList<CommunityListItemInfo> page) {
                pages.add(page.size());
            }
        };
        loader.loadPosts(false, listener);
        loader.loadPosts(true, listener);
        waitFor(() -> pages.size() == 1);
        assertEquals(List.of(3), errors);
        assertEquals(List.of(2), pages);
        assertTrue(!loader.hasMore());
        loader.loadPosts(false, listener);
        waitFor(() -> pages.size() == 2);
    }

    @Test
    public void homepageCacheDropsACopyFromAnOlderVersion() {
        CacheStore store = CacheStore.getInstance(activity);
        store.put("community_homepage_cache_data", "0.0.1#community_version_tag#{}");
        assertNull(HomepageCache.getHomepageCache(activity));
        HomepageCache.saveHomepageCache(activity, "{\"status\":0}");
        assertEquals("{\"status\":0}", HomepageCache.getHomepageCache(activity));
    }
}
