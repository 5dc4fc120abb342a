/*
 * Routes product-related messages to windows. The constructor registers six message codes, and
 * onMessage pushes a product detail, comment list, topic or category window, or returns to the
 * shopping home. handleRequest answers GET_SHOPPING_HOME with a ShoppingFragment kept in a field.
 * showShoppingHome later selects that cached fragment, so it has an effect only after a
 * GET_SHOPPING_HOME request has built it.
 */
package com.valbeto.ttclub.shopping.product;

import android.os.Message;

import android.view.View;
import android.view.ViewGroup;

import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.shopping.ShoppingCategoryPage;
import com.valbeto.ttclub.shopping.ShoppingFragment;
import com.valbeto.ttclub.shopping.ShoppingTopicPage;
import com.valbeto.ttclub.shopping.model.CategoryItem;
import com.valbeto.ttclub.shopping.model.NameValuePair;
import com.valbeto.ttclub.shopping.product.review.ProductCommentWindow;

/**
 * 商品页面消息处理类
 *
 */
public class ProductEventHandler extends ResultHandler {
    public ProductEventHandler() {
        // 增加监听消息
        registerMessage(Constants.MessageCodes.SHOW_PRODUCT_DETAIL);
        registerMessage(Constants.MessageCodes.SHOW_PRODUCT_COMMENTS);
        registerMessage(Constants.MessageCodes.OPEN_SPECIAL);
        registerMessage(Constants.MessageCodes.CATEGORY_CLICK);
        registerMessage(Constants.MessageCodes.OPEN_SHOPPING_HOME);
        registerMessage(Constants.MessageCodes.GET_SHOPPING_HOME);
    }

    /**
     * Null until the first GET_SHOPPING_HOME request; the same instance is returned every time
     * after that.
     */
    private ShoppingFragment shoppingFragment;

    /**
     * GET_SHOPPING_HOME hands the root window its shopping tab, built once.
     */
    @Override
    public Object handleRequest(Message msg) {
        if (msg.what == Constants.MessageCodes.GET_SHOPPING_HOME) {
            if (shoppingFragment == null) {
                shoppingFragment = new ShoppingFragment(context, this);
            }
            return shoppingFragment;
        }
        // Any other request goes to the base handler.
        return super.handleRequest(msg);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == Constants.MessageCodes.SHOW_PRODUCT_DETAIL) {
            if (msg.obj != null) {
                // Any non-null object is accepted here and turned into the goods id with toString,
                // while the comments branch needs an actual String.
                showProductPanel(msg.obj.toString());
            }
        } else if (msg.what == Constants.MessageCodes.SHOW_PRODUCT_COMMENTS) {
            if (msg.obj instanceof String) {
                // Despite the method name, this opens the comment list window for the goods id.
                showCartPanel((String) msg.obj);
            }
        } else if (msg.what == Constants.MessageCodes.OPEN_SPECIAL) {
            // The object is cast without a check, so an object of another type throws
            // ClassCastException, and a null object is passed on as null.
            windowManager.pushWindow(new ShoppingTopicPage(context, this, (NameValuePair) msg.obj));
        } else if (msg.what == Constants.MessageCodes.CATEGORY_CLICK) {
            windowManager.pushWindow(new ShoppingCategoryPage(context, this, (CategoryItem) msg.obj));
        } else if (msg.what == Constants.MessageCodes.OPEN_SHOPPING_HOME) {
            showShoppingHome();
        }
    }

    /**
     * Closes the windows above the root and selects the root's shopping tab.
     */
    private void showShoppingHome() {
        // Each popWindow removes the top window until the root is current.
        while (getCurrentWindow() != windowManager.getRootWindow()) {
            windowManager.popWindow(false);
        }
        // Skipped when the fragment was never built or the root is not a BannerView; the windows
        // are still popped.
        if (shoppingFragment != null && windowManager.getRootWindow() instanceof BannerView) {
            ((BannerView) windowManager.getRootWindow()).selectTab(shoppingFragment);
        }
    }

    /**
     * 显示商品详情页
     */
    private void showProductPanel(String goodsId) {
        // Pushes nothing when a detail window is already on top; one lower in the stack does not
        // prevent a new one.
        if (!(getCurrentWindow() instanceof ProductDetailWindow)) {
            ProductDetailWindow productPanel = new ProductDetailWindow(context, this, goodsId);
            windowManager.pushWindow(productPanel);
        }
    }

    /**
     * 显示评论列表
     */
    private void showCartPanel(String goodsId) {
        // Same guard as showProductPanel, applied to the comment window.
        if (!(getCurrentWindow() instanceof ProductCommentWindow)) {
            ProductCommentWindow productCommentWindow = new ProductCommentWindow(context, this, goodsId);
            windowManager.pushWindow(productCommentWindow);
        }
    }
}
