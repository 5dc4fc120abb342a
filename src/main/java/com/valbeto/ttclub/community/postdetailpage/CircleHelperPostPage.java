/*
 * Builds a post-writing form in code, inside one scroll view, and submits it for the circle given
 * to setCircleInfo. Small listener classes built with this page call back into its package-private
 * methods: opening the picker, toggling anonymity, showing the rules and confirming a discard.
 * Picker results replace selectedPhotos, which holds at most nine items, and refreshPage redraws
 * the thumbnail row from that list. setCircleInfo must run before submitting, because helperBean
 * supplies the circle id, and postNotice only exists after it. A successful post closes the page
 * before the result is handed on.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.feedback.PhotoGridAdapter;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.bean.community.CommunityCircleHelperBean;
import com.valbeto.ttclub.bean.community.CommunityPostResultBean;
import com.valbeto.ttclub.bean.community.CommunitySendPostBean;
import com.valbeto.ttclub.common.ErrorHandler;
import com.valbeto.ttclub.community.circledetailpage.CommunityCircleInfoLoader;
import com.valbeto.ttclub.community.post.PostNotice;
import com.valbeto.ttclub.community.widget.CommentRulePanel;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ui.CommunityTitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.photopicker.PhotoItem;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.dialog.GenericDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页：标题、内容（表情过滤，回车换两行）、最多9张图片、匿名、发帖须知。
 * The send action (title bar item 0) checks the form and hands it to PostSubmitter; the new post
 * goes out as POST_PUBLISHED and the page closes.
 */
public class CircleHelperPostPage extends BasePage {
    /**
     * handleSelectedPhotos applies this cap. Picker items past the ninth are dropped without
     * notice.
     */
    private static final int MAX_PHOTOS = 9;

    EditText titleInput;
    EditText replyInput;
    /**
     * Picker results in picker order, each holding a local file path. The same list is sent with
     * the post and also decides whether back asks before discarding.
     */
    List<PhotoGridAdapter.GridItem> selectedPhotos = new ArrayList<PhotoGridAdapter.GridItem>();
    private LinearLayout photoRow;
    private TextView anonyButton;
    private TextView circleText;

    private CommunityCircleHelperBean helperBean;
    private CommunityCircleInfoLoader circleLoader;
    private PostSubmitter submitter;
    private PostNotice postNotice;
    /**
     * 1 while posting anonymously, 0 otherwise. It starts at 0, only toggleCollect flips it, and
     * the value goes into the send bean as is.
     */
    private int isAnony;

    public CircleHelperPostPage(Context context, ActionListener actionListener) {
        super(context, actionListener);
        setTitle(ResourceUtils.getString2(R.string.posts_editor_title));
        // The views must exist before setCircleInfo writes into replyInput and circleText, so
        // initViews runs here first.
        initViews();
        setupTitleBarActions();
        submitter = new PostSubmitter(context);
        circleLoader = new CommunityCircleInfoLoader(context);
    }

    private void initViews() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ResourceUtils.getColor2(R.color.white));
        // One padding value is reused for the form's edges and the bottom bar's button spacing.
        int space = ResourceUtils.getDimensionPixel(R.dimen.space_10);
        layout.setPadding(space, space, space, space);

        circleText = new TextView(getContext());
        circleText.setTextColor(ResourceUtils.getColor2(R.color.llgray));
        circleText.setOnClickListener(new TopActionClickListener(this));
        layout.addView(circleText);

        titleInput = new EditText(getContext());
        titleInput.setHint(ResourceUtils.getString2(R.string.posts_editor_title_hint));
        titleInput.setSingleLine(true);
        titleInput.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
        layout.addView(titleInput);

        replyInput = new EditText(getContext());
        replyInput.setHint(ResourceUtils.getString2(R.string.posts_editor_content_hint));
        replyInput.setMinLines(5);
        replyInput.setFilters(new InputFilter[]{new EmojiInputFilterAlt(this)});
        replyInput.setOnEditorActionListener(new NewLineEditorActionListener(this));
        replyInput.setOnTouchListener(new ListTouchListener(this));
        layout.addView(replyInput);

        photoRow = new LinearLayout(getContext());
        photoRow.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(photoRow);

        LinearLayout bottomBar = new LinearLayout(getContext());
        TextView photoButton = new TextView(getContext());
        photoButton.setText(ResourceUtils.getString2(R.string.posts_editor_photo));
        photoButton.setPadding(0, space, space * 2, space);
        photoButton.setOnClickListener(new BottomActionClickListener(this));
        bottomBar.addView(photoButton);
        anonyButton = new TextView(getContext());
        anonyButton.setText(ResourceUtils.getString2(R.string.posts_editor_anony));
        anonyButton.setPadding(0, space, 0, space);
        anonyButton.setTextColor(ResourceUtils.getColorStateList2(R.color.community_post_detail_host_text_color));
        anonyButton.setOnClickListener(new CollectClickListener(this));
        bottomBar.addView(anonyButton);
        layout.addView(bottomBar);

        // The whole form scrolls as one block, so long content pushes the photo row and bottom bar
        // down instead of hiding them.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(layout);
        getBaseLayer().addView(scroll, getContentLPForBaseLayer());
    }

    private void setupTitleBarActions() {
        TitleBarActionItem sendAction = new TitleBarActionItem(getContext());
        sendAction.setEnabled(true);
        // onTitleBarActionItemClick matches on this id 0 to start submitPost.
        sendAction.setItemId(0);
        sendAction.setText(ResourceUtils.getString2(R.string.community_send_button));
        List<TitleBarActionItem> items = new ArrayList<TitleBarActionItem>();
        items.add(sendAction);
        ((CommunityTitleBar) getTitleBar()).setActionItems(items);
    }

    /**
     * obj of OPEN_CIRCLE_HELPER_POST: the circle (setCircleObject; one with only its id is loaded
     * here) and a topic to start the content with.
     */
    public void setCircleInfo(CommunityCircleHelperBean helperBean) {
        // Until this runs, helperBean is null, so submitPost returns without doing anything and
        // reloadPage does nothing.
        this.helperBean = helperBean;
        if (StringUtils.isNotEmpty(helperBean.getTopicContent())) {
            replyInput.setText(helperBean.getTopicContent());
        }
        // A null circle name marks a circle known only by its id. In that case circleText stays
        // empty until CircleDetailCallback answers.
        if (helperBean.getCircleObject().getCircleName() != null) {
            handleCircleInfo(helperBean.getCircleObject());
        } else {
            reloadPage();
        }
        // showActionSheet checks for null, so tapping the circle line before this point does
        // nothing.
        postNotice = new PostNotice(getContext(), helperBean.getCircleObject().getCircleId());
        // The rules tip shows until "known" or "read" is chosen once.
        if (PrefsUtils.getInt("mIsFirstShowRuleTip") != 2) {
            new CommentRulePanel(getContext(), helperBean.getCircleObject().getCircleId()).showPanel();
        }
    }

    /** Loads the circle again (its name and type). */
    void reloadPage() {
        // No circle yet means there is no id to load, so the call does nothing.
        if (helperBean != null) {
            circleLoader.loadCircleInfo(helperBean.getCircleObject().getCircleId(), new CircleDetailCallback(this));
        }
    }

    /** Shows the chosen photos again. */
    void refreshPage() {
        photoRow.removeAllViews();
        int size = ResourceUtils.getDimensionPixel(R.dimen.space_69);
        for (PhotoGridAdapter.GridItem item : selectedPhotos) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.setImageURI(Uri.parse("file://" + item.path));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = ResourceUtils.getDimensionPixel(R.dimen.space_5);
            photoRow.addView(image, lp);
        }
    }

    void handleCircleInfo(CommunityCircleBean circleBean) {
        // For example, a circle named "Running" shows as "Running · " followed by the must-read
        // text.
        circleText.setText(circleBean.getCircleName() + " · " + ResourceUtils.getString2(R.string.community_post_have_to_read));
    }

    void handleCircleError(int errorCode) {
        // Code 3 passes without a toast, as handleError also does. Every other code shows the same
        // circle-load failure message.
        if (errorCode != 3) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_get_circle_info_fail), Toast.LENGTH_SHORT);
        }
    }

    /** The photo button: the picker, holding what is chosen so far. */
    void showBottomActions() {
        // The picker is opened through the dispatcher. The message carries a callback bound to
        // this page rather than a direct reference to the picker.
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_PHOTO_PICKER;
        msg.obj = new PhotoPickerCallback(this);
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /** The circle line: the circle's posting rules. */
    void showActionSheet() {
        if (postNotice != null) {
            postNotice.send(new PostDetailErrorCallback(this));
        }
    }

    /** Anonymous posting on or off. */
    void toggleCollect() {
        // Starting from 0, one tap gives 1 and selects the button; a second tap returns to 0 and
        // clears it.
        isAnony = isAnony == 1 ? 0 : 1;
        anonyButton.setSelected(isAnony == 1);
    }

    /** The picker's result replaces the whole selection. */
    void handleSelectedPhotos(ArrayList<PhotoItem> photos) {
        // Clearing first lets a photo removed in the picker disappear here too. With 12 photos
        // picked, only the first 9 become items.
        selectedPhotos.clear();
        for (PhotoItem photo : photos) {
            if (selectedPhotos.size() < MAX_PHOTOS) {
                PhotoGridAdapter.GridItem item = new PhotoGridAdapter.GridItem();
                item.type = 1;
                item.path = photo.path;
                selectedPhotos.add(item);
            }
        }
        refreshPage();
    }

    @Override
    public void onTitleBarActionItemClick(int id) {
        // The base class handles the click before this page checks for its own send item.
        super.onTitleBarActionItemClick(id);
        if (id == 0) {
            submitPost();
        }
    }

    /** A title is needed, and some text or a photo. */
    private void submitPost() {
        // Both fields are trimmed, so a title of only spaces counts as empty and shows the title
        // hint as a toast.
        String title = titleInput.getText().toString().trim();
        String content = replyInput.getText().toString().trim();
        if (helperBean == null) {
            return;
        }
        if (title.length() == 0) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.posts_editor_title_hint), Toast.LENGTH_SHORT);
        } else if (content.length() == 0 && selectedPhotos.isEmpty()) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_post_no_content_tip), Toast.LENGTH_SHORT);
        } else {
            // The soft keyboard is hidden before the request goes out.
            DeviceManager.getInstance().hideSoftInput();
            CommunitySendPostBean bean = new CommunitySendPostBean();
            bean.setCirlceId(helperBean.getCircleObject().getCircleId());
            bean.setTheme(title);
            bean.setContent(content);
            bean.setIsAnony(isAnony);
            bean.setPhotoItems(selectedPhotos);
            submitter.submit(bean, new PostResultCallback(this));
        }
    }

    void handleError(int errorCode) {
        // Code 3 is dropped silently, code 1 gets the post-failed toast, and any other code goes
        // to the shared ErrorHandler.
        if (errorCode == 3) {
            return;
        }
        if (errorCode == 1) {
            ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.community_psot_failed), Toast.LENGTH_SHORT);
        } else {
            ErrorHandler.handleError(getContext(), errorCode);
        }
    }

    /** The new post goes to the circle's list once this page has closed. */
    void handlePostResult(CommunityPostResultBean result) {
        ToastUtils.showToast(getContext(), ResourceUtils.getString2(R.string.posts_editor_sent), Toast.LENGTH_SHORT);
        // The page exits before the delayed PostEventRunnable is queued, so the result is handed
        // on only after the exit has begun.
        actionListener.onWindowExit(this, true);
        TaskScheduler.postDelayed(2, new PostEventRunnable(this, result), 300);
    }

    @Override
    public boolean handleBackKey() {
        // Lengths are untrimmed here, so a field holding only spaces still triggers the discard
        // dialog. A fully empty form returns false and leaves the back key to the default
        // handling.
        if (titleInput.length() == 0 && replyInput.length() == 0 && selectedPhotos.isEmpty()) {
            return false;
        }
        GenericDialog dialog = new GenericDialog(getContext());
        dialog.addTitle(ResourceUtils.getString2(R.string.posts_editor_discard));
        dialog.addYesNoButton();
        dialog.setOnClickListener(new DialogClickListener(this));
        dialog.show();
        return true;
    }

    void confirmDiscard() {
        // Leaves the page without keeping the draft.
        actionListener.onWindowExit(this, true);
    }

    void cancelDiscard() {
        // The dialog was declined, so focus returns to the content field to continue writing.
        replyInput.requestFocus();
    }
}
