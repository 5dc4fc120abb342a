/*
 * Tests two comment flows against the test server, both signed in as user 13 after a 3 s start-up
 * wait. The first sends OPEN_COMMENT with arg1 and arg2 set to 1 and waits for the comment and its
 * reply in the page's wrapped adapter. It then replies through the emoji keyboard and checks the
 * new row, its emoji span and the reply count. The second opens an article row from the home feed
 * and goes from its newest-comments block to the full list. There it posts two comments and checks
 * that they show with emoji in the list and back on the article.
 */
package com.valbeto.ttclub.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.text.Spanned;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.bean.community.CommentReplyBean;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.emoji.EmojiSpan;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.homepage.feeddetail.ArticleDetailPage;
import com.valbeto.ttclub.homepage.feeddetail.HomepageCommentsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One comment and its replies (OPEN_COMMENT): load, reply, the reply paged in after the cursor.
 * An article's comments, from its page on the home tab: each one sent is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPageTest {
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

    /**
     * Counts EmojiSpans over the whole text; text without spans counts 0.
     */
    private static int emojis(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), EmojiSpan.class).length : 0;
    }

    @Test
    public void aCommentShowsItsRepliesAndTakesOne() throws Exception {
        start.signIn("13");
        // Nothing in the app sends OPEN_COMMENT (README): the page is opened by its code.
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_COMMENT;
        msg.arg1 = 1;
        msg.arg2 = 1;
        MessageDispatcher.getInstance().sendMessage(msg);
        StartHarness.idleFor(500);
        // If another window is on top after 500 ms, the cast throws.
        CommentPage page = (CommentPage) StartHarness.currentWindow();
        // the list has the load-more footer
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.comment_page_list)).getAdapter()).getWrappedAdapter();
        // the comment, then its one reply
        StartHarness.waitFor(() -> rows.getCount() == 2 && page.currentComment != null);
        // The wrapped adapter excludes the footer, so 2 counts exactly the comment and its reply.
        assertEquals(2, rows.getCount());
        assertEquals("Lovely story.", page.currentComment.getContent());

        EmotionKeyBoard keyboard = (EmotionKeyBoard) page.findViewById(R.id.comment_page_keyboard);
        // Tapping the reply row points the keyboard at that reply's author, as its hint shows.
        rows.getView(1, null, null).performClick();
        assertEquals("回复Yun", keyboard.getmEmoticonsEditText().getHint().toString());
        // The bracketed tag is what becomes an EmojiSpan once the reply is shown.
        keyboard.setEmotionEditContent("Agreed [laugh]");
        keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
        // The posted reply is appended as the third row.
        StartHarness.waitFor(() -> rows.getCount() == 3);
        assertEquals("Agreed [laugh]", ((CommentReplyBean) ((CommunityListItemInfo) rows.getItem(2)).getData()).getContent());
        assertEquals(1, emojis(((TextView) rows.getView(2, null, null)).getText()));
        // The input is cleared after a successful post.
        assertEquals("", keyboard.getEmotionEditContent());
        // The comment's reply count has gone from 1 to 2.
        assertEquals(2, page.currentComment.getReplyCount());
    }

    @Test
    public void anArticleListsEachCommentSentWithItsEmoji() throws Exception {
        start.signIn("13");
        // The home feed is the first ListView found in the top window.
        ListView feed = StartHarness.find(StartHarness.currentWindow(), ListView.class);
        StartHarness.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);
        // The search starts at 1, skipping row 0, and stops at the first row of view type 1, the
        // row this test opens as an article.
        int row = 1;
        while (feed.getAdapter().getItemViewType(row) != 1) {
            row++;
        }
        // A null view is enough for performItemClick, which opens the row by its position.
        feed.performItemClick(null, row, 0);
        StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof ArticleDetailPage);
        HomepageCommentsLayout newest = StartHarness.find(StartHarness.currentWindow(), HomepageCommentsLayout.class);
        // no comments yet: only the line that opens them all
        StartHarness.waitFor(() -> newest.getChildCount() == 1);
        // The only child is the line that opens the full comment list.
        newest.getChildAt(0).performClick();
        StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof CommentListFragment);
        CommentListFragment page = (CommentListFragment) StartHarness.currentWindow();
        ListView list = (ListView) page.findViewById(R.id.comment_listview);
        EmotionKeyBoard keyboard = (EmotionKeyBoard) page.findViewById(R.id.emoji_keyboard);
        // the input shows once the list has loaded
        StartHarness.waitFor(() -> keyboard.getVisibility() == View.VISIBLE);
        String[] sent = {"Nice read [laugh]", "Read it twice [smile]"};
        for (int i = 0; i < sent.length; i++) {
            // shown is copied on each pass so the lambda captures a fixed value: 1 after the first
            // post, 2 after the second.
            int shown = i + 1;
            keyboard.setEmotionEditContent(sent[i]);
            keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
            // Footer views are subtracted so only comment rows are counted.
            StartHarness.waitFor(() -> list.getCount() - list.getFooterViewsCount() == shown);
            assertEquals(shown, list.getCount() - list.getFooterViewsCount());
        }
        // Row 1 holds the second comment sent, so this list keeps the order of sending.
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.home_comment_content);
        assertEquals(sent[1], second.getText().toString());
        assertEquals(1, emojis(second.getText()));

        // back on the article, its newest comments (and the line) show their emoji too
        StartHarness.pressBack(page);
        // Three children means the two comments plus the open-all line, so the block refreshes
        // when the list closes.
        StartHarness.waitFor(() -> newest.getChildCount() == 3);
        // Both comments sent carry one emoji tag, so child 0 has one span whichever comment it is.
        assertEquals(1, emojis(((TextView) newest.getChildAt(0)).getText()));
    }
}
