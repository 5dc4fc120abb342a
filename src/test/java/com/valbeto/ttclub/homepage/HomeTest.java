package com.valbeto.ttclub.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.homepage.FeedInfo;
import com.valbeto.ttclub.bean.homepage.VoteResultBean;
import com.valbeto.ttclub.collect.CollectContainerPage;
import com.valbeto.ttclub.collect.CollectManager;
import com.valbeto.ttclub.comment.CommentListConfig;
import com.valbeto.ttclub.comment.CommentListFragment;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.FrameworkTestActivity;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.homepage.feed.FeedLoader;
import com.valbeto.ttclub.homepage.feed.VoteRequest;
import com.valbeto.ttclub.homepage.feeddetail.ArticleDetailPage;
import com.valbeto.ttclub.knowledge.ArticleListPage;
import com.valbeto.ttclub.knowledge.ArticleRequest;
import com.valbeto.ttclub.knowledge.KnowledgeDetailPage;
import com.valbeto.ttclub.knowledge.KnowledgeListPage;
import com.valbeto.ttclub.store.ArticleStore;
import com.valbeto.ttclub.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The home tab and what it opens (issue 9) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("ttclub.backend", server.baseUrl());
        Robolectric.buildActivity(FrameworkTestActivity.class).setup();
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

    private static void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        MessageDispatcher.getInstance().sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseDialog top() {
        return new ResultHandler().getCurrentWindow();
    }

    private void signIn() throws InterruptedException {
        PrefsUtils.putString2("token", server.signIn("11"));
        PrefsUtils.putString2("account_user", "{\"userId\":\"11\",\"sex\":\"1\",\"level\":\"2\"}");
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

    /** A request as the signed-in user: the token goes in a header, as the app sends it. */
    private String get(String query) throws Exception {
        java.net.URLConnection connection = new URL(server.baseUrl() + query).openConnection();
        connection.setRequestProperty("token", PrefsUtils.getString("token"));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static HomepageLayout layoutOf(HomeTabView tab) throws Exception {
        Field f = HomeTabView.class.getDeclaredField("feedView");
        f.setAccessible(true);
        return (HomepageLayout) f.get(tab);
    }

    /** Job 13: the home tab, its feed paged by load-more and replaced by a refresh; cached for the next start. */
    @Test
    public void homeFeedPagesRefreshesAndIsCached() throws Exception {
        Object view = MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_HOMEPAGE_VIEW);
        assertTrue(view instanceof HomeTabView);
        assertTrue(view == MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_HOMEPAGE_VIEW));
        final HomepageLayout layout = layoutOf((HomeTabView) view);
        final FeedLoader loader = layout.dataLoader;
        waitFor(() -> !loader.isLoading() && !loader.isFeedEmpty());
        int firstPage = layout.listView.getAdapter().getCount();
        assertTrue(loader.hasMore());
        layout.loadFeed(true);
        waitFor(() -> !loader.isLoading() && layout.listView.getAdapter().getCount() > firstPage);
        layout.loadFeed(true);
        waitFor(() -> !loader.isLoading() && !loader.hasMore());
        int all = layout.listView.getAdapter().getCount();
        layout.scrollToTopAndRefresh();
        waitFor(() -> !loader.isLoading() && layout.listView.getAdapter().getCount() < all);
        // A new home tab shows the cached first page before the network answers.
        server.stop();
        HomepageLayout cached = new HomepageLayout(layout.getContext());
        assertTrue(cached.hasFeed);
        assertTrue(HomepageCache.loadHomepage(layout.getContext()).json.contains("banners"));
    }

    /** Job 15/17: a feed row opens the article page, which loads its detail; a tag opens the feed list. */
    @Test
    public void feedRowOpensArticleDetail() throws Exception {
        HomeTabView tab = (HomeTabView) MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_HOMEPAGE_VIEW);
        HomepageLayout layout = layoutOf(tab);
        waitFor(() -> !layout.dataLoader.isFeedEmpty());
        ListView list = layout.listView;
        int row = 1;
        while (list.getAdapter().getItemViewType(row) != 1) {
            row++;
        }
        list.performItemClick(null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof ArticleDetailPage);
        ArticleDetailPage page = (ArticleDetailPage) top();
        Field detail = ArticleDetailPage.class.getDeclaredField("articleDetail");
        detail.setAccessible(true);
        waitFor(() -> {
            try {
                return detail.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Job 16: a like toggles the local state and moves the server's count; a vote counts once. */
    @Test
    public void likeTogglesAndVoteCountsOnce() throws Exception {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        assertFalse(ArticleStore.toggleLike(ctx, "101"));
        assertTrue(ArticleStore.isPraised(ctx, "101"));
        ArticleStore.sendPraise(2, 101, 1);
        assertTrue(ArticleStore.toggleLike(ctx, "101"));
        assertFalse(ArticleStore.isPraised(ctx, "101"));
        for (int i = 0; i < 50 && !get("/home.php?a=articleInfo&id=101").contains("\"praiseCount\":2"); i++) {
            Thread.sleep(20);
        }
        assertTrue(get("/home.php?a=articleInfo&id=101").contains("\"praiseCount\":2"));

        signIn();
        final VoteResultBean[] result = new VoteResultBean[2];
        final boolean[] done = new boolean[2];
        VoteRequest.vote("9001", "2", r -> { result[0] = r; done[0] = true; });
        waitFor(() -> done[0]);
        assertEquals(4, result[0].getVoteCount());
        assertEquals(2, result[0].getOptions().get(1).getVoteCount());
        VoteRequest.vote("9001", "1", r -> { result[1] = r; done[1] = true; });
        waitFor(() -> done[1]);
        assertEquals(null, result[1]);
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

    private static void call(Object owner, String name) throws Exception {
        java.lang.reflect.Method m = owner.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(owner);
    }

    /** Job 23: an article's comments; a sent comment is listed afterwards, an empty one refused. */
    @Test
    public void articleCommentsListAndSend() throws Exception {
        signIn();
        CommentListConfig config = new CommentListConfig();
        config.pageSize = 2;
        config.sourceType = 101;
        send(MessageCodes.OPEN_COMMENT_LIST, config);
        assertTrue(top() instanceof CommentListFragment);
        final CommentListFragment page = (CommentListFragment) top();
        final ListView list = field(page, "commentList");
        waitFor(() -> !((com.valbeto.ttclub.comment.CommentListLoader) field(page, "loader")).isLoading());
        assertEquals(0, list.getAdapter().getCount() - ((android.widget.HeaderViewListAdapter) list.getAdapter()).getFootersCount());
        com.valbeto.ttclub.emoji.EmotionKeyBoard keyboard = field(page, "emojiKeyboard");
        keyboard.setEmotionEditContent("");
        call(page, "onSendClick");
        keyboard.setEmotionEditContent("nice article");
        call(page, "onSendClick");
        waitFor(() -> get2("/bbs.php?a=commentList&sourceType=2&sourceId=101").contains("nice article"));
        waitFor(() -> list.getAdapter().getCount() - ((android.widget.HeaderViewListAdapter) list.getAdapter()).getFootersCount() == 1);
        assertEquals(1, ((java.util.List<?>) field(page, "comments")).size());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Yun", ((TextView) row.findViewById(com.milemex.ttclub.R.id.home_comment_name)).getText().toString());
    }

    private String get2(String query) {
        try {
            return get(query);
        } catch (Exception e) {
            return "";
        }
    }

    /** Jobs 19-21: the home tab's gesture entrance opens the knowledge categories, a category's list, the detail with next and previous. */
    @Test
    public void knowledgeCategoriesListAndDetail() throws Exception {
        HomeTabView tab = (HomeTabView) MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_HOMEPAGE_VIEW);
        ViewGroup entrances = (ViewGroup) com.valbeto.ttclub.StartHarness.find(layoutOf(tab), HomepageTopLayout.class).getChildAt(1);
        String gesture = org.robolectric.RuntimeEnvironment.getApplication().getString(com.milemex.ttclub.R.string.home_entrance_gesture);
        for (int i = 0; i < entrances.getChildCount(); i++) {
            if (gesture.contentEquals(((TextView) entrances.getChildAt(i)).getText())) {
                entrances.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof ArticleListPage);
        ListView categories = (ListView) top().findViewById(com.milemex.ttclub.R.id.knowledge_list_layout_list);
        assertEquals(3, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof KnowledgeListPage);
        final KnowledgeListPage list = (KnowledgeListPage) top();
        final ListView rows = (ListView) list.findViewById(com.milemex.ttclub.R.id.knowledge_list_layout_list);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof KnowledgeDetailPage);
        final KnowledgeDetailPage detail = (KnowledgeDetailPage) top();
        waitFor(() -> ((java.util.List<?>) field(detail, "articleList")).size() == 3);
        assertEquals(210, (int) (Integer) field(detail, "articleId"));
        detail.findViewById(com.milemex.ttclub.R.id.knowledge_detail_next).performClick();
        assertEquals(211, (int) (Integer) field(detail, "articleId"));
        detail.findViewById(com.milemex.ttclub.R.id.knowledge_detail_pre).performClick();
        detail.findViewById(com.milemex.ttclub.R.id.knowledge_detail_pre).performClick();
        assertEquals(210, (int) (Integer) field(detail, "articleId"));
    }

    /** The title shown on the first row of a collection tab. */
    private static String firstRow(Object tab) {
        ListView list = field(tab, "listView");
        TextView title = field(list.getAdapter().getView(0, null, list), "titleView");
        return title.getText().toString();
    }

    /** Job 25: collect and uncollect, the collection lists with posts and products as they are, select all and delete. */
    @Test
    public void collectUncollectListsAndDelete() throws Exception {
        signIn();
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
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
        waitFor(() -> ok[0] == 5);
        articles.cancelCollect(103, counter);
        waitFor(() -> ok[0] == 6);
        assertTrue(get("/home.php?a=articleInfo&id=101").contains("\"collect\":true"));
        send(MessageCodes.OPEN_COLLECT_LIST, null);
        assertTrue(top() instanceof CollectContainerPage);
        CollectContainerPage page = (CollectContainerPage) top();
        assertEquals(3, page.getTabSize());
        java.util.List<?> views = field(page, "pages");
        waitFor(() -> ((ArrayList<?>) field(views.get(0), "items")).size() == 1);
        assertEquals("Love story 1", firstRow(views.get(0)));
        page.setCurrentTab(2, false);
        waitFor(() -> ((ArrayList<?>) field(views.get(2), "items")).size() == 1);
        assertEquals("Silk Pillowcase  ￥29.00", firstRow(views.get(2)));
        page.setCurrentTab(1, false);
        Object articleTab = views.get(1);
        final ArrayList<?> items = field(articleTab, "items");
        waitFor(() -> items.size() == 2);
        page.onTitleBarActionItemClick(com.valbeto.ttclub.framework.Constants.ActionCodes.EDIT);
        CheckBox all = field(articleTab, "selectAllBox");
        all.setChecked(true);
        all.performClick();
        all.setChecked(true);
        CollectManager store = field(articleTab, "collectStore");
        store.selectAll(true);
        assertEquals(2, store.getSelectedCount());
        call(articleTab, "deleteSelected");
        waitFor(() -> items.isEmpty());
        assertFalse(get2("/user.php?a=collectList&type=2").contains("\"102\""));
    }
}
