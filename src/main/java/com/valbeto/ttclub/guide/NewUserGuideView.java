/*
 * Full-screen onboarding page that asks a new user three single-choice questions: gender,
 * relationship state and the first-exist/first-not-exist pair. Each option button's listener calls
 * a select method, which keeps its group exclusive and then calls submitIfComplete. The gender
 * buttons first open a confirmation dialog, and the dialog's listener sets the selection. The
 * first complete set of answers is turned into numeric codes. The page then updates the account,
 * clears the first-login flag, uploads the codes, posts a finished event and logs analytics. The
 * upload callbacks end the page through onWindowExit.
 */
package com.valbeto.ttclub.guide;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.BackPressHandler;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.widget.dialog.SimpleTextDialog;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserGuideView extends BasePage {

	private SimpleDraweeView headIcon;
	private TextView nameText;

	private TextView firstExistButton;
	private TextView firstNotExistButton;

	private TextView singleButton;
	private TextView lovingButton;
	private TextView marriedButton;

	/**
	 * These codes are filled from the selected buttons just before submission: gender 1 or 2,
	 * marriage 1, 2 or 4, firstNight 1 or 2. They stay 0 until then.
	 */
	private int gender;
	private int marriage;
	private int firstNight;

	/**
	 * Set on the first complete selection, so later clicks never submit a second time.
	 */
	private boolean submitted = false;
	/**
	 * Receives every key event this page gets; see handleKeyEvent.
	 */
	private BackPressHandler backHandler;

	public NewUserGuideView(Context context, ActionListener listener) {
		super(context, listener, true);
		setEnableSwipeGesture(false);
		// initViews runs before the page-start analytics call and before backHandler is created,
		// so view setup must not rely on the back handler.
		initViews();
		Analytics.onPageStart("guide_view");
		backHandler = new BackPressHandler(context);
	}

	@Override
	protected View createTitleBar() {
		return null;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	private void initViews() {
		View root = View.inflate(getContext(), R.layout.guide_new_user_layout, null);
		getBaseLayer().addView(root, getBaseLayerLP());

		// manButton and womanButton are package-visible fields, declared further down, because the
		// dialog listeners set their selected state directly.
		manButton = (TextView) root.findViewById(R.id.guide_man_sex_button);
		manButton.setOnClickListener(new ManSexClickListener(this));

		womanButton = (TextView) root.findViewById(R.id.guide_woman_sex_button);
		womanButton.setOnClickListener(new WomanSexClickListener(this));

		headIcon = (SimpleDraweeView) root.findViewById(R.id.guide_user_head_icon);
		nameText = (TextView) root.findViewById(R.id.guide_user_name);

		firstExistButton = (TextView) root.findViewById(R.id.first_exsit_button);
		firstExistButton.setOnClickListener(new FirstExistClickListener(this));

		firstNotExistButton = (TextView) root.findViewById(R.id.first_not_exsit_button);
		firstNotExistButton.setOnClickListener(new FirstNotExistClickListener(this));

		singleButton = (TextView) root.findViewById(R.id.guide_single_button);
		singleButton.setOnClickListener(new SingleClickListener(this));

		lovingButton = (TextView) root.findViewById(R.id.guide_loving_button);
		lovingButton.setOnClickListener(new LovingClickListener(this));

		marriedButton = (TextView) root.findViewById(R.id.guide_married_button);
		marriedButton.setOnClickListener(new MarriedClickListener(this));
		// The greeting is filled only after headIcon and nameText are bound.
		updateGreeting();
	}

	private void updateGreeting() {
		// The avatar is shown whether or not someone is logged in. The name line is written only
		// for a logged-in user; otherwise it keeps the layout's own text.
		AccountManager.getInstance().showAvatar(headIcon);
		if (AccountManager.getInstance().isLoggedIn()) {
			UserInfo2 my = AccountManager.getInstance().getUserInfo();
			if (StringUtils.isNotEmpty(my.getNickname())) {
				// The nickname is appended straight after the greeting string, with no separator
				// added in code. An empty nickname leaves only the greeting.
				nameText.setText(ResourceUtils.getString2(R.string.community_hello_new_user) + my.getNickname());
			} else {
				nameText.setText(ResourceUtils.getString2(R.string.community_hello_new_user));
			}
		}
	}

	/**
	 * Each select method treats its buttons as a radio group: it selects one, clears the others,
	 * then checks whether all three groups are now answered.
	 */
	final void selectSingle() {
		singleButton.setSelected(true);
		lovingButton.setSelected(false);
		marriedButton.setSelected(false);
		submitIfComplete();
	}

	final void selectLoving() {
		singleButton.setSelected(false);
		lovingButton.setSelected(true);
		marriedButton.setSelected(false);
		submitIfComplete();
	}

	final void selectMarried() {
		singleButton.setSelected(false);
		lovingButton.setSelected(false);
		marriedButton.setSelected(true);
		submitIfComplete();
	}

	final void selectFirstExist() {
		firstExistButton.setSelected(true);
		firstNotExistButton.setSelected(false);
		submitIfComplete();
	}

	final void selectFirstNotExist() {
		firstExistButton.setSelected(false);
		firstNotExistButton.setSelected(true);
		submitIfComplete();
	}

	TextView manButton;
	TextView womanButton;

	final void showSelectManDialog() {
		// The dialog opens only when man isn't already selected, so tapping the current choice
		// does nothing. The selection itself happens in ManDialogListener once button 144470 is
		// pressed.
		if (!manButton.isSelected()) {
			SimpleTextDialog dialog = new SimpleTextDialog(getContext());
			dialog.setText(ResourceUtils.getString2(R.string.community_guide_select_sex_tip));
			dialog.addSingleButton(144470, ResourceUtils.getString2(R.string.community_guide_select_sex_sure));
			dialog.setOnClickListener(new ManDialogListener(this));
			dialog.setRecommendButton(144470);
			// Touches outside the dialog don't cancel it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Mirror of showSelectManDialog for the woman button; the choice is confirmed by
	 * WomanDialogListener.
	 */
	final void showSelectWomanDialog() {
		if (!womanButton.isSelected()) {
			SimpleTextDialog dialog = new SimpleTextDialog(getContext());
			dialog.setText(ResourceUtils.getString2(R.string.community_guide_select_sex_tip));
			dialog.addSingleButton(144470, ResourceUtils.getString2(R.string.community_guide_select_sex_sure));
			dialog.setOnClickListener(new WomanDialogListener(this));
			dialog.setRecommendButton(144470);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * The read methods turn the selected button of a group into its code. If nothing were selected
	 * the field would keep its old value, but submitIfComplete calls them only when each group has
	 * a selection.
	 */
	private void readGender() {
		if (manButton.isSelected())
			gender = 1;
		else if (womanButton.isSelected())
			gender = 2;
	}

	private void readMarriage() {
		if (singleButton.isSelected())
			marriage = 1;
		else if (lovingButton.isSelected())
			marriage = 2;
		else if (marriedButton.isSelected())
			marriage = 4;
	}

	private void readFirstNight() {
		if (firstExistButton.isSelected())
			firstNight = 1;
		else if (firstNotExistButton.isSelected())
			firstNight = 2;
	}

	// 三组选项都已选择时提交
	final void submitIfComplete() {
		// The submitted flag lets only the first complete selection run the update, the upload,
		// the event post and the analytics.
		if (!submitted && (manButton.isSelected() || womanButton.isSelected()) && (firstExistButton.isSelected() || firstNotExistButton.isSelected())
				&& (singleButton.isSelected() || lovingButton.isSelected() || marriedButton.isSelected())) {
			// The flag is set before any other step, so a nested call to submitIfComplete made
			// from these steps returns at once.
			submitted = true;
			// The codes must be read before updateUserInfo and uploadUserInfo, because both use
			// these fields.
			readGender();
			readMarriage();
			readFirstNight();
			AccountManager.getInstance().updateUserInfo(gender, marriage, 4);
			PrefsUtils.putBoolean2("isFirstLogin", false);
			uploadUserInfo();
			EventBus.getInstance().post(Event.create(Constants.EventType.USER_GUIDE_FINISHED));

			// Maps the codes to analytics labels. Example: woman, married and the first-not-exist
			// option give gender 2, marriage 4 and firstNight 2, logged as woman, married and
			// non_virgin.
			String genderStr = "";
			String marriageStr = "";
			String firstNightStr = "";
			if (gender == 1) {
				genderStr = "man";
			} else if (gender == 2) {
				genderStr = "woman";
			}

			if (marriage == 1) {
				marriageStr = "single";
			} else if (marriage == 4) {
				marriageStr = "married";
			} else if (marriage == 2) {
				marriageStr = "in_loved";
			}

			if (firstNight == 1) {
				firstNightStr = "virgin";
			} else if (firstNight == 2) {
				firstNightStr = "non_virgin";
			}
			HashMap<String, String> attrs = new HashMap<String, String>(2);
			attrs.put("gender", genderStr);
			attrs.put("marriage", marriageStr);
			attrs.put("sex_exp", firstNightStr);
			Analytics.onEventMap("guide_finish", attrs);
		}
	}

	private void uploadUserInfo() {
		HttpClient client = NetworkManager.createDefaultClient();
		// All values travel as request headers and no result class is given. onUploadResponse
		// therefore parses the raw response string itself.
		client.setHeader("a", "uploadUserinfo");
		client.setHeader("sex", String.valueOf(gender));
		client.setHeader("marriage", String.valueOf(marriage));
		client.setHeader("firstNight", String.valueOf(firstNight));
		client.requestAs("https://api.app.example/home.php", HttpMethod.POST, null, new SaveUserInfoCallback(this));
	}

	/**
	 * Any upload error, whatever its code, exits the page with the same flag a successful reply
	 * uses.
	 */
	final void onUploadFailed(int errorcode) {
		actionListener.onWindowExit(this, true);
	}

	final void onUploadResponse(String result) {
		// An empty reply also exits the page.
		if (StringUtils.isEmpty(result)) {
			actionListener.onWindowExit(this, true);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				int status = json.getInt("status");
				// On status 0, the uuid from data is stored under "UUid" and the account info is
				// refreshed before the page exits. A missing field or a parse error throws
				// JSONException, which prints the trace and exits.
				if (status == 0) {
					JSONObject data = json.getJSONObject("data");
					PrefsUtils.putString2("UUid", data.getString("uuid"));
					AccountManager.getInstance().refreshUserInfo();
					actionListener.onWindowExit(this, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				actionListener.onWindowExit(this, true);
			}
		}

	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Every key code, not only back, is passed to backHandler and reported as handled here.
		backHandler.onBackPressed();
		return true;
	}

}
