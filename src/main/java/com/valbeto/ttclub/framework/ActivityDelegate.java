package com.valbeto.ttclub.framework;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valbeto.ttclub.account.AccountController;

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
	 * SplashController, HomepageController, PhotoPreviewHandler.
	 */
	void createControllers() {
		new AccountController();
	}
}
