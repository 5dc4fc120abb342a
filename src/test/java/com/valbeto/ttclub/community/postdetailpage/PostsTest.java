/*
 * Robolectric tests that drive the whole app through StartHarness against a local BackendServer,
 * tapping real views and polling with waitFor until the backend's answers reach the page. Each
 * test gets a freshly launched app and server from setUp, and tearDown stops both. The tests then
 * check the page's own fields, such as pagedComments, replyMode and postBean, and often confirm
 * what the backend stored by reading its JSON with get(). The row helpers build each list row with
 * getView(i, null, list) and leave footers out, so they work without any layout pass.
 */
package com.valbeto.ttclub.community.postdetailpage;

import static com.valbeto.ttclub.StartHarness.currentWindow;
import static com.valbeto.ttclub.StartHarness.text;
import static com.valbeto.ttclub.StartHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.message.LetterChatPage;
import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.comment.CommentView;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;
import com.valbeto.ttclub.community.homepage.HomeTabFragment;
import com.valbeto.ttclub.community.userinfopage.UserInfoPage;
import com.valbeto.ttclub.community.widget.MultImageShowView;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.push.PushSettings;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.photopicker.PhotoPickerTest;
import com.valbeto.ttclub.TTClubActivity;
import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Posts, their comments, the post editor and user pages against the backend stand-in, reached
 * from the community tab, a user page or the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /**
     * Owns the launched app and its backend; it is rebuilt in each setUp and stopped in each
     * tearDown.
     */
    private StartHarness start;
    /**
     * Taken from the harness only after launch(); get() builds its URLs from this server's
     * baseUrl, and server.on() replaces its handlers.
     */
    private BackendServer server;
    /**
     * Used mostly for getString, so the assertions compare against the app's own string resources.
     */
    private TTClubActivity activity;

    @Before
    public void setUp() throws Exception {
        start = new StartHarness();
        activity = start.launch();
        // Runs the main looper for 3000 ms so the work posted during launch is done before a test
        // starts tapping.
        StartHarness.idleFor(3000);
        server = start.server;
    }

    @After
    public void tearDown() {
        // Stopping after every test keeps the next test from seeing a previous test's server or
        // windows.
        start.stop();
    }

    /**
     * Sends a plain GET to the backend, reads the whole body, decodes it as UTF-8 and parses it.
     * It throws if the body is not a JSON object, so callers check stored state rather than what
     * the page shows.
     */
    private JsonObject get(String pathAndQuery) throws Exception {
        // try-with-resources closes the stream even when reading or parsing throws.
        try (InputStream in = new URL(server.baseUrl() + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The row of the list that shows this text, or -1. */
    private static int row(ListView list, String text) {
        // Each row is built fresh by the adapter. The limit comes from rows(), so a footer is
        // never searched.
        for (int i = 0; i < rows(list); i++) {
            if (text(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** A tap on the row of the list that shows this text. */
    private static void tapRow(ListView list, String text) {
        int row = row(list, text);
        // Passes position row and id 0 to the list's item click listener, the same route a finger
        // tap takes.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    /** A tap on the list's load-more footer. */
    private static void tapFooter(ListView list) {
        // The last adapter position is the footer, after the data rows. Its own view is clicked,
        // so its own click handler runs rather than the list's item click.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** A tap on the community button of the root tab bar, then on its hot posts tab: their list. */
    private ListView hotPosts() throws Exception {
        // Tab index 1 is the community button of the root tab bar.
        StartHarness.tab(1);
        HomeTabFragment tab = StartHarness.find(currentWindow(), HomeTabFragment.class);
        // The find tab shows the hot posts list that is read below.
        text(tab, activity.getString(R.string.community_home_find)).performClick();
        ListView hot = (ListView) tab.findViewById(R.id.hot_card_list);
        // Waits for at least one data row, since the list fills asynchronously and rows() is 0
        // while it is empty.
        waitFor(() -> rows(hot) > 0);
        return hot;
    }

    /** The hot posts, paged on until the post shows; a tap on it opens it, with its comments loaded. */
    private PostDetailPage2 openPost(String title, int comments) throws Exception {
        ListView hot = hotPosts();
        // Only one further page is tried. The waitFor then waits for that page to bring the title.
        if (row(hot, title) < 0) {
            tapFooter(hot);
            waitFor(() -> row(hot, title) >= 0);
        }
        tapRow(hot, title);
        // The tap opens the page asynchronously, so the current window is polled until it changes.
        waitFor(() -> currentWindow() instanceof PostDetailPage2);
        PostDetailPage2 page = (PostDetailPage2) currentWindow();
        // Waits for both the post and the expected count of first-page comments. For example,
        // "Love story 2" opens with 20 of its 23, so a half-loaded page never passes.
        waitFor(() -> page.postBean != null && page.pagedComments.size() == comments);
        return page;
    }

    /** A tap on the title bar's action: 1 host only, 0 the more panel. */
    private static void tapAction(PostDetailPage2 page, int itemId) {
        ((TitleBar) page.getTitleBar()).getActionBar().getActionItem(itemId).performClick();
    }

    /** The latest toast's text, once the toasts queued on the main looper are shown. */
    private static String toast() {
        // Ten milliseconds of looper time let queued toasts show before the latest one is read.
        StartHarness.idleFor(10);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The detail line of the latest toast with a title and a detail. */
    private static String toastDetail() {
        // Works only for a toast shown with a custom view that holds a toast_detail text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_detail)).getText().toString();
    }

    private static int rows(ListView list) {
        // Footers are subtracted so the result counts data rows only. For example, 20 comments and
        // one footer give getCount 21 and rows 20. A null adapter counts as 0, so waitFor can poll
        // before the list is set up.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<String> contents(List<CommentBean> comments) {
        // Keeps the comments' order, so results can be compared with List.equals.
        List<String> out = new ArrayList<>();
        for (CommentBean c : comments) {
            out.add(c.getContent());
        }
        return out;
    }

    @Test
    public void postPagesItsCommentsInEachMode() throws Exception {
        PostDetailPage2 page = openPost("Love story 2", 20);
        // In the backend's data, 103 is the id of "Love story 2".
        assertEquals(103, page.getPostId());
        ListView list = (ListView) page.findViewById(R.id.post_detail_list_view);
        assertEquals(20, page.pagedComments.size());
        // A count above 20 shows the adapter holds rows beyond the comments, such as the load-more
        // footer.
        assertTrue(page.loadMoreContainer != null && list.getAdapter().getCount() > 20);
        // the normal mode's next page brings the last three, oldest first
        tapFooter(list);
        // The post has 23 comments, so this page adds the last three.
        waitFor(() -> page.pagedComments.size() == 23);
        assertEquals("Comment 1", page.pagedComments.get(0).getContent());

        // host only: the author (user 12) wrote every third comment
        tapAction(page, 1);
        // In host-only mode the list is replaced by the author's seven of the 23 comments, one in
        // every three.
        waitFor(() -> page.pagedComments.size() == 7);
        // Action 1 sets replyMode to 3, the host-only mode.
        assertEquals(3, page.replyMode);
        for (CommentBean c : page.pagedComments) {
            assertEquals(12, c.getUserId());
        }

        // newest first, from the more panel; its load-more follows that mode
        tapAction(page, 0);
        // The more panel opens as a dialog, and its "see" item switches the comment order.
        TextView see = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.more_see);
        see.performClick();
        // Waits on both the size and the first content, so the old 20-row list in the old order
        // cannot pass.
        waitFor(() -> page.pagedComments.size() == 20 && "Comment 23".equals(page.pagedComments.get(0).getContent()));
        // Newest-first is replyMode 2.
        assertEquals(2, page.replyMode);
        tapFooter(list);
        waitFor(() -> page.pagedComments.size() == 23);
        // After the footer tap, the last of 23 (index 22) is the oldest, so paging kept the
        // newest-first order.
        assertEquals("Comment 1", page.pagedComments.get(22).getContent());

        // a post with hot comments lists them above the rest
        StartHarness.pressBack(page);
        PostDetailPage2 hot = openPost("Love story 1", 4);
        // Hot comments are held apart in page.comments, not in pagedComments.
        waitFor(() -> hot.comments.size() == 2);
        assertEquals(List.of("Lovely story.", "Same thing happened to me."), contents(hot.comments));

        // the old page (OPEN_POST) shows the post and its images: a tapped notification opens it
        PushSettings.getInstance().onNotification(Map.of("adAttr", "6", "adAttrValue", "102"));
        waitFor(() -> currentWindow() instanceof PostDetailPage);
        ListView oldList = (ListView) currentWindow().findViewById(R.id.post_detail_list_view);
        // Two adapter rows: the post and its images, as the comment above says.
        waitFor(() -> oldList.getAdapter() != null && oldList.getAdapter().getCount() == 2);
    }

    @Test
    public void praiseCollectReportAndShare() throws Exception {
        // The capture starts before any tap, so the share message sent later is recorded.
        List<Message> shared = StartHarness.capture(MessageCodes.MSG_SHARE_INTENT);
        start.signIn("12");
        // "Love story 4" has no comments, so the page is ready as soon as postBean loads.
        PostDetailPage2 page = openPost("Love story 4", 0);
        ListView list = (ListView) page.findViewById(R.id.post_detail_list_view);
        // rows: post, one image, praise
        CommunityPostDetailPraiseView praise = (CommunityPostDetailPraiseView) list.getAdapter().getView(2, null, list);
        // Before the tap the praise text shows the count 2.
        TextView praiseText = text(praise, activity.getString(R.string.posts_praise) + " 2");
        praiseText.performClick();
        waitFor(() -> page.postBean.getIsPraise() == 1);
        assertEquals(3, page.postBean.getPraiseCount());
        assertTrue(praiseText.isSelected());
        // Confirms that the backend stored the count of 3 for post 105, not only the page.
        assertEquals(3, get("/bbs.php?a=postDetail&postId=105").getAsJsonObject("data").get("praiseCount").getAsInt());
        // A second tap takes the praise back, bringing the count back to 2.
        praiseText.performClick();
        waitFor(() -> page.postBean.getIsPraise() == 0);
        assertEquals(2, page.postBean.getPraiseCount());
        // liked again, as the hot posts show below
        praiseText.performClick();
        waitFor(() -> page.postBean.getIsPraise() == 1);

        tapAction(page, 0);
        // Collecting is checked on the bean's flag and then on the tip toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.more_collect).performClick();
        waitFor(() -> page.postBean.getIsCollect() == 1);
        assertEquals(activity.getString(R.string.community_add_collect_tip), ShadowToast.getTextOfLatestToast());

        // the reasons load on the first try; the second shows them, and one is sent
        tapAction(page, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_report).performClick();
        // The first report tap only loads the reasons, so no reason list appears yet.
        waitFor(() -> page.reportHelper.hasReportReasons(activity));
        tapAction(page, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_report).performClick();
        // This time the dialog lists the reasons, and "Spam" is one of them.
        TextView spam = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Spam");
        spam.performClick();
        // The toast text comes from the backend's answer, so it is polled until it appears.
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        tapAction(page, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_share).performClick();
        // The share item posts a MSG_SHARE_INTENT message, which lands in the captured list.
        waitFor(() -> !shared.isEmpty());

        // back on the hot posts, the post's row shows the praise
        StartHarness.pressBack(page);
        ListView hot = hotPosts();
        // The row's meta line shows the circle name and a praise count of 3, kept from the third
        // praise tap.
        assertNotNull(text(hot.getAdapter().getView(row(hot, "Love story 4"), null, hot), "Love talk  ♥ 3  ✉ 4"));
    }

    @Test
    public void commentAndReplyAndAnEmptyCommentIsRefused() throws Exception {
        // User 13 is Bo, whose level and points the toasts below depend on.
        start.signIn("13");
        PostDetailPage2 page = openPost("Love story 1", 4);
        EmotionKeyBoard keyboard = (EmotionKeyBoard) page.findViewById(R.id.emoji_keyboard);
        View send = keyboard.findViewById(R.id.emoji_keyboard_post);
        send.performClick();
        // An empty box is refused on the page itself with the no-content tip, so no waitFor is
        // needed.
        assertEquals(activity.getString(R.string.community_post_no_content_tip), toast());

        // Bo (level 2, 8 of the 10 points a level takes) earns 2 with his first comment today
        keyboard.setEmotionEditContent("Nice one");
        send.performClick();
        // The new comment shows up in pagedComments once the backend accepts it.
        waitFor(() -> contents(page.pagedComments).contains("Nice one"));
        // The edit box is cleared after a successful send.
        assertEquals("", keyboard.getEmotionEditContent());
        assertEquals(2, page.postBean.getReplyCount());
        assertEquals("升到3级", toastDetail());

        // a tap on a comment makes it the reply target
        ListView list = (ListView) page.findViewById(R.id.post_detail_list_view);
        ListAdapter rows = list.getAdapter();
        CommentView first = null;
        // Stops at the first CommentView, skipping the post, image and praise rows above it. If no
        // row is a CommentView, first stays null.
        for (int i = 0; i < rows.getCount() && first == null; i++) {
            View row = rows.getView(i, null, list);
            first = row instanceof CommentView ? (CommentView) row : null;
        }
        first.performClick();
        // Tapping a comment makes it the reply target, here comment 1.
        assertEquals(1, page.replyTarget.getCommentId());
        keyboard.setEmotionEditContent("Agreed");
        send.performClick();
        // The target is cleared only once the reply is sent, so this is the sign that it went
        // through.
        waitFor(() -> page.replyTarget == null);
        assertEquals("经验+2(2/5)", toastDetail());
        // Reads the backend's comment list for post 102 to check the reply was stored.
        String replies = get("/bbs.php?a=commentList&sourceType=1&sourceId=102").toString();
        assertTrue(replies.contains("\"content\":\"Agreed\""));

        // level 0 may not comment: a user the backend has at level 0, signed in again
        BackendServer.Action info = server.action("/user.php", "userInfo");
        server.on("/user.php", "userInfo", request -> {
            // The handler's result is the user JSON object, edited in place before it is returned.
            JsonObject user = (JsonObject) info.handle(request);
            user.addProperty("level", "0");
            return user;
        });
        // Signing in again makes the app fetch userInfo and see the level 0.
        start.signIn("13");
        keyboard.setEmotionEditContent("More");
        send.performClick();
        // The refusal is a toast read after a short idle; nothing waits on the backend.
        assertEquals(activity.getString(R.string.community_level_not_enough_one), toast());
    }

    /**
     * Writes a 300x200 JPEG at quality 90 to the app cache directory and returns its path for the
     * fake media provider.
     */
    private static String photo(String name) throws Exception {
        File file = new File(AppCacheDir.getInstance().getCacheDirPath() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** From the community tab: more circles, the photo circle, its post button, the editor. */
    @Test
    public void writeAPostWithPhotosAndItsFormChecks() throws Exception {
        // The fake provider lists exactly these two photos.
        PhotoPickerTest.MediaProvider.photos = List.of(photo("a.jpg"), photo("b.jpg"));
        // Registered under MediaStore.AUTHORITY, so the photo picker's media queries reach the
        // fake provider.
        Robolectric.setupContentProvider(PhotoPickerTest.MediaProvider.class, MediaStore.AUTHORITY);
        start.signIn("12");
        ListView circles = StartHarness.allCircles();
        // Row 5 of the circles list is expected to be the Photos circle; the waitFor below checks
        // its title.
        circles.getAdapter().getView(5, null, circles).performClick();
        waitFor(() -> currentWindow() instanceof CommunityCircleDetailPage);
        BaseDialog circle = currentWindow();
        waitFor(() -> text(circle, "Photos") != null);
        circle.findViewById(R.id.post_button).performClick();
        waitFor(() -> currentWindow() instanceof CircleHelperPostPage);
        CircleHelperPostPage editor = (CircleHelperPostPage) currentWindow();
        // The editor's header names the circle before the must-read text.
        assertNotNull(text(editor, "Photos · " + activity.getString(R.string.community_post_have_to_read)));

        // the rules tip, until it is known
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_known).performClick();
        // Tapping "known" stores 2 under this key.
        assertEquals(2, PrefsUtils.getInt("mIsFirstShowRuleTip"));

        // Action item 0 of the editor's title bar is send.
        View sendAction = ((TitleBar) editor.getTitleBar()).getActionBar().getActionItem(0);
        sendAction.performClick();
        // The title is checked first, so an empty form gets the title hint.
        assertEquals(activity.getString(R.string.posts_editor_title_hint), toast());
        editor.titleInput.setText("Beach");
        sendAction.performClick();
        // With a title but no text, the no-content tip follows.
        assertEquals(activity.getString(R.string.community_post_no_content_tip), toast());

        // photos come from the picker, up to nine
        text(editor, activity.getString(R.string.posts_editor_photo)).performClick();
        waitFor(() -> currentWindow() != editor);
        BaseDialog picker = currentWindow();
        TextView done = (TextView) picker.findViewById(R.id.photo_picker_done);
        // The done label shows 0 selected out of a limit of 9.
        assertEquals(activity.getString(R.string.photo_picker_done, 0, 9), done.getText().toString());
        GridView grid = StartHarness.find(picker, GridView.class);
        // The grid shows the two photos from the fake provider.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        done.performClick();
        waitFor(() -> currentWindow() == editor);
        // Both picks come back to the editor.
        assertEquals(2, editor.selectedPhotos.size());

        sendAction.performClick();
        // A successful send closes the editor and returns to the circle page.
        waitFor(() -> currentWindow() == circle);
        // The first post of the circle's list (type=3) is taken as the newest one, so it should be
        // the one just sent.
        JsonObject top = get("/bbs.php?a=circlePostList&circleId=6&type=3").getAsJsonObject("data")
                .getAsJsonArray("posts").get(0).getAsJsonObject();
        assertEquals("Beach", top.get("postTitle").getAsString());
        assertEquals(2, top.getAsJsonArray("images").size());
        // and the circle's page, shown again, lists it first, with its two photos
        ListView list = (ListView) circle.findViewById(R.id.hot_card_list);
        waitFor(() -> text(list.getAdapter().getView(0, null, list), "Beach") != null);
        // The row's image strip holds one child per photo.
        assertEquals(2, StartHarness.find(list.getAdapter().getView(0, null, list), MultImageShowView.class).getChildCount());
    }

    @Test
    public void aPostWithNoPhotosIsStillSent() throws Exception {
        start.signIn("12");
        StartHarness.tab(1);
        ListView home = (ListView) currentWindow().findViewById(R.id.home_list);
        // More than six rows means the home list, with its circles row, has loaded.
        waitFor(() -> home.getCount() > 6);
        ((View) text(home.getAdapter().getView(1, null, home), "Love talk").getParent()).performClick();
        waitFor(() -> currentWindow() instanceof CommunityCircleDetailPage);
        BaseDialog circle = currentWindow();
        waitFor(() -> text(circle, "Love talk") != null);
        circle.findViewById(R.id.post_button).performClick();
        waitFor(() -> currentWindow() instanceof CircleHelperPostPage);
        CircleHelperPostPage editor = (CircleHelperPostPage) currentWindow();
        // The rules tip dialog is dismissed before the form is filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_known).performClick();
        editor.titleInput.setText("Text only");
        // Only text is given; sending goes ahead without photos.
        editor.replyInput.setText("No photos.");
        ((TitleBar) editor.getTitleBar()).getActionBar().getActionItem(0).performClick();
        waitFor(() -> currentWindow() == circle);
        ListView list = (ListView) circle.findViewById(R.id.hot_card_list);
        // The circle's list shows the new post once the backend returns it.
        waitFor(() -> row(list, "Text only") >= 0);
    }

    @Test
    public void userPageFollowAndLetter() throws Exception {
        start.signIn("12");
        // the author of a post by Yun (user 11)
        PostDetailPage2 post = openPost("Love story 9", 0);
        ListView postList = (ListView) post.findViewById(R.id.post_detail_list_view);
        // Row 0 is the post header, where the author line opens the user page.
        text(postList.getAdapter().getView(0, null, postList), "Yun · Love talk").performClick();
        waitFor(() -> currentWindow() instanceof UserInfoPage);
        UserInfoPage page = (UserInfoPage) currentWindow();
        waitFor(() -> text(page, "Yun") != null);
        // the info tab: marriage and likes per circle
        assertNotNull(text(page, activity.getString(R.string.account_personal_marriage_love)));

        text(page, activity.getString(R.string.posts_user_tab_posts)).performClick();
        ListView posts = (ListView) page.findViewById(R.id.community_user_card_list);
        // Yun has nine posts.
        waitFor(() -> rows(posts) == 9);

        text(page, activity.getString(R.string.posts_user_follow)).performClick();
        // After a follow, the button's text changes to unfollow.
        waitFor(() -> text(page, activity.getString(R.string.posts_user_unfollow)) != null);
        // the selected tab on its bar and "unfollow" on its button can be read
        TextView tab = text(page, activity.getString(R.string.posts_user_tab_posts));
        assertTrue(tab.isSelected());
        // The selected tab's text must reach a contrast ratio of at least 3 against the bar behind
        // it.
        assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), ((ColorDrawable) ((View) tab.getParent()).getBackground()).getColor()) >= 3);
        TextView unfollow = text(page, activity.getString(R.string.posts_user_unfollow));
        // The button's background is a GradientDrawable; its default color is what the contrast is
        // checked against.
        int pink = ((GradientDrawable) unfollow.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(unfollow.getCurrentTextColor(), pink) >= 3);
        // opened again from the post, the page shows the follow kept
        StartHarness.pressBack(page);
        // Back returns to the same post page, whose list is reused below.
        waitFor(() -> currentWindow() == post);
        text(postList.getAdapter().getView(0, null, postList), "Yun · Love talk").performClick();
        waitFor(() -> currentWindow() instanceof UserInfoPage);
        UserInfoPage again = (UserInfoPage) currentWindow();
        // The reopened page still shows unfollow, so the follow was kept.
        waitFor(() -> text(again, activity.getString(R.string.posts_user_unfollow)) != null);

        // the letter: a chat with Yun, whose letter goes to him
        text(again, activity.getString(R.string.posts_user_letter)).performClick();
        waitFor(() -> currentWindow() instanceof LetterChatPage);
        BaseDialog chat = currentWindow();
        EmotionKeyBoard letter = (EmotionKeyBoard) chat.findViewById(R.id.emoji_keyboard);
        letter.setEmotionEditContent("Hi Yun");
        letter.findViewById(R.id.emoji_keyboard_post).performClick();
        // The chat's list of letters, searched for the one just sent.
        ListView letters = (ListView) chat.findViewById(R.id.account_message_chat_details);
        // the backend takes a letter only in the dialog of its writer and its reader (11_12)
        waitFor(() -> row(letters, "Hi Yun") >= 0);
        StartHarness.pressBack(chat);

        // a tap on the newest post opens it
        waitFor(() -> currentWindow() == again);
        text(again, activity.getString(R.string.posts_user_tab_posts)).performClick();
        ListView againPosts = (ListView) again.findViewById(R.id.community_user_card_list);
        // The post list is reloaded with the same nine posts before one is tapped.
        waitFor(() -> rows(againPosts) == 9);
        // Row 0 is the newest of Yun's posts.
        againPosts.performItemClick(againPosts.getAdapter().getView(0, null, againPosts), 0, 0);
        waitFor(() -> currentWindow() instanceof PostDetailPage2 && currentWindow() != post);
        // Post 118 is Yun's newest, and it opens in a new PostDetailPage2.
        assertEquals(118, ((PostDetailPage2) currentWindow()).getPostId());
    }

    @Test
    public void myRepliesOpenTheirPosts() throws Exception {
        start.signIn("12");
        // Opens the replies page from the mine tab's row.
        BaseDialog replies = StartHarness.mineRow(R.string.mine_replies);
        ListView list = (ListView) replies.findViewById(R.id.hot_card_list);
        // user 12: one comment on 102, seven on 103, one on 114; newest first
        waitFor(() -> rows(list) == 9);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> currentWindow() instanceof PostDetailPage2);
        // Row 0 is the newest reply, so its post opens, and that post is 103.
        assertEquals(103, ((PostDetailPage2) currentWindow()).getPostId());
    }
}
