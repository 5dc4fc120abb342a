package com.valbeto.ttclub.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.collect.CollectContainerPage;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.comment.CommentListFragment;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.homepage.feeddetail.ArticleDetailPage;
import com.valbeto.ttclub.knowledge.ArticleListPage;
import com.valbeto.ttclub.knowledge.KnowledgeDetailPage;
import com.valbeto.ttclub.knowledge.KnowledgeListPage;
import com.valbeto.ttclub.store.ArticleStore;
import com.valbeto.ttclub.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The home tab, the root window's first tab, and what its rows and entrances open (issue 9)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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

    /** A request as the signed-in user: the token goes in a header, as the app sends it. */
    private String get(String query) throws Exception {
        java.net.URLConnection connection = new URL(start.server.baseUrl() + query).openConnection();
        connection.setRequestProperty("token", PrefsUtils.getString("token"));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String get2(String query) {
        try {
            return get(query);
        } catch (Exception e) {
            return "";
        }
    }

    /** The home tab's feed, once its first page is in. */
    private static HomepageLayout home() throws InterruptedException {
        HomepageLayout layout = StartHarness.find(StartHarness.currentWindow(), HomepageLayout.class);
        StartHarness.waitFor(() -> !layout.dataLoader.isLoading() && !layout.dataLoader.isFeedEmpty());
        return layout;
    }

    /** The position of the feed row showing the text. */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (view != null && StartHarness.text(view, text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * A pull on the feed: what the pull-to-refresh frame runs when let go. (The frame's own
     * header animation never ends under Robolectric's paused clock.)
     */
    private static void pull(HomepageLayout layout) {
        new RefreshHandler(layout).onRefreshBegin((in.srain.cube.views.ptr.PtrFrameLayout) layout.findViewById(R.id.homepage_prt));
    }

    /** Job 13: the home tab, its feed paged as it is scrolled and replaced by a pull; cached for the next start. */
    @Test
    public void homeFeedPagesRefreshesAndIsCached() throws Exception {
        HomepageLayout layout = home();
        ListView list = layout.listView;
        int firstPage = list.getAdapter().getCount();
        assertTrue(layout.dataLoader.hasMore());
        StartHarness.waitFor(() -> {
            list.scrollListBy(400);
            return !layout.dataLoader.isLoading() && list.getAdapter().getCount() > firstPage;
        });
        StartHarness.waitFor(() -> {
            list.scrollListBy(400);
            return !layout.dataLoader.isLoading() && !layout.dataLoader.hasMore();
        });
        int all = list.getAdapter().getCount();
        list.setSelection(0);
        StartHarness.idleFor(100);
        pull(layout);
        StartHarness.waitFor(() -> !layout.dataLoader.isLoading() && list.getAdapter().getCount() < all);
        // The next start shows the cached first page before the network answers.
        start.server.stop();
        start.launch();
        HomepageLayout cached = StartHarness.find(StartHarness.currentWindow(), HomepageLayout.class);
        assertNotSame(layout, cached);
        assertTrue(cached.hasFeed);
        assertTrue(cached.listView.getAdapter().getCount() > 1);
        assertTrue(HomepageCache.loadHomepage(layout.getContext()).json.contains("banners"));
    }

    /** A tap on the feed row showing the title: the article page, once its detail is in. */
    private static ArticleDetailPage openArticle(String title) throws Exception {
        ListView list = home().listView;
        list.performItemClick(null, row(list, title), 0);
        StartHarness.idleFor(100);
        assertTrue(StartHarness.currentWindow() instanceof ArticleDetailPage);
        ArticleDetailPage page = (ArticleDetailPage) StartHarness.currentWindow();
        Field detail = ArticleDetailPage.class.getDeclaredField("articleDetail");
        detail.setAccessible(true);
        StartHarness.waitFor(() -> {
            try {
                return detail.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return page;
    }

    /** Job 15/17: a feed row opens the article page, which loads its detail. */
    @Test
    public void feedRowOpensArticleDetail() throws Exception {
        openArticle("Article 2");
    }

    /**
     * Job 16: a row's like toggles the local state and moves the server's count; a vote counts
     * once, also when the refreshed feed offers the options again.
     */
    @Test
    public void likeTogglesAndVoteCountsOnce() throws Exception {
        start.signIn("11");
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        ListView list = home().listView;
        TextView like = (TextView) list.getAdapter().getView(row(list, "Article 1"), null, list)
                .findViewById(R.id.image_text_like);
        assertEquals("2", like.getText().toString());
        like.performClick();
        assertTrue(ArticleStore.isPraised(ctx, "101"));
        assertTrue(like.isSelected());
        assertEquals("3", like.getText().toString());
        StartHarness.waitFor(() -> get2("/home.php?a=articleInfo&id=101").contains("\"praiseCount\":2"));
        like.performClick();
        assertFalse(ArticleStore.isPraised(ctx, "101"));
        assertEquals("2", like.getText().toString());
        StartHarness.waitFor(() -> get2("/home.php?a=articleInfo&id=101").contains("\"praiseCount\":1"));

        StartHarness.text(list.getAdapter().getView(row(list, "Tea or coffee?"), null, list), "Coffee").performClick();
        StartHarness.waitFor(() -> get2("/home.php?a=feedList").contains("\"voteId\":\"9001\",\"voteCount\":4"));
        assertTrue(get("/home.php?a=feedList").contains("\"optionId\":\"2\",\"optionContent\":\"Coffee\",\"voteCount\":2"));
        // The refreshed feed does not say who voted: the options show again, and the server refuses.
        HomepageLayout layout = home();
        pull(layout);
        StartHarness.waitFor(() -> !layout.dataLoader.isLoading());
        StartHarness.text(list.getAdapter().getView(row(list, "Tea or coffee?"), null, list), "Tea").performClick();
        StartHarness.idleFor(500);
        Thread.sleep(300);
        StartHarness.idleFor(100);
        assertTrue(get("/home.php?a=feedList").contains("\"voteId\":\"9001\",\"voteCount\":4"));
        assertTrue(get("/home.php?a=feedList").contains("\"optionId\":\"1\",\"optionContent\":\"Tea\",\"voteCount\":2"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Class<?> c = owner.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The comment rows of the list, without its footers. */
    private static int comments(ListView list) {
        return list.getAdapter().getCount() - ((android.widget.HeaderViewListAdapter) list.getAdapter()).getFootersCount();
    }

    /** Job 23: an article's comments from its page's comment button; a sent comment is listed afterwards, an empty one refused. */
    @Test
    public void articleCommentsListAndSend() throws Exception {
        start.signIn("11");
        ArticleDetailPage article = openArticle("Article 1");
        // praise, collect, comments
        ((ViewGroup) article.findViewById(R.id.homepage_detail_float_view)).getChildAt(2).performClick();
        StartHarness.idleFor(100);
        assertTrue(StartHarness.currentWindow() instanceof CommentListFragment);
        final CommentListFragment page = (CommentListFragment) StartHarness.currentWindow();
        final ListView list = field(page, "commentList");
        StartHarness.waitFor(() -> !((com.valbeto.ttclub.comment.CommentListLoader) field(page, "loader")).isLoading());
        assertEquals(0, comments(list));
        EmotionKeyBoard keyboard = StartHarness.find(page, EmotionKeyBoard.class);
        keyboard.setEmotionEditContent("");
        keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
        StartHarness.idleFor(500);
        assertEquals(0, ((java.util.List<?>) field(page, "comments")).size());
        keyboard.setEmotionEditContent("nice article");
        keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
        StartHarness.waitFor(() -> comments(list) == 1);
        assertEquals(1, ((java.util.List<?>) field(page, "comments")).size());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Yun", StartHarness.text(row, R.id.home_comment_name));
        assertEquals("nice article", StartHarness.text(row, R.id.home_comment_content));
    }

    /** Jobs 19-21: the home tab's gesture entrance opens the knowledge categories, a category's list, the detail with next and previous, its praise and collect kept by the backend. */
    @Test
    public void knowledgeCategoriesListAndDetail() throws Exception {
        start.signIn("11");
        HomepageTopLayout top = StartHarness.find(StartHarness.currentWindow(), HomepageTopLayout.class);
        StartHarness.text(top, top.getContext().getString(R.string.home_entrance_gesture)).performClick();
        StartHarness.idleFor(100);
        assertTrue(StartHarness.currentWindow() instanceof ArticleListPage);
        ListView categories = (ListView) StartHarness.currentWindow().findViewById(R.id.knowledge_list_layout_list);
        assertEquals(3, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 0);
        StartHarness.idleFor(100);
        assertTrue(StartHarness.currentWindow() instanceof KnowledgeListPage);
        final KnowledgeListPage list = (KnowledgeListPage) StartHarness.currentWindow();
        final ListView rows = (ListView) list.findViewById(R.id.knowledge_list_layout_list);
        StartHarness.waitFor(() -> rows.getAdapter().getCount() == 3);
        KnowledgeDetailPage detail = openKnowledge(rows);
        assertEquals(210, (int) (Integer) field(detail, "articleId"));
        assertNull(StartHarness.text(detail, detail.getContext().getString(R.string.network_error_retry)));
        // Praise and collect go to the backend: the article opened again shows both.
        ViewGroup floatView = (ViewGroup) detail.findViewById(R.id.knowledge_detail_float_view);
        floatView.getChildAt(0).performClick();
        floatView.getChildAt(1).performClick();
        StartHarness.waitFor(() -> (Boolean) field(detail, "collected"));
        detail.findViewById(R.id.knowledge_detail_next).performClick();
        assertEquals(211, (int) (Integer) field(detail, "articleId"));
        detail.findViewById(R.id.knowledge_detail_pre).performClick();
        detail.findViewById(R.id.knowledge_detail_pre).performClick();
        assertEquals(210, (int) (Integer) field(detail, "articleId"));
        StartHarness.pressBack(detail);
        StartHarness.idleFor(500);
        KnowledgeDetailPage again = openKnowledge(rows);
        assertEquals("1", ((TextView) ((ViewGroup) again.findViewById(R.id.knowledge_detail_float_view)).getChildAt(0)).getText().toString());
        assertTrue((Boolean) field(again, "collected"));
    }

    /** Opens a knowledge list's first article; returns once its detail is in. */
    private static KnowledgeDetailPage openKnowledge(ListView rows) throws Exception {
        rows.performItemClick(null, 0, 0);
        StartHarness.idleFor(100);
        assertTrue(StartHarness.currentWindow() instanceof KnowledgeDetailPage);
        final KnowledgeDetailPage detail = (KnowledgeDetailPage) StartHarness.currentWindow();
        StartHarness.waitFor(() -> field(detail, "articleDetail") != null);
        return detail;
    }

    /** The title shown on the first row of a collection tab. */
    private static String firstRow(Object tab) {
        ListView list = field(tab, "listView");
        TextView title = field(list.getAdapter().getView(0, null, list), "titleView");
        return title.getText().toString();
    }

    /** Job 25: collect and uncollect, the mine tab's collections with posts and products as they are, select all and delete. */
    @Test
    public void collectUncollectListsAndDelete() throws Exception {
        start.signIn("11");
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        CollectManager articles = new CollectManager(ctx, 2);
        final int[] ok = new int[1];
        CollectManager.CollectListener counter = new CollectManager.CollectListener() {
            @Override
            public void onSuccess() {
                ok[0]++;
            }

            @Override
            public void onFailure(int code) {
            }
        };
        articles.collect(101, counter);
        articles.collect(102, counter);
        articles.collect(103, counter);
        new CollectManager(ctx, 1).collect(102, counter);
        new CollectManager(ctx, 3).collect(1, counter);
        // Requests run side by side and may reach the server in any order: as on the detail
        // pages, the cancel goes only once the collect has been answered.
        StartHarness.waitFor(() -> ok[0] == 5);
        articles.cancelCollect(103, counter);
        StartHarness.waitFor(() -> ok[0] == 6);
        assertTrue(StartHarness.mineRow(R.string.mine_collections) instanceof CollectContainerPage);
        CollectContainerPage page = (CollectContainerPage) StartHarness.currentWindow();
        assertEquals(3, page.getTabSize());
        java.util.List<?> views = field(page, "pages");
        StartHarness.waitFor(() -> ((ArrayList<?>) field(views.get(0), "items")).size() == 1);
        assertEquals("Love story 1", firstRow(views.get(0)));
        page.setCurrentTab(2, false);
        StartHarness.waitFor(() -> ((ArrayList<?>) field(views.get(2), "items")).size() == 1);
        assertEquals("Silk Pillowcase  ￥29.00", firstRow(views.get(2)));
        page.setCurrentTab(1, false);
        Object articleTab = views.get(1);
        final ArrayList<?> items = field(articleTab, "items");
        StartHarness.waitFor(() -> items.size() == 2);
        page.onTitleBarActionItemClick(ActionCodes.EDIT);
        CheckBox all = field(articleTab, "selectAllBox");
        all.performClick();
        CollectManager store = field(articleTab, "collectStore");
        assertEquals(2, store.getSelectedCount());
        ((View) field(articleTab, "footerView")).findViewById(R.id.collect_select_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(144470).performClick();
        StartHarness.waitFor(() -> items.isEmpty());
        assertFalse(get("/user.php?a=collectList&type=2").contains("\"102\""));
    }
}
