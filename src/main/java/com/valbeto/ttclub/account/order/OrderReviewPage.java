/*
 * Collects a star rating, text and an anonymous flag for one ordered goods item and submits them
 * through OrderModel.postReview. Submission starts from the title bar's REVIEW_SUBMIT item. The
 * inputs are checked, copied into the ReviewOrderInfo given to the constructor, and sent with an
 * OrderReviewCallback. That callback calls onReviewSuccess on success or on code 601, which posts
 * ORDER_GOODS_REVIEWED for ReviewListPage and closes this page.
 */
package com.valbeto.ttclub.account.order;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.order.model.OrderModel;
import com.valbeto.ttclub.account.review.model.ReviewOrderInfo;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.DeviceManager;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.ActionCodes;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarActionItem;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.widget.AlphaImageView;

import java.util.ArrayList;

public class OrderReviewPage extends BasePage implements View.OnClickListener {

    Activity activity;
    private BaseDialog selfPage;
    ReviewOrderInfo orderInfo;
    private SimpleDraweeView goodsImage;
    private EditText contentEdit;
    private boolean anonymous = false;
    private AlphaImageView anonymousButton;
    private RatingBar ratingBar;
    private OrderModel model;

    public OrderReviewPage(Context context, ActionListener listener, ReviewOrderInfo orderInfo) {

        super(context, listener);
        this.activity = (Activity) context;
        // Kept as a BaseDialog reference so onReviewSuccess can pass this page to
        // actionListener.onWindowExit.
        this.selfPage = this;
        this.orderInfo = orderInfo;
        initView();
        initTitleBar();
    }

    private void initView() {
        setTitle(ResourceUtils.getString2(R.string.order_btn_review));
        View root_view = View.inflate(activity, R.layout.order_review, null);
        getBaseLayer().addView(root_view, getContentLPForBaseLayer());
        goodsImage = (SimpleDraweeView) findViewById(R.id.order_review_goods_img);
        goodsImage.setAspectRatio(1);
        goodsImage.setImageURI(Uri.parse(orderInfo.thumbUrl));
        ratingBar = (RatingBar) findViewById(R.id.order_review_rating);
        contentEdit = (EditText) findViewById(R.id.order_review_content);
        anonymousButton = (AlphaImageView) findViewById(R.id.order_review_anony);
        anonymousButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        ArrayList<TitleBarActionItem> actionItems = new ArrayList<TitleBarActionItem>(1);
        {
            TitleBarActionItem item = new TitleBarActionItem(getContext());
            item.setItemId(ActionCodes.REVIEW_SUBMIT);
            item.setText(ResourceUtils.getString2(R.string.order_review_push));
            actionItems.add(item);
        }
        ((TitleBar) getTitleBar()).setActionItems(actionItems);
    }

    private void postReviewEvent(int goodsId) {

        Event event = Event.create(EventType.ORDER_GOODS_REVIEWED);
        // The id is boxed to an Integer, and ReviewListPage.notify reads it back with an Integer
        // cast.
        event.obj = goodsId;
        EventBus.getInstance().post(event);
    }

    @Override
    protected void onWindowStateChange(int newState) {
        super.onWindowStateChange(newState);
        // 1: 页面显示, 13: 页面销毁
        if (newState == 1) {

        } else if (newState == 13) {
            // Hides the keyboard that the content field may have opened, so it does not stay up
            // once the page is gone.
            DeviceManager.getInstance().hideSoftInput();
        }
    }

    @Override
    public void notify(Event evt) {
    }

    @Override
    public void onTitleBarActionItemClick(int id) {
        if (id == ActionCodes.REVIEW_SUBMIT) {
            // A rating of 0 means no star was chosen. Submission stops with a toast before any
            // field of orderInfo changes.
            if (ratingBar.getRating() == 0) {
                ToastUtils.showToast(activity, R.string.order_review_error4);
                return;
            }
            // Appending an empty string turns the Editable into a String.
            String content = contentEdit.getText() + "";
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showToast(activity, R.string.order_review_hint);
                return;
            }
            // The anonymous flag is sent as 1 when anonymous and 0 otherwise. orderInfo is changed
            // in place, and it is the same object passed to postReview.
            orderInfo.anonymous = anonymous ? 1 : 0;
            orderInfo.remark = content;
            orderInfo.score = ratingBar.getRating();
            submitReview();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_review_anony) {
            // The button's selected state is set to the new value before the flag flips, so the
            // two stay equal. For example, one tap makes both true.
            anonymousButton.setSelected(!anonymous);
            anonymous = !anonymous;
        }
    }

    private void submitReview() {
        model = OrderModel.getInstance();
        model.postReview(orderInfo, new OrderReviewCallback(this));
    }

    /**
     * Reached from OrderReviewCallback on success and on error 601. It announces the reviewed
     * goods id, then closes this page through onWindowExit.
     */
    final void onReviewSuccess() {
        postReviewEvent(orderInfo.orderGoodsId);
        actionListener.onWindowExit(selfPage, false);
    }
}
