/*
 * Collects the old password, the new one and its confirmation, and checks them locally when the
 * title bar's confirm action is pressed. If all checks pass, it sends
 * AccountRequest.changePassword with a PasswordChangeCallback. Only the first failed check is
 * reported as a toast, and no request is sent unless every check passes.
 */
package com.valbeto.ttclub.account.profile;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountRequest;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.ToastUtils;

import java.util.ArrayList;

public class PasswordChangePage extends BasePage implements View.OnClickListener {

	// 原密码
	private EditText originalEdit;
	// 新密码
	private EditText newEdit;
	// 再次输入密码
	private EditText confirmEdit;

    public PasswordChangePage(Context context, ActionListener actionListener) {
		super(context, actionListener);
		setTitle(R.string.account_personal_password_change_title);
		initTitleBarAction();
		View owner = View.inflate(getContext(), R.layout.account_personal_password_change, null);
		getBaseLayer().addView(owner, getContentLPForBaseLayer());
		originalEdit = (EditText) owner.findViewById(R.id.account_personal_password_change_original);
		newEdit = (EditText) owner.findViewById(R.id.account_personal_password_change_new);
		confirmEdit = (EditText) owner.findViewById(R.id.account_personal_password_change_new_again);
		// Only the original-password field has a clear button wired up; clicking it empties that
		// field.
		owner.findViewById(R.id.account_personal_password_change_original_image).setOnClickListener(this);
	}

	private void initTitleBarAction() {
		ArrayList<TitleBarActionItem> actionList = new ArrayList<TitleBarActionItem>(1);
		TitleBarActionItem actionItem = new TitleBarActionItem(getContext());
		actionItem.setText(ResourceUtils.getString2(R.string.yes));
		actionItem.setItemId(Constants.ActionCodes.CONFIRM);
		actionList.add(actionItem);
		((TitleBar) getTitleBar()).setActionItems(actionList);
	}

	/**
	 * Checks run in order, each needing at least 6 characters: old, then new, then the
	 * confirmation, which must also equal the new password. Finally old and new must differ. For
	 * example, old "abc123" with new and confirm both "abc123" passes the length and match checks
	 * but stops at alert_4.
	 */
	@Override
	public void onTitleBarActionItemClick(int action) {
		String oldPwd = originalEdit.getText().toString();
		String newPwd = newEdit.getText().toString();
		String newPwdAgain = confirmEdit.getText().toString();
		if (oldPwd.length() < 6) {
			ToastUtils.showToast(getContext(), R.string.account_personal_password_change_alert_1, 0);
		} else if (newPwd.length() < 6) {
			ToastUtils.showToast(getContext(), R.string.account_personal_password_change_alert_2, 0);
		} else if (newPwdAgain.length() < 6 || !newPwdAgain.equals(newPwd)) {
			ToastUtils.showToast(getContext(), R.string.account_personal_password_change_alert_3, 0);
		} else {
			if (oldPwd.equals(newPwd)) {
				ToastUtils.showToast(getContext(), R.string.account_personal_password_change_alert_4, 0);
			} else {
				new AccountRequest(getContext()).changePassword(oldPwd, newPwd, new PasswordChangeCallback(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_personal_password_change_original_image:
			originalEdit.setText(null);
			break;
		}
	}
}
