package com.valbeto.ttclub.framework;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valbeto.ttclub.MainController;
import com.valbeto.ttclub.account.AccountController;
import com.valbeto.ttclub.account.message.MessageController;
import com.valbeto.ttclub.account.order.OrderPageHandler;
import com.valbeto.ttclub.account.privacy.PrivacyController;
import com.valbeto.ttclub.community.CommunityPageHandler;
import com.valbeto.ttclub.guide.GuideController;
import com.valbeto.ttclub.photopicker.PhotoPickerController;
import com.valbeto.ttclub.photopreview.PhotoPreviewHandler;
import com.valbeto.ttclub.web.WebController;
import com.valbeto.ttclub.share.ShareIntentHandler;
import com.valbeto.ttclub.splash.SplashController;
import com.valbeto.ttclub.knowledge.ArticleMessageHandler;
import com.valbeto.ttclub.record.RecordHandler;
import com.valbeto.ttclub.homepage.HomepageController;
import com.valbeto.ttclub.shopping.cart.CartMessageHandler;
import com.valbeto.ttclub.shopping.logistics.OrderLogisticsHandler;
import com.valbeto.ttclub.shopping.order.OrderPayHandler;
import com.valbeto.ttclub.shopping.orderdetail.OrderDetailHandler;
import com.valbeto.ttclub.shopping.product.ProductEventHandler;

/**
 * Built last by FrameworkHost: sets the context holders, makes the root FrameLayout and the
 * window stack, and sets the root as the activity's content view.
 */
public class ActivityDelegate {
	private final Activity activity;
	private final FrameLayout root;
	private final WindowStackManager windowManager;

	ActivityDelegate(Activity activity) {
		this.activity = activity;
		ContextProvider.setPrimaryContext(activity);
		ContextProvider.setFallbackContext(activity.getApplicationContext());
		root = new FrameLayout(activity);
		windowManager = new WindowStackManager(root);
		MessageDispatcher.getInstance().addReceiver(windowManager);
		activity.setContentView(root);
	}

	WindowStackManager getWindowManager() {
		return windowManager;
	}

	/**
	 * Creates the controllers, MainController first (for a shared code the first registered
	 * wins). Each is added here as its package comes into the build. The full list:
	 * MainController, CommunityPageHandler, GuideController, OrderPageHandler,
	 * ArticleMessageHandler, RecordHandler, ShareIntentHandler, CartMessageHandler,
	 * OrderLogisticsHandler, OrderPayHandler, OrderDetailHandler, ProductEventHandler,
	 * SplashController, HomepageController, PhotoPreviewHandler, WebController.
	 */
	void createControllers() {
		new MainController();
		new SplashController();
		new AccountController();
		new MessageController();
		new GuideController();
		new PrivacyController();
		new ShareIntentHandler();
		new PhotoPickerController();
		new PhotoPreviewHandler();
		new WebController();
		new HomepageController();
		new ArticleMessageHandler();
		new ProductEventHandler();
		new OrderPageHandler();
		new CartMessageHandler();
		new OrderLogisticsHandler();
		new OrderPayHandler();
		new OrderDetailHandler();
		new RecordHandler();
		new CommunityPageHandler();
	}
}
