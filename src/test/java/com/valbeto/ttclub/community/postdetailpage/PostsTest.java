package com.valbeto.ttclub.community.postdetailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.account.LetterChatParamBean;
import com.valbeto.ttclub.bean.community.CommentBean;
import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.bean.community.CommunityPostResultBean;
import com.valbeto.ttclub.bean.community.CommunitySendPostBean;
import com.valbeto.ttclub.bean.community.MyPostBean;
import com.valbeto.ttclub.comment.CommentView;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleDetailPage;
import com.valbeto.ttclub.community.userinfopage.MyCommentPage;
import com.valbeto.ttclub.community.userinfopage.MyPostListLoader;
import com.valbeto.ttclub.community.userinfopage.UserInfoPage;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.TTClubActivity;
import com.valbeto.ttclub.photopicker.PhotoItem;
import com.valbeto.ttclub.photopicker.PhotoPickerListener;
import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Posts, their comments, the post editor and user pages against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /** Takes the messages the pages send and the events they post; sees the window stack. */
    static class Recorder extends ResultHandler implements EventListener {
        final List<Message> got;
        final List<Event> events = new ArrayList<>();

        Recorder() throws Exception {
            got = StartHarness.capture(MessageCodes.OPEN_PHOTO_PICKER, MessageCodes.OPEN_LETTER_CHAT, MessageCodes.MSG_SHARE_INTENT);
            EventBus.getInstance().subscribe(this, EventType.POST_PRAISE_CHANGED);
            EventBus.getInstance().subscribe(this, EventType.POST_PUBLISHED);
        }

        @Override
        public void notify(Event event) {
            events.add(event);
        }

        Message last(int what) {
            Message found = null;
            for (Message m : got) {
                found = m.what == what ? m : found;
            }
            return found;
        }
    }

    private StartHarness start;
    private BackendServer server;
    private TTClubActivity activity;
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        start = new StartHarness();
        activity = start.launch();
        server = start.server;
        recorder = new Recorder();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearAccount();
        start.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void signIn(String userId, String sex, String level) {
        PrefsUtils.putString2("token", server.signIn(userId));
        PrefsUtils.putString2("account_user",
                "{\"userId\":\"" + userId + "\",\"sex\":\"" + sex + "\",\"level\":\"" + level + "\"}");
        AccountManager.getInstance().autoLogin();
    }

    private JsonObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PostDetailPage2 openPost(int postId, int comments) throws Exception {
        MessageDispatcher.getInstance().sendMessage(Message.obtain(null, MessageCodes.OPEN_POST_DETAIL, postId, 0));
        waitFor(() -> recorder.getCurrentWindow() instanceof PostDetailPage2
                && ((PostDetailPage2) recorder.getCurrentWindow()).getPostId() == postId);
        PostDetailPage2 page = (PostDetailPage2) recorder.getCurrentWindow();
        waitFor(() -> page.postBean != null && page.pagedComments.size() == comments);
        return page;
    }

    /** The latest toast's text, once the toasts queued on the main looper are shown. */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The detail line of the latest toast with a title and a detail. */
    private static String toastDetail() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_detail)).getText().toString();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<String> contents(List<CommentBean> comments) {
        List<String> out = new ArrayList<>();
        for (CommentBean c : comments) {
            out.add(c.getContent());
        }
        return out;
    }

    @Test
    public void postPagesItsCommentsInEachMode() throws Exception {
        PostDetailPage2 page = openPost(103, 20);
        ListAdapter rows = ((ListView) page.findViewById(R.id.post_detail_list_view)).getAdapter();
        assertEquals(20, page.pagedComments.size());
        assertTrue(page.loadMoreContainer != null && rows.getCount() > 20);
        // the normal mode's next page brings the last three, oldest first
        new LoadMoreCommentHandler(page).onLoadMore(page.loadMoreContainer);
        waitFor(() -> page.pagedComments.size() == 23);
        assertEquals("Comment 1", page.pagedComments.get(0).getContent());

        // host only: the author (user 12) wrote every third comment
        page.onTitleBarActionItemClick(1);
        waitFor(() -> page.pagedComments.size() == 7);
        assertEquals(3, page.replyMode);
        for (CommentBean c : page.pagedComments) {
            assertEquals(12, c.getUserId());
        }

        // newest first, from the more panel; its load-more follows that mode
        page.onTitleBarActionItemClick(0);
        TextView see = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.more_see);
        see.performClick();
        waitFor(() -> page.pagedComments.size() == 20 && "Comment 23".equals(page.pagedComments.get(0).getContent()));
        assertEquals(2, page.replyMode);
        new LoadMoreCommentHandler(page).onLoadMore(page.loadMoreContainer);
        waitFor(() -> page.pagedComments.size() == 23);
        assertEquals("Comment 1", page.pagedComments.get(22).getContent());

        // a post with hot comments lists them above the rest
        PostDetailPage2 hot = openPost(102, 4);
        waitFor(() -> hot.comments.size() == 2);
        assertEquals(List.of("Lovely story.", "Same thing happened to me."), contents(hot.comments));

        // the old page (OPEN_POST) shows the post and its images
        MessageDispatcher.getInstance().sendMessage(Message.obtain(null, MessageCodes.OPEN_POST, 102, 0));
        waitFor(() -> recorder.getCurrentWindow() instanceof PostDetailPage);
        PostDetailPage old = (PostDetailPage) recorder.getCurrentWindow();
        ListView oldList = (ListView) old.findViewById(R.id.post_detail_list_view);
        waitFor(() -> oldList.getAdapter() != null && oldList.getAdapter().getCount() == 2);
    }

    @Test
    public void praiseCollectReportAndShare() throws Exception {
        signIn("12", "2", "2");
        PostDetailPage2 page = openPost(105, 0);
        ListView list = (ListView) page.findViewById(R.id.post_detail_list_view);
        // rows: post, one image, praise
        CommunityPostDetailPraiseView praise = (CommunityPostDetailPraiseView) list.getAdapter().getView(2, null, list);
        TextView praiseText = text(praise, activity.getString(R.string.posts_praise) + " 2");
        praiseText.performClick();
        waitFor(() -> page.postBean.getIsPraise() == 1);
        assertEquals(3, page.postBean.getPraiseCount());
        assertTrue(praiseText.isSelected());
        assertEquals(EventType.POST_PRAISE_CHANGED, recorder.events.get(0).what);
        assertEquals(3, get("/bbs.php?a=postDetail&postId=105").getAsJsonObject("data").get("praiseCount").getAsInt());
        praiseText.performClick();
        waitFor(() -> page.postBean.getIsPraise() == 0);
        assertEquals(2, page.postBean.getPraiseCount());

        page.onTitleBarActionItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_collect).performClick();
        waitFor(() -> page.postBean.getIsCollect() == 1);
        assertEquals(activity.getString(R.string.community_add_collect_tip), ShadowToast.getTextOfLatestToast());

        // the reasons load on the first try; the second shows them, and one is sent
        page.showReportPanel();
        waitFor(() -> page.reportHelper.hasReportReasons(activity));
        page.showReportPanel();
        TextView spam = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Spam");
        spam.performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        page.onTitleBarActionItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.more_share).performClick();
        waitFor(() -> recorder.last(MessageCodes.MSG_SHARE_INTENT) != null);
    }

    @Test
    public void commentAndReplyAndAnEmptyCommentIsRefused() throws Exception {
        signIn("13", "2", "2");
        PostDetailPage2 page = openPost(102, 4);
        EmotionKeyBoard keyboard = (EmotionKeyBoard) page.findViewById(R.id.emoji_keyboard);
        page.onReplyClick();
        assertEquals(activity.getString(R.string.community_post_no_content_tip), toast());

        // Bo (level 2, 8 of the 10 points a level takes) earns 2 with his first comment today
        keyboard.setEmotionEditContent("Nice one");
        page.onReplyClick();
        waitFor(() -> contents(page.pagedComments).contains("Nice one"));
        assertEquals("", keyboard.getEmotionEditContent());
        assertEquals(2, page.postBean.getReplyCount());
        assertEquals("升到3级", toastDetail());

        // a tap on a comment makes it the reply target
        ListView list = (ListView) page.findViewById(R.id.post_detail_list_view);
        ListAdapter rows = list.getAdapter();
        CommentView first = null;
        for (int i = 0; i < rows.getCount() && first == null; i++) {
            View row = rows.getView(i, null, list);
            first = row instanceof CommentView ? (CommentView) row : null;
        }
        first.performClick();
        assertEquals(1, page.replyTarget.getCommentId());
        keyboard.setEmotionEditContent("Agreed");
        page.onReplyClick();
        waitFor(() -> page.replyTarget == null);
        assertEquals("经验+2(2/5)", toastDetail());
        String replies = get("/bbs.php?a=commentList&sourceType=1&sourceId=102").toString();
        assertTrue(replies.contains("\"content\":\"Agreed\""));

        // level 0 may not comment
        signIn("13", "2", "0");
        keyboard.setEmotionEditContent("More");
        page.onReplyClick();
        assertEquals(activity.getString(R.string.community_level_not_enough_one), toast());
    }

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
        signIn("12", "2", "2");
        ((ViewGroup) activity.findViewById(R.id.banner_tab_bar)).getChildAt(1).performClick();
        ListView home = (ListView) recorder.getCurrentWindow().findViewById(R.id.home_list);
        waitFor(() -> home.getCount() > 6);
        text(home.getAdapter().getView(6, null, home), "查看更多圈子").performClick();
        waitFor(() -> recorder.getCurrentWindow().findViewById(R.id.all_circles_listview) != null);
        ListView circles = (ListView) recorder.getCurrentWindow().findViewById(R.id.all_circles_listview);
        waitFor(() -> circles.getCount() == 7);
        circles.getAdapter().getView(5, null, circles).performClick();
        waitFor(() -> recorder.getCurrentWindow() instanceof CommunityCircleDetailPage);
        BaseDialog circle = recorder.getCurrentWindow();
        waitFor(() -> text(circle, "Photos") != null);
        circle.findViewById(R.id.post_button).performClick();
        waitFor(() -> recorder.getCurrentWindow() instanceof CircleHelperPostPage);
        CircleHelperPostPage editor = (CircleHelperPostPage) recorder.getCurrentWindow();
        assertNotNull(text(editor, "Photos · " + activity.getString(R.string.community_post_have_to_read)));

        // the rules tip, until it is known
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_known).performClick();
        assertEquals(2, PrefsUtils.getInt("mIsFirstShowRuleTip"));

        editor.onTitleBarActionItemClick(0);
        assertEquals(activity.getString(R.string.posts_editor_title_hint), toast());
        editor.titleInput.setText("Beach");
        editor.onTitleBarActionItemClick(0);
        assertEquals(activity.getString(R.string.community_post_no_content_tip), toast());

        // photos come back from the picker
        editor.showBottomActions();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoPickerListener picker = (PhotoPickerListener) recorder.last(MessageCodes.OPEN_PHOTO_PICKER).obj;
        assertEquals(9, picker.getMaxCount());
        ArrayList<PhotoItem> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            PhotoItem item = new PhotoItem();
            item.path = photo(name);
            picked.add(item);
        }
        picker.onPhotosPicked(picked);
        assertEquals(2, picker.getSelectedPaths().size());

        editor.onTitleBarActionItemClick(0);
        waitFor(() -> !recorder.events.isEmpty());
        CommunityPostBean post = (CommunityPostBean) recorder.events.get(0).obj;
        assertEquals(EventType.POST_PUBLISHED, recorder.events.get(0).what);
        assertEquals("Beach", post.getPostTitle());
        assertEquals(2, post.getImages().size());
        JsonObject top = get("/bbs.php?a=circlePostList&circleId=6&type=3").getAsJsonObject("data")
                .getAsJsonArray("posts").get(0).getAsJsonObject();
        assertEquals(post.getPostId(), top.get("postId").getAsInt());
        // and the circle's page, shown again, lists it first
        ListView list = (ListView) circle.findViewById(R.id.hot_card_list);
        waitFor(() -> recorder.getCurrentWindow() == circle && text(list.getAdapter().getView(0, null, list), "Beach") != null);
    }

    @Test
    public void aPostWithNoPhotoListIsStillSent() throws Exception {
        signIn("12", "2", "2");
        CommunitySendPostBean bean = new CommunitySendPostBean();
        bean.setCirlceId(1);
        bean.setTheme("Text only");
        bean.setContent("No photos.");
        List<CommunityPostResultBean> sent = new ArrayList<>();
        new PostSubmitter(activity).submit(bean, new PostSubmitter.SubmitCallback() {
            @Override
            public void onError(int errCode) {
            }

            @Override
            public void onSuccess(CommunityPostResultBean resultBean) {
                sent.add(resultBean);
            }
        });
        waitFor(() -> !sent.isEmpty());
        assertEquals("Text only", sent.get(0).getData().getPostTitle());
    }

    @Test
    public void userPageFollowAndLetter() throws Exception {
        signIn("12", "2", "2");
        MessageDispatcher.getInstance().sendMessage(Message.obtain(null, MessageCodes.OPEN_USER_INFO, 11, 0));
        waitFor(() -> recorder.getCurrentWindow() instanceof UserInfoPage);
        UserInfoPage page = (UserInfoPage) recorder.getCurrentWindow();
        waitFor(() -> text(page, "Yun") != null);
        // the info tab: marriage and likes per circle
        assertNotNull(text(page, activity.getString(R.string.account_personal_marriage_love)));

        text(page, activity.getString(R.string.posts_user_tab_posts)).performClick();
        ListView posts = (ListView) page.findViewById(R.id.community_user_card_list);
        waitFor(() -> rows(posts) == 9);

        text(page, activity.getString(R.string.posts_user_follow)).performClick();
        waitFor(() -> text(page, activity.getString(R.string.posts_user_unfollow)) != null);
        // the selected tab on its bar and "unfollow" on its button can be read
        TextView tab = text(page, activity.getString(R.string.posts_user_tab_posts));
        assertTrue(tab.isSelected());
        assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), ((ColorDrawable) ((View) tab.getParent()).getBackground()).getColor()) >= 3);
        TextView unfollow = text(page, activity.getString(R.string.posts_user_unfollow));
        int pink = ((GradientDrawable) unfollow.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(unfollow.getCurrentTextColor(), pink) >= 3);
        UserInfoPage again = new UserInfoPage(activity, recorder);
        again.setUserInfo(11);
        waitFor(() -> text(again, activity.getString(R.string.posts_user_unfollow)) != null);

        text(page, activity.getString(R.string.posts_user_letter)).performClick();
        waitFor(() -> recorder.last(MessageCodes.OPEN_LETTER_CHAT) != null);
        LetterChatParamBean letter = (LetterChatParamBean) recorder.last(MessageCodes.OPEN_LETTER_CHAT).obj;
        assertEquals("11_12", letter.getMessageDialogs().getDialogId());

        // a tap on the newest post opens it
        posts.performItemClick(posts.getAdapter().getView(0, null, posts), 0, 0);
        waitFor(() -> recorder.getCurrentWindow() instanceof PostDetailPage2);
        assertEquals(118, ((PostDetailPage2) recorder.getCurrentWindow()).getPostId());
    }

    @Test
    public void myRepliesAndMyPosts() throws Exception {
        signIn("12", "2", "2");
        MyCommentPage replies = new MyCommentPage(activity, "replies", 1);
        replies.refresh();
        ListView list = (ListView) replies.getContentView().findViewById(R.id.hot_card_list);
        // user 12: one comment on 102, seven on 103, one on 114; newest first
        waitFor(() -> rows(list) == 9);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> recorder.getCurrentWindow() instanceof PostDetailPage2);
        assertEquals(103, ((PostDetailPage2) recorder.getCurrentWindow()).getPostId());

        List<MyPostBean> mine = new ArrayList<>();
        new MyPostListLoader(activity).loadPosts(false, 1, new MyPostListLoader.PostListListener() {
            @Override
            public void onSuccess(ArrayList<MyPostBean> posts, ArrayList<MyPostBean> results) {
                mine.addAll(results);
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        waitFor(() -> !mine.isEmpty());
        List<Integer> ids = new ArrayList<>();
        for (MyPostBean post : mine) {
            ids.add(post.getPostId());
        }
        assertEquals(List.of(111, 107, 103), ids);
    }
}
