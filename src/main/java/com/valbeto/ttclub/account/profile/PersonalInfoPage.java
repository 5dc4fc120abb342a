/*
 * Shows the signed-in user's profile and lets the user edit the avatar, age, marriage and
 * experience, while the nickname, level, blacklist and password rows are handed off by message
 * code. Picker listeners write the chosen codes into the package-visible selected fields and set
 * changed; nothing is sent until window-state event 13 arrives, and then saveChangedProfile posts
 * only the touched fields. For an avatar change, an action sheet opens a gallery or camera
 * activity, whose result returns as an ACTIVITY_RESULT event and goes through MessageDispatcher to
 * a PhotoPickCallback that uploads the file. ACCOUNT_INFO_CHANGED events refill the views from
 * AccountManager.
 */
package com.valbeto.ttclub.account.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.ProfileRequest;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.account.widget.OptionItemView;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.ActivityResult;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.MediaUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.ActionSheetPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息页面
 */
public class PersonalInfoPage extends BasePage implements View.OnClickListener, OptionItemView.OnOptionClickListener {
    /**
     * Package-visible so that AgeSelectListener can write the picked age straight into this row.
     */
    OptionItemView ageItem;
    /**
     * 设置头像的地址
     */
    String imagePath;
    private SimpleDraweeView avatarView;
    private TextView sexText;
    private OptionItemView nicknameItem;
    private OptionItemView levelItem;
    private OptionItemView marriageItem;
    private OptionItemView experienceItem;
    /**
     * 相机图片路径
     */
    private String capturedPhotoPath;
    /**
     * Pending edits start at -1, meaning untouched, and saveChangedProfile leaves out any field
     * still at -1.
     */
    int selectedAge = -1;
    int selectedMarriage = -1;
    int selectedExperience = -1;
    /**
     * The picker listeners set this only when a pick differs from userInfo, and nothing here
     * resets it, so picking the original value again later still leaves it true.
     */
    boolean changed = false;
    /**
     * Snapshot taken from AccountManager and replaced by populateUserInfo; while it is null, the
     * pickers do nothing.
     */
    UserInfo2 userInfo;

    /**
     * Subscribes before binding and populating. populateUserInfo writes into the views that
     * bindViews looks up, so those two calls must stay in this order.
     */
    public PersonalInfoPage(Context context, ActionListener listener) {
        super(context, listener);

        setTitle(R.string.account_personal_title);
        View pageMain = View.inflate(getContext(), R.layout.account_personal_layout, null);
        getBaseLayer().addView(pageMain, getContentLPForBaseLayer());

        EventBus.getInstance().subscribe(this, Constants.EventType.ACCOUNT_INFO_CHANGED);
        EventBus.getInstance().subscribe(this, Constants.EventType.ACTIVITY_RESULT);

        bindViews(pageMain);
        populateUserInfo();
    }

    /**
     * Looks up every row and sends its clicks to onOptionClick, except the avatar image, which
     * uses onClick; the picture row and the avatar open the same photo panel.
     */
    private void bindViews(View pageMain) {
        avatarView = (SimpleDraweeView) pageMain.findViewById(R.id.account_personal_head_image);
        avatarView.setOnClickListener(this);

        // 性别
        sexText = (TextView) pageMain.findViewById(R.id.account_sex);

        OptionItemView picItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_pic_image);
        picItem.setOptionOnClickListener(this);

        nicknameItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_nickname);
        nicknameItem.setOptionOnClickListener(this);

        ageItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_age);
        ageItem.setOptionOnClickListener(this);

        marriageItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_marriage);
        marriageItem.setOptionOnClickListener(this);

        experienceItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_experience);
        experienceItem.setOptionOnClickListener(this);

        levelItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_level);
        levelItem.setOptionOnClickListener(this);

        // 修改密码
        OptionItemView changePasswordItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_change_password);
        changePasswordItem.setOptionOnClickListener(this);

        // 黑名单
        OptionItemView blacklistItem = (OptionItemView) pageMain.findViewById(R.id.account_personal_blacklist);
        blacklistItem.setOptionOnClickListener(this);
    }

    /**
     * Reads the current user from AccountManager and fills each row. With no user, the views keep
     * whatever they showed before.
     */
    private void populateUserInfo() {
        AccountManager am = AccountManager.getInstance();
        userInfo = am.getUserInfo();
        if (userInfo != null) {
            am.showAvatar(avatarView);
            nicknameItem.setContent(userInfo.getNickname());
            levelItem.setContent(userInfo.getLevel());
            ageItem.setContent(userInfo.getAge());

            setSex(userInfo.getSex());
            setMarriage(userInfo.getMarriage());
            setExperience(userInfo.getExperience());
        }
    }

    /**
     * Only "1" and "2" change the text; any other value leaves the sex label as it was.
     */
    private void setSex(String sex) {
        switch (sex) {
            case "1":
                sexText.setText(R.string.account_personal_sex_man);
                break;

            case "2":
                sexText.setText(R.string.account_personal_sex_woman);
                break;
        }
    }

    /**
     * Package-visible so that MarriageSelectListener can relabel the row. Codes other than 1, 2
     * and 4 leave the old label in place.
     */
    final void setMarriage(String marriage) {
        switch (marriage) {
            case "1":
                marriageItem.setContent(R.string.account_personal_marriage_bachelor_dom);
                break;
            case "2":
                marriageItem.setContent(R.string.account_personal_marriage_love);
                break;
            case "4":
                marriageItem.setContent(R.string.account_personal_marriage_married);
                break;
        }
    }

    /**
     * Unlike setMarriage, any unknown code falls back to the same general label that "4" shows, so
     * the row never keeps a stale label.
     */
    final void setExperience(String experience) {
        switch (experience) {
            case "1":
                experienceItem.setContent(R.string.account_personal_experience_zero);
                break;
            case "2":
                experienceItem.setContent(R.string.account_personal_experience_introduction);
                break;
            case "4":
                experienceItem.setContent(R.string.account_personal_experience_general);
                break;
            case "8":
                experienceItem.setContent(R.string.account_personal_experience_superior);
                break;
            default:
                experienceItem.setContent(R.string.account_personal_experience_general);
                break;
        }
    }

    /**
     * Only the avatar image is handled here; the option rows come through onOptionClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_personal_head_image:
                showPhotoSourcePanel();
                break;
        }
    }

    /**
     * Offers ages 18 to 69 (52 entries, where index i is age i + 18) and starts at the stored age,
     * so a stored "30" opens at index 12.
     */
    private void showAgePicker() {
        if (userInfo != null) {
            // 生成年龄列表
            ArrayList<String> ageList = new ArrayList<>(52);
            for (int i = 0; i < 52; i++) {
                ageList.add(String.valueOf(i + 18));
            }

            AttributePanel agePanel = new AttributePanel(getContext());
            agePanel.setListener(new AgeSelectListener(this));
            int initialAge = StringUtils.toInt(userInfo.getAge());
            agePanel.setItems(ageList, initialAge - 18);
            agePanel.showPanel();
        }
    }

    /**
     * Lists the three marriage labels in code order 1, 2, 4, so that a picker index maps back to
     * its code as 2 to the power of the index.
     */
    private void showMarriagePicker() {
        if (userInfo != null) {
            // 生成情感状态列表
            ArrayList<String> marriageList = new ArrayList<>(3);
            marriageList.add(ResourceUtils.getString2(R.string.account_personal_marriage_bachelor_dom));
            marriageList.add(ResourceUtils.getString2(R.string.account_personal_marriage_love));
            marriageList.add(ResourceUtils.getString2(R.string.account_personal_marriage_married));

            AttributePanel marriagePanel = new AttributePanel(getContext());
            marriagePanel.setListener(new MarriageSelectListener(this));
            int initialMarriage = marriageToIndex(userInfo.getMarriage());
            // An unknown stored code starts the picker at index 0.
            marriagePanel.setItems(marriageList, initialMarriage);
            marriagePanel.showPanel();
        }
    }

    /**
     * Lists four labels whose indexes 0 to 3 match codes 1, 2, 4 and 8. marriageToIndex converts
     * the stored code to the start index because both fields use the same code scheme.
     */
    private void showExperiencePicker() {
        if (userInfo != null) {
            // 生成性经验列表
            ArrayList<String> experienceList = new ArrayList<>(4);
            experienceList.add(ResourceUtils.getString2(R.string.account_personal_experience_zero));
            experienceList.add(ResourceUtils.getString2(R.string.account_personal_experience_introduction));
            experienceList.add(ResourceUtils.getString2(R.string.account_personal_experience_general));
            experienceList.add(ResourceUtils.getString2(R.string.account_personal_experience_superior));

            AttributePanel experiencePanel = new AttributePanel(getContext());
            experiencePanel.setListener(new ExperienceSelectListener(this));
            int initialExperience = marriageToIndex(userInfo.getExperience());
            experiencePanel.setItems(experienceList, initialExperience);
            experiencePanel.showPanel();
        }
    }

    /**
     * Item ids are the strings "2" for gallery and "1" for camera. PhotoSourceListener compares
     * against the same strings, so both places must change together.
     */
    private void showPhotoSourcePanel() {
        ActionSheetPanel panel = new ActionSheetPanel(getContext());
        ActionSheetPanel.ActionSheetItem itemGallery = new ActionSheetPanel.ActionSheetItem();
        itemGallery.id = String.valueOf(2);
        itemGallery.title = ResourceUtils.getString2(R.string.photo_pick_panel_from_gallery);
        panel.addSheetItem(itemGallery);

        ActionSheetPanel.ActionSheetItem itemCamera = new ActionSheetPanel.ActionSheetItem();
        itemCamera.id = String.valueOf(1);
        itemCamera.title = ResourceUtils.getString2(R.string.photo_pick_panel_from_camera);
        panel.addSheetItem(itemCamera);

        panel.setSheetItemClickListener(new PhotoSourceListener(this));
        panel.showPanel();
    }

    /**
     * 从相册选择图片
     */
    final void pickFromGallery() {
        // The picked image comes back later as an ACTIVITY_RESULT event carrying PICK_PHOTO. If
        // the launch fails, for example because the context is not an Activity, the exception is
        // only printed.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            ((Activity) getContext()).startActivityForResult(intent, Constants.RequestCode.PICK_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    final void takePhoto() {
        // The path must be stored before launching because the camera result carries no path;
        // handleActivityResult reads this field on TAKE_PHOTO.
        capturedPhotoPath = MediaUtils.newScreenshotPath();

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturedPhotoPath)));
        try {
            ((Activity) getContext()).startActivityForResult(takePhotoIntent, Constants.RequestCode.TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both event types subscribed in the constructor and ignores all others.
     */
    @Override
    public void notify(Event event) {
        if (event.what == Constants.EventType.ACCOUNT_INFO_CHANGED) {
            populateUserInfo();
        } else if (event.what == Constants.EventType.ACTIVITY_RESULT) {
            // The instanceof check also skips a null payload.
            if (event.obj instanceof ActivityResult) {
                handleActivityResult((ActivityResult) event.obj);
            }
        }
    }

    private void handleActivityResult(ActivityResult result) {
        // Cancelled or failed results are dropped, and only the PICK_PHOTO and TAKE_PHOTO request
        // codes are acted on.
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.requestCode == Constants.RequestCode.PICK_PHOTO) {
                Uri uri = result.data.getData();
                // A gallery result gives a content Uri, which is resolved to a file path so that
                // both sources reach postImageTask as a path.
                String filePath = MediaUtils.getPathFromUri(getContext(), uri);
                postImageTask(filePath);

            } else if (result.requestCode == Constants.RequestCode.TAKE_PHOTO) {
                postImageTask(capturedPhotoPath);
            }
        }
    }

    /**
     * Wraps the path in a PhotoPickCallback and sends it as HANDLE_PICKED_PHOTO through
     * MessageDispatcher. The upload starts only when that callback's setPath receives a non-null
     * path.
     */
    private void postImageTask(String filePath) {
        PhotoPickCallback callback = new PhotoPickCallback(this, filePath);

        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.HANDLE_PICKED_PHOTO;
        msg.obj = callback;
        msg.arg1 = 1;

        MessageDispatcher.getInstance().sendMessage(msg);
    }

    @Override
    protected void onWindowStateChange(int event) {
        super.onWindowStateChange(event);
        // On event 13 the page stops listening for both event types and then sends any pending
        // profile edits.
        if (event == 13) {
            EventBus.getInstance().unsubscribe(this, Constants.EventType.ACCOUNT_INFO_CHANGED);
            EventBus.getInstance().unsubscribe(this, Constants.EventType.ACTIVITY_RESULT);
            saveChangedProfile();
        }
    }


    /**
     * Builds a map of only the fields picked since the page opened, keyed age, marriage and
     * sexyLife, and makes no request while changed is false. For example, if only age 25 was
     * picked, it sends {age=25}.
     */
    private void saveChangedProfile() {
        if (changed) {
            Map<String, String> paramMap = new HashMap<>();
            if (selectedAge != -1) {
                paramMap.put("age", String.valueOf(selectedAge));
            }
            if (selectedMarriage != -1) {
                paramMap.put("marriage", String.valueOf(selectedMarriage));
            }
            if (selectedExperience != -1) {
                paramMap.put("sexyLife", String.valueOf(selectedExperience));
            }
            ProfileRequest request = new ProfileRequest(getContext());
            request.updateProfile(paramMap, new ProfileSaveCallback(this));
        }
    }

    /**
     * Maps codes 1, 2, 4 and 8 to indexes 0 to 3, and any other code to 0; a null code throws
     * NullPointerException from the String switch. The experience picker uses it as well.
     */
    private int marriageToIndex(String mariage) {
        int result = 0;
        switch (mariage) {
            case "1":
                result = 0;
                break;
            case "2":
                result = 1;
                break;
            case "4":
                result = 2;
                break;
            case "8":
                result = 3;
        }

        return result;
    }

    /**
     * The nickname, level, blacklist and password rows open other screens by message code, while
     * the picture row and the three picker rows open local panels.
     */
    @Override
    public void onOptionClick(View optionItemView) {
        switch (optionItemView.getId()) {
            case R.id.account_personal_pic_image:
                showPhotoSourcePanel();
                break;
            case R.id.account_personal_nickname:
                MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.SHOW_NICKNAME_EDIT);
                break;
            case R.id.account_personal_age:
                showAgePicker();
                break;
            case R.id.account_personal_marriage:
                showMarriagePicker();
                break;
            case R.id.account_personal_experience:
                showExperiencePicker();
                break;
            case R.id.account_personal_level:
                MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.SHOW_LEVEL);
                break;
            case R.id.account_personal_blacklist:
                MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.SHOW_BLACKLIST);
                break;
            case R.id.account_personal_change_password:
                MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.SHOW_CHANGE_PASSWORD);
                break;
        }
    }

     /**
      * An inner class so that it can reach the avatar view and imagePath; PhotoPickCallback
      * creates a new one for each upload.
      */
     class AvatarUploadCallback extends ErrorCodeHandler {

        @Override
        public <T> void onSuccess(T data, String message) {
            // Shows the local file that was just uploaded, which relies on PhotoPickCallback
            // having set imagePath before the upload started, then refreshes the account info.
            avatarView.setImageURI(Uri.fromFile(new File(imagePath)));
            ToastUtils.showToast(getContext(), R.string.account_personal_change_user_pic_image_success, 0);
            AccountManager.getInstance().refreshUserInfo();
        }

        @Override
        public void onError(String message, int error) {
            super.onError(message, error);
            // After the base handler runs, a failure toast is shown and the avatar view keeps its
            // old image.
            ToastUtils.showToast(getContext(), R.string.account_personal_change_user_pic_image_error, 0);
        }
    }
}
