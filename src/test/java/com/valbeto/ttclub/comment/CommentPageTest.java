package com.valbeto.ttclub.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommentReplyBean;
import com.valbeto.ttclub.bean.community.CommunityListItemInfo;
import com.valbeto.ttclub.emoji.EmotionKeyBoard;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One comment and its replies (OPEN_COMMENT): load, reply, the reply paged in after the cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPageTest {
    private StartHarness start;

    @Before
    public void setUp() throws Exception {
        start = new StartHarness();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearAccount();
        start.stop();
    }

    @Test
    public void aCommentShowsItsRepliesAndTakesOne() throws Exception {
        start.launch();
        PrefsUtils.putString2("token", start.server.signIn("13"));
        PrefsUtils.putString2("account_user", "{\"userId\":\"13\",\"sex\":\"2\",\"level\":\"2\"}");
        AccountManager.getInstance().autoLogin();
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_COMMENT;
        msg.arg1 = 1;
        msg.arg2 = 1;
        MessageDispatcher.getInstance().sendMessage(msg);
        StartHarness.idleFor(500);
        CommentPage page = (CommentPage) StartHarness.currentWindow();
        // the list has the load-more footer
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.comment_page_list)).getAdapter()).getWrappedAdapter();
        // the comment, then its one reply
        StartHarness.waitFor(() -> rows.getCount() == 2 && page.currentComment != null);
        assertEquals(2, rows.getCount());
        assertEquals("Lovely story.", page.currentComment.getContent());

        EmotionKeyBoard keyboard = (EmotionKeyBoard) page.findViewById(R.id.comment_page_keyboard);
        rows.getView(1, null, null).performClick();
        assertEquals("回复Yun", keyboard.getmEmoticonsEditText().getHint().toString());
        keyboard.setEmotionEditContent("Agreed");
        keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
        StartHarness.waitFor(() -> rows.getCount() == 3);
        assertEquals("Agreed", ((CommentReplyBean) ((CommunityListItemInfo) rows.getItem(2)).getData()).getContent());
        assertEquals("", keyboard.getEmotionEditContent());
        assertEquals(2, page.currentComment.getReplyCount());
    }
}
