/*
 * Builds and runs the feedback form: a text input plus a grid of up to nine cells holding picked
 * photos and an add button. photoItems is the one list behind the grid. PhotoGridAdapter draws it,
 * PhotoPickerCallback reads it and replaces it, and FeedbackSubmitCallback clears it after a
 * successful post. Grid taps come back through onPhotoClick and onPhotoDelete, which either open
 * the picker or preview through MessageDispatcher or edit the list. submitFeedback sends the text
 * and photo paths through FeedbackRepository. After every change the add button is put back at the
 * end if there is room, and the adapter is notified.
 */
package com.valbeto.ttclub.account.feedback;

import android.content.Context;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.FeedbackRepository;
import com.valbeto.ttclub.account.widget.NoScrollGridView;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.ViewController;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.photopicker.PhotoItem;
import com.valbeto.ttclub.photopreview.PhotoPreviewData;
import com.valbeto.ttclub.util.BitmapCache;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.web.WebPageParams;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 意见反馈模块控制器
 */
public class FeedbackController implements PhotoGridAdapter.PhotoActionListener, ViewController {

    /**
     * Grid model shared by reference with photoAdapter and the callbacks. Type 0 marks the add
     * button and type 1 a picked photo; whenever the add button is present it is the last item.
     */
    ArrayList<PhotoGridAdapter.GridItem> photoItems = new ArrayList<>();
    EditText inputEdit;
    Context context;
    PhotoGridAdapter photoAdapter;
    /**
     * 添加按钮
     */
    private PhotoGridAdapter.GridItem addButtonItem;
    /**
     * 反馈页面根视图
     */
    private View rootView;
    private NoScrollGridView gridView;
    /**
     * 上传照片缓存对象
     */
    private BitmapCache listHelper;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public FeedbackController(Context context) {
        this.context = context;
        // The same BitmapCache is given to the adapter as its image loader, so clearCache frees
        // the images loaded for the grid.
        listHelper = new BitmapCache(context);
        // createView uses listHelper and context, so both must be set before it runs.
        this.rootView = createView();
    }

    /**
     * 生成"反馈页面"View对象
     *
     * @return "反馈页面"View对象
     */
    private View createView() {
        View contentView = View.inflate(context, R.layout.account_feedback_want_feedback, null);

        // 常见问题
        contentView.findViewById(R.id.feedback_common_problems).setOnClickListener(new CommonProblemsClickListener(this));

        inputEdit = (EditText) contentView.findViewById(R.id.account_want_feedback_content);
        gridView = (NoScrollGridView) contentView.findViewById(R.id.account_want_feedback_grid_view);

        // 禁止长按
        inputEdit.setLongClickable(false);
        // Replaces any filters set by the layout with ContentInputFilter alone.
        inputEdit.setFilters(new InputFilter[]{new ContentInputFilter(this)});
        addButtonItem = createAddButtonItem();
        // The grid starts with only the add button.
        photoItems.add(addButtonItem);
        photoAdapter = new PhotoGridAdapter(context, photoItems);
        photoAdapter.setImageLoader(listHelper);
        photoAdapter.setActionListener(this);

        gridView.setAdapter(photoAdapter);

        return contentView;
    }

    @Override
    public String getLabel() {
        return ResourceUtils.getString2(R.string.account_feedback_want_feedback);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setStyle(int type) {
    }

    @Override
    public void refresh() {
    }

    /**
     * 清除内存缓存
     */
    public void clearCache() {
        listHelper.clear();
    }

    private PhotoGridAdapter.GridItem createAddButtonItem() {
        PhotoGridAdapter.GridItem addItem = new PhotoGridAdapter.GridItem();
        addItem.type = 0;

        return addItem;
    }

    /**
     * Appends the add button only while the list has fewer than nine items and the button is not
     * already in it. Example: eight photos give eight items, so the button becomes the ninth cell;
     * nine photos fill the grid and no button is added.
     */
    final void refreshAddButtonItem() {
        // 如果还没有超过最大图片数量，添加新增图片的按钮。
        if (photoItems.size() < 9 && !photoItems.contains(addButtonItem)) {
            photoItems.add(addButtonItem);
        }
    }

    /**
     * 打开常见问题
     */
    final void openHelpCenter() {
        // Sends OPEN_WEB_PAGE with the help-center title and address in a WebPageParams; whatever
        // receives the message opens the page.
        Message msg = new Message();

        WebPageParams params = new WebPageParams();
        params.title = this.context.getResources().getString(R.string.account_setting_help_center);
        params.url = "http://api.club.example/h5.php?a=help";
        msg.obj = params;
        msg.what = MessageCodes.OPEN_WEB_PAGE;

        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Handle feedback post logic.
     */
    public void submitFeedback() {
        // Empty text only shows a hint and sends nothing. Otherwise the paths of all photos are
        // sent, skipping the add button and any item without a path. A loading dialog stays up
        // until FeedbackSubmitCallback dismisses it.
        DeviceManager.getInstance().hideSoftInput();
        String content = inputEdit.getText().toString();

        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(context, R.string.account_feedback_content_empty_hint);
        } else {
            FeedbackRepository repository = new FeedbackRepository(context);
            ArrayList<String> filePaths = new ArrayList<>();

            for (PhotoGridAdapter.GridItem item : photoItems) {
                if (item.type != 0 && item.path != null) {
                    filePaths.add(item.path);
                }
            }

            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();

            repository.submitFeedback(content, filePaths, new FeedbackSubmitCallback(this, loadingDialog));
        }
    }

    private void openPhotoPicker() {
        // The picker is given a callback, not results. PhotoPickerCallback supplies the limit and
        // the current selection, and later calls setPhotos.
        PhotoPickerCallback options = new PhotoPickerCallback(this);
        Message msg = Message.obtain();
        msg.what = MessageCodes.OPEN_PHOTO_PICKER;
        msg.obj = options;

        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Replaces the whole grid with the picker's result, in its order, and then appends the add
     * button again. A null or empty result leaves only the add button.
     */
    void setPhotos(ArrayList<PhotoItem> photos) {
        photoItems.clear();
        if(photos == null || photos.isEmpty()) {
            refreshAddButtonItem();
            photoAdapter.notifyDataSetChanged();
            return;
        }

        for (PhotoItem photo : photos) {
            PhotoGridAdapter.GridItem item = new PhotoGridAdapter.GridItem();
            item.type = 1;
            item.path = photo.path;
            photoItems.add(item);
        }

        refreshAddButtonItem();
        photoAdapter.notifyDataSetChanged();
    }

    private void openPhotoPreview(PhotoGridAdapter.GridItem item) {
        // The add button is always last, so a photo's position in photoItems equals its position
        // in photoPaths. An item that is no longer in the list opens the preview at the first
        // photo.
        int index = photoItems.indexOf(item);

        if (index < 0) { // Ignore.
            index = 0;
        }

        ArrayList<String> photoPaths = new ArrayList<>(photoItems.size());

        for (PhotoGridAdapter.GridItem photoItem : photoItems) {
            if (photoItem.type == 0) {
                continue;
            }

            photoPaths.add(photoItem.path);
        }

        PhotoPreviewData data = new PhotoPreviewData();
        data.photoPaths = photoPaths;
        data.index = index;

        Message msg = Message.obtain();
        msg.what = MessageCodes.SHOW_PHOTO_PREVIEW;
        msg.obj = data;

        MessageDispatcher.getInstance().sendMessage(msg);
    }

    @Override
    public void onPhotoClick(PhotoGridAdapter.GridItem item) {
        // The add button opens the picker; any photo opens the preview.
        if (item.type == 0) {
            openPhotoPicker();
        } else {
            openPhotoPreview(item);
        }
    }

    @Override
    public void onPhotoDelete(PhotoGridAdapter.GridItem item) {
        // trying to remove exactly the same object first.
        if (photoItems.remove(item)) {
            refreshAddButtonItem();
            photoAdapter.notifyDataSetChanged();
            return;
        }

        // still doesn't find out the item so compare the photo picked path.
        for (PhotoGridAdapter.GridItem photoItem : photoItems) {
            if (item.path.equals(photoItem.path)) {
                photoItems.remove(photoItem);
                break;
            }
        }

        refreshAddButtonItem();
        photoAdapter.notifyDataSetChanged();
    }
}
