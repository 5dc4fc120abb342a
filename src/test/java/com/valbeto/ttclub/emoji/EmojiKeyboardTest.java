package com.valbeto.ttclub.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.community.postdetailpage.PostDetailPage2;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The emoji keyboard and emoji text, with the emoticon table loaded at start (INIT_SERVICES).
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
	private StartHarness start;
	private final List<Integer> events = new ArrayList<Integer>();
	private final EventListener listener = new EventListener() {
		@Override
		public void notify(Event event) {
			events.add(event.what);
		}
	};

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

	private static void tapKey(EmotionKeyBoard keyboard, int position) {
		GridView grid = (GridView) ((ViewPager) keyboard.findViewById(R.id.emoji_keyboard_pager)).getChildAt(0);
		grid.performItemClick(null, position, position);
	}

	private static int emojiCount(TextView view) {
		Spanned text = (Spanned) view.getText();
		return text.getSpans(0, text.length(), EmojiSpan.class).length;
	}

	@Test
	public void keyboardTypesAnEmojiIntoTheEditBoxAndDeletesIt() {
		EmotionKeyBoard keyboard = new EmotionKeyBoard(start.activity, null);
		final int[] posts = {0};
		keyboard.setOnPostButtonOnClickListener(new EmotionKeyBoard.EmotionPostCallback() {
			@Override
			public void onPostClick() {
				posts[0]++;
			}
		});
		keyboard.setEmotionButtonVisible(true);
		start.activity.addContentView(keyboard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		EventBus.getInstance().subscribe(listener, EventType.EMOTION_PANEL_SHOWN);

		keyboard.findViewById(R.id.emoji_keyboard_button).performClick();
		assertTrue(keyboard.isKeyboardShown());
		assertEquals(EventType.EMOTION_PANEL_SHOWN, (int) events.get(0));
		StartHarness.idleFor(100);
		// 24 emoticons: two pages of 20 and a delete key.
		assertEquals(2, ((ViewPager) keyboard.findViewById(R.id.emoji_keyboard_pager)).getAdapter().getCount());

		EmoticonsEditText edit = keyboard.getmEmoticonsEditText();
		keyboard.setEmotionEditContent("ab");
		edit.setSelection(2);
		tapKey(keyboard, 0);
		assertEquals("ab[smile]", keyboard.getEmotionEditContent());
		assertEquals(1, emojiCount(edit));

		// Delete takes the whole emoji, then one character.
		tapKey(keyboard, 20);
		assertEquals("ab", keyboard.getEmotionEditContent());
		tapKey(keyboard, 20);
		assertEquals("a", keyboard.getEmotionEditContent());

		keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
		assertEquals(1, posts[0]);
		keyboard.hideKeyboard();
		assertFalse(keyboard.isKeyboardShown());
	}

	@Test
	public void emojiTextShowsEachKnownCodeAsAnImage() {
		TextView view = new TextView(start.activity);
		EmojiUtil.setEmojiText(start.activity, view, "hi [smile][heart] [smile] [nope]");
		assertEquals("hi [smile][heart] [smile] [nope]", view.getText().toString());
		assertEquals(3, emojiCount(view));
	}

	/** On a page, the emoji panel and the soft keyboard never show at once. */
	@Test
	public void thePanelGivesWayToTheSoftKeyboardAndComesBackAfterIt() throws Exception {
		MessageDispatcher.getInstance().sendMessage(Message.obtain(null, MessageCodes.OPEN_POST_DETAIL, 102, 0));
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof PostDetailPage2);
		BaseDialog page = StartHarness.currentWindow();
		// The keyboard shows once the post is loaded.
		StartHarness.waitFor(() -> page.findViewById(R.id.emoji_keyboard).getVisibility() == View.VISIBLE);
		StartHarness.idleFor(1000);
		View panel = page.findViewById(R.id.emoji_keyboard_panel);
		View content = start.activity.findViewById(android.R.id.content);

		page.findViewById(R.id.emoji_keyboard_button).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The soft keyboard shows: the window's content, and the page's root with it, gets shorter.
		content.setPadding(0, 0, 0, 300);
		StartHarness.idleFor(100);
		assertEquals(View.GONE, panel.getVisibility());

		// Asked for while the keyboard shows, the panel waits until the keyboard is gone.
		page.findViewById(R.id.emoji_keyboard_button).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		content.setPadding(0, 0, 0, 0);
		StartHarness.idleFor(100);
		assertEquals(View.VISIBLE, panel.getVisibility());
	}
}
