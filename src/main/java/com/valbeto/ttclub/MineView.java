/*
 * Shows the signed-in user's avatar and nickname, or a sign-in prompt, and builds one row per
 * label. Each row is tagged with its string resource id so onClick can route the tap. Account
 * events and refresh both redraw the header through showAccount. Taps open a window through the
 * MainController, send a dispatcher message, or show a share panel.
 */
package com.valbeto.ttclub;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.feedback.SettingPage;
import com.valbeto.ttclub.account.message.MessageListPage;
import com.valbeto.ttclub.account.profile.PersonalInfoPage;
import com.valbeto.ttclub.account.profile.RelationshipListPage;
import com.valbeto.ttclub.account.profile.TestResultPage;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.account.widget.panel.SexSharePanel;
import com.valbeto.ttclub.community.userinfopage.MyCommentPage;
import com.valbeto.ttclub.framework.BaseTabFragment;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.PrivacyUtils;

/**
 * The "mine" tab: who is signed in, and a row for each account page that only this tab opens.
 * Every row but the privacy lock and the settings asks for sign-in first.
 */
public class MineView extends LinearLayout implements ContentView, EventListener, View.OnClickListener
{
	private final MainController controller;
	private final SimpleDraweeView avatar;
	private final TextView name;

	public MineView(Context context, MainController controller)
	{
		super(context);
		this.controller = controller;
		LayoutInflater.from(context).inflate(R.layout.mine_view, this, true);
		avatar = (SimpleDraweeView) findViewById(R.id.mine_avatar);
		name = (TextView) findViewById(R.id.mine_name);
		findViewById(R.id.mine_header).setOnClickListener(this);
		LinearLayout rows = (LinearLayout) findViewById(R.id.mine_rows);
		// The label ids double as row tags. onClick compares against these same ids, so a label
		// added here needs a matching case there.
		int[] labels = { R.string.mine_messages, R.string.mine_replies, R.string.mine_follows, R.string.mine_fans,
				R.string.mine_tests, R.string.mine_orders, R.string.mine_collections, R.string.mine_stats,
				R.string.account_privacy_protection_title3, R.string.mine_settings };
		for (int label : labels)
		{
			TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.mine_row, rows, false);
			row.setText(label);
			row.setTag(label);
			row.setOnClickListener(this);
			rows.addView(row);
		}
		// Both sign-in changes and profile changes reach notify, which redraws the header.
		EventBus.getInstance().subscribe(this, EventType.LOGIN_STATE_CHANGED);
		EventBus.getInstance().subscribe(this, EventType.ACCOUNT_INFO_CHANGED);
		showAccount();
	}

	private void showAccount()
	{
		AccountManager account = AccountManager.getInstance();
		// The avatar is handed to AccountManager even when signed out, so AccountManager decides
		// which image shows then.
		account.showAvatar(avatar);
		// A signed-in state without user info still falls back to the sign-in prompt.
		UserInfo2 user = account.isLoggedIn() ? account.getUserInfo() : null;
		if (user != null)
			name.setText(user.getNickname());
		else
			name.setText(R.string.mine_sign_in);
	}

	@Override
	public void onClick(View v)
	{
		AccountManager account = AccountManager.getInstance();
		// The header has no tag, so tag is null for it. The null checks keep the unboxing from
		// failing before the header branch is reached.
		Object tag = v.getTag();
		// Settings and the privacy lock are checked before sign-in, so both work while signed out.
		if (tag != null && (Integer) tag == R.string.mine_settings)
		{
			controller.openWindow(new SettingPage(getContext(), controller));
			return;
		}
		if (tag != null && (Integer) tag == R.string.account_privacy_protection_title3)
		{
			// 1 turns the lock off, 0 sets it.
			Message msg = Message.obtain();
			msg.what = MessageCodes.OPEN_PRIVACY_LOCK;
			msg.arg1 = PrivacyUtils.isPrivacyOpen() ? 1 : 0;
			MessageDispatcher.getInstance().dispatchMessage(msg);
			return;
		}
		// Every remaining target, the header included, needs an account. While signed out, the tap
		// only opens the sign-in flow.
		if (!account.isLoggedIn())
		{
			account.showLogin();
			return;
		}
		if (v.getId() == R.id.mine_header)
		{
			controller.openWindow(new PersonalInfoPage(getContext(), controller));
			return;
		}
		switch ((Integer) tag)
		{
		case R.string.mine_messages:
			controller.openWindow(new MessageListPage(getContext(), controller));
			break;
		case R.string.mine_replies:
			// My comments and replies in the community, as the one tab of a tab page.
			BaseTabFragment replies = new BaseTabFragment(getContext(), controller);
			replies.setTitle(R.string.mine_replies);
			replies.addTab(new MyCommentPage(getContext(), getContext().getString(R.string.mine_replies), 1));
			controller.openWindow(replies);
			break;
		case R.string.mine_follows:
		case R.string.mine_fans:
			RelationshipListPage relationships = new RelationshipListPage(getContext(), controller);
			// 1: follows, 2: fans
			relationships.setType((Integer) tag == R.string.mine_follows ? 1 : 2);
			controller.openWindow(relationships);
			break;
		case R.string.mine_tests:
			controller.openWindow(new TestResultPage(getContext(), controller));
			break;
		case R.string.mine_orders:
			// Orders and collections are not opened here. A message goes to the dispatcher
			// instead.
			MessageDispatcher.getInstance().sendMessage(MessageCodes.SHOW_ORDER_LIST);
			break;
		case R.string.mine_collections:
			MessageDispatcher.getInstance().sendMessage(MessageCodes.OPEN_COLLECT_LIST);
			break;
		case R.string.mine_stats:
			new SexSharePanel(getContext()).showPanel();
			break;
		}
	}

	@Override
	public void notify(Event event)
	{
		showAccount();
	}

	/**
	 * Empty: showing or hiding this tab needs no work.
	 */
	@Override
	public void setMode(int mode)
	{
	}

	@Override
	public void setState(int state)
	{
	}

	@Override
	public void refresh()
	{
		showAccount();
	}

	@Override
	public View getView()
	{
		// The view is itself the tab's content, so the tab host puts this object into its pager.
		return this;
	}
}
