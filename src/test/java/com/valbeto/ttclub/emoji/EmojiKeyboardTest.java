package com.valbeto.ttclub.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.community.homepage.HomeTabFragment;
import com.valbeto.ttclub.community.postdetailpage.PostDetailPage2;
import com.valbeto.ttclub.framework.BaseDialog;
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
import org.robolectric.shadows.ShadowDialog;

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

	/**
	 * A tap on the community tab's hot posts, then on the post "Love story 1": its page, with
	 * the keyboard that shows once the post is loaded.
	 */
	private static PostDetailPage2 openPost() throws Exception {
		StartHarness.tab(1);
		HomeTabFragment tab = StartHarness.find(StartHarness.currentWindow(), HomeTabFragment.class);
		StartHarness.text(tab, tab.getContext().getString(R.string.community_home_find)).performClick();
		final ListView hot = (ListView) tab.findViewById(R.id.hot_card_list);
		StartHarness.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 1);
		int row = 0;
		while (StartHarness.text(hot.getAdapter().getView(row, null, hot), "Love story 1") == null) {
			row++;
		}
		hot.performItemClick(null, row, 0);
		StartHarness.waitFor(() -> StartHarness.currentWindow() instanceof PostDetailPage2);
		final PostDetailPage2 page = (PostDetailPage2) StartHarness.currentWindow();
		StartHarness.waitFor(() -> page.findViewById(R.id.emoji_keyboard).getVisibility() == View.VISIBLE);
		return page;
	}

	@Test
	public void keyboardTypesAnEmojiIntoTheEditBoxAndDeletesIt() throws Exception {
		PostDetailPage2 page = openPost();
		EmotionKeyBoard keyboard = (EmotionKeyBoard) page.findViewById(R.id.emoji_keyboard);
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

		// The post button hands the text to the page, which first offers sign-in.
		keyboard.findViewById(R.id.emoji_keyboard_post).performClick();
		StartHarness.idleFor(100);
		Dialog login = ShadowDialog.getLatestDialog();
		assertNotNull(login.findViewById(R.id.tv_native_login));
		login.cancel();
		// A tap on the page's content closes the panel.
		page.findViewById(R.id.content_bg).performClick();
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
		BaseDialog page = openPost();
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
