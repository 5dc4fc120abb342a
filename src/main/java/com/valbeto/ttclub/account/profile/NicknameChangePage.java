/*
 * Lets the user edit their nickname and save it at most once every seven days. The constructor
 * fills the field from the account's UserInfo2, filters input through NicknameInputFilter and
 * starts CurrentDateLoader on a new thread to set currentDate. The title bar's confirm action
 * checks three things: currentDate is set, the week has passed, and the text is non-empty and
 * different. It then sends changeNickname with a NicknameChangeCallback. On success that callback
 * records currentDate as the last change time and posts ACCOUNT_INFO_CHANGED through
 * notifyNicknameChanged.
 */
package com.valbeto.ttclub.account.profile;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.AccountRequest;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NicknameChangePage extends BasePage implements View.OnClickListener {

	// 用户资料
	UserInfo2 userInfo;
	// 上次修改昵称时间key
	String lastChangeTimeKey;
	// 当前时间
	String currentDate;
	private EditText nicknameEdit;

    public NicknameChangePage(Context context, ActionListener actionListener) {
		super(context, actionListener);
		setTitle(R.string.account_personal_nickname_change_title);
		initTitleBarAction();
		View contentView = View.inflate(getContext(), R.layout.account_nickname_change, null);
		getBaseLayer().addView(contentView, getContentLPForBaseLayer());
		userInfo = AccountManager.getInstance().getUserInfo();
		// The key includes the uid, so each account on the device keeps its own last-change time.
		lastChangeTimeKey = "flag_change_nickname_last_time" + userInfo.getUid();
		nicknameEdit = (EditText) contentView.findViewById(R.id.account_personal_change_nickname_new);
		nicknameEdit.setFilters(new InputFilter[]{new NicknameInputFilter(this)});
		nicknameEdit.setText(userInfo.getNickname());
		// Until this thread stores a date, currentDate stays unset and the save action only shows
		// a toast.
		new Thread(new CurrentDateLoader(this)).start();
		contentView.findViewById(R.id.account_personal_change_nickname_delete).setOnClickListener(this);
	}

	private void initTitleBarAction() {
		ArrayList<TitleBarActionItem> actionList = new ArrayList<TitleBarActionItem>(1);
		TitleBarActionItem actionItem = new TitleBarActionItem(getContext());
		actionItem.setText(ResourceUtils.getString2(R.string.account_personal_nickname_change_keep));
		actionItem.setItemId(Constants.ActionCodes.CONFIRM);
		actionList.add(actionItem);
		((TitleBar) getTitleBar()).setActionItems(actionList);
	}

	@Override
	public void onTitleBarActionItemClick(int action) {
		if (StringUtils.isEmpty(currentDate)) {
			ToastUtils.showToast(getContext(), R.string.account_version_error, 0);
		} else if (isNicknameChangeAllowed()) {
			String newNickname = nicknameEdit.getText().toString();
			String oldNickname = userInfo.getNickname();
			// An empty nickname is ignored without any message.
			if (newNickname.length() != 0) {
				if (newNickname.equals(oldNickname)) {
					ToastUtils.showToast(getContext(), R.string.account_personal_nickname_change_alert_1, 0);
				} else {
					new AccountRequest(getContext()).changeNickname(newNickname, new NicknameChangeCallback(this, newNickname));
				}
			}
		}
	}

	/**
	 * Parses both dates as yyyy-MM-dd and refuses when a last change time is stored and less than
	 * 604800000 ms (7 days) has passed. For example, dates six days apart give 518400000, so the
	 * change is refused.
	 */
	private boolean isNicknameChangeAllowed() {
		String lastChangeTime = PrefsUtils.getString(lastChangeTimeKey, "");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long timeDiff = 0;
		try {
			Date lastChangeDate = dateFormat.parse(lastChangeTime);
			Date currentDate = dateFormat.parse(this.currentDate);
			timeDiff = currentDate.getTime() - lastChangeDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (StringUtils.isNotEmpty(lastChangeTime) && timeDiff < 7 * 24 * 60 * 60 * 1000) {
			ToastUtils.showToast(getContext(), R.string.account_personal_change_nickname_error, 0);
			return false;
		}
		return true;
	}

	final void notifyNicknameChanged() {
		final Event nicknameChanged = Event.create(Constants.EventType.ACCOUNT_INFO_CHANGED);
		EventBus.getInstance().post(nicknameChanged);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_personal_change_nickname_delete:
			nicknameEdit.setText(null);
			break;
		}
	}
}
