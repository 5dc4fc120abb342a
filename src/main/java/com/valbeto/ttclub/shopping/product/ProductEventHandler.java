package com.valbeto.ttclub.shopping.product;

import android.os.Message;

import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.shopping.product.review.ProductCommentWindow;

/**
 * 商品页面消息处理类
 *
 */
public class ProductEventHandler extends ResultHandler {
    /**
     * Handles requests to open the product detail and product comment windows.
     */
    public ProductEventHandler() {
        // 增加监听消息
        registerMessage(Constants.MessageCodes.SHOW_PRODUCT_DETAIL);
        registerMessage(Constants.MessageCodes.SHOW_PRODUCT_COMMENTS);
    }

    @Override
    public void onMessage(Message msg) {
        // Any non-null obj is accepted as the goods id through toString(). The comments message
        // needs a real String.
        if (msg.what == Constants.MessageCodes.SHOW_PRODUCT_DETAIL) {
            if (msg.obj != null) {
                showProductPanel(msg.obj.toString());
            }
        } else if (msg.what == Constants.MessageCodes.SHOW_PRODUCT_COMMENTS) {
            if (msg.obj instanceof String) {
                showCartPanel((String) msg.obj);
            }
        }
    }

    /**
     * 显示商品详情页
     */
    private void showProductPanel(String goodsId) {
        // If a detail window is already on top, no second one is pushed.
        if (!(getCurrentWindow() instanceof ProductDetailWindow)) {
            ProductDetailWindow productPanel = new ProductDetailWindow(context, this, goodsId);
            windowManager.pushWindow(productPanel);
        }
    }

    /**
     * 显示评论列表
     */
    private void showCartPanel(String goodsId) {
        // Same rule: no second comment window is pushed while one is on top.
        if (!(getCurrentWindow() instanceof ProductCommentWindow)) {
            ProductCommentWindow productCommentWindow = new ProductCommentWindow(context, this, goodsId);
            windowManager.pushWindow(productCommentWindow);
        }
    }
}
