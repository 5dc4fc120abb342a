/*
 * Controller for the main activity. It starts the startup task chain and answers the startup
 * messages by creating the banner window, initializing services and running the update check. It
 * also queues banner and push payloads until they may be delivered. Delivery waits for login
 * readiness, from LOGIN_READY or the startup timeout, and for no forget-password or share page to
 * be showing. Each later event or payload message retries the queue. The last constructed instance
 * is kept in a static field so the activity can reach it.
 */
package com.valbeto.ttclub;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.appinfo.ChannelManager;
import com.valbeto.ttclub.common.BannerNavigator;
import com.valbeto.ttclub.emoji.EmojiUtil;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;
import com.valbeto.ttclub.push.PushSettings;
import com.valbeto.ttclub.umeng.VersionChecker;
import com.valbeto.ttclub.util.BackPressHandler;

import java.util.ArrayList;

public class MainController extends ResultHandler
{
	/**
	 * Payloads that arrived before delivery was allowed; flushPending empties it once they are
	 * handled.
	 */
	private ArrayList<PendingPayload> pendingPayloads = new ArrayList<PendingPayload>();
	
	public MainController()
	{
		registerMessage(MessageCodes.INIT_BANNER_VIEW);
		registerMessage(MessageCodes.INIT_SERVICES);
		registerMessage(MessageCodes.HANDLE_PENDING_PAYLOAD);
		registerMessage(MessageCodes.LOAD_CONFIG);
		registerMessage(MessageCodes.STARTUP_TIMEOUT);
		EventBus.getInstance().subscribe(this, EventType.LOGIN_READY);
		EventBus.getInstance().subscribe(this, EventType.FORGET_PASSWORD_CLOSED);
		EventBus.getInstance().subscribe(this, EventType.SHARE_CLOSED);
		EventBus.getInstance().subscribe(this, EventType.REFRESH_BANNER);
		// Set after all registrations. getInstance returns null until a controller is constructed,
		// and the newest one after that.
		instance = this;
	}
	
	private static MainController instance;
	
	static MainController getInstance()
	{
		return instance;
	}
	
	void onActivityCreate(final Activity activity)
	{
		// A fresh chain is built and started on every activity creation, so a re-created activity
		// repeats all startup steps.
		StartupTasks startupTasks = new StartupTasks();
		startupTasks.start();
	}
	
	void onActivityPause(final Activity activity)
	{
		
	}
	
	void onActivityResume(final Activity activity)
	{
		
	}
	
	void onActivityDestroy(final Activity activity)
	{
		
	}
	
	private BannerView bannerView;
	
	/**
	 * Creates the banner view once and pushes it onto the window stack only while it is detached,
	 * so repeated INIT_BANNER_VIEW requests do not push duplicates.
	 */
	private void ensureBannerView()
	{
		if(bannerView == null)
		{
	        bannerView = new BannerView(context, this);
		}
		if(bannerView.getParent() == null)
		{
			windowManager.pushWindow(bannerView);
		}
	}
	
	/**
	 * Pushes a page that no message code opens (the "mine" tab's rows).
	 */
	void openWindow(BaseDialog page)
	{
		windowManager.pushWindow(page);
	}
	
	BaseDialog getCurrentPage()
	{
		// Any reply that is not a BaseDialog, including null, makes this return null.
		final Object o = dispatcher.requestMessage(MessageCodes.GET_CURRENT_PAGE);
		BaseDialog page = null;
		if(o instanceof BaseDialog)
			page = (BaseDialog)o;
		return page;
	}
	
	private void initServices()
	{
		
		EmojiUtil.init(context);
		ChannelManager.getInstance().requestAudit();
		AppEvents.getInstance().requestAppMd5();
	}
	
	@Override
	public boolean handleBackKey(BaseDialog dialog)
	{
		// The back-press handler runs only at the root window and is created lazily on first use.
		// The superclass still handles the key afterwards in every case.
		if(getCurrentWindow() == windowManager.getRootWindow())
		{
			if(adHandler == null) adHandler = new BackPressHandler(context);
			adHandler.onBackPressed();
		}
		return super.handleBackKey(dialog);
	}
	
	private BackPressHandler adHandler;
	
	@Override
	public void onMessage(Message msg)
	{
		// No LOGIN_READY within 5 s of the start: held payloads wait no longer.
		if(msg.what == MessageCodes.STARTUP_TIMEOUT)
		{
			loginReady = true;
			flushPending();
		}
	}
	
	@Override
	public Object handleRequest(Message msg)
	{
		if(msg.what == MessageCodes.INIT_BANNER_VIEW)
		{
			ensureBannerView();
		}
		else if(msg.what == MessageCodes.INIT_SERVICES)
		{
			initServices();
		}
		else if(msg.what == MessageCodes.LOAD_CONFIG)
		{
			// The automatic update check; it sends VERSION_CHECK_FINISHED when done.
			new VersionChecker(context).checkUpdate(false);
		}
		else if(msg.what == MessageCodes.HANDLE_PENDING_PAYLOAD)
		{
			if(msg.obj instanceof PendingPayload)
				enqueuePayload((PendingPayload)msg.obj);
			flushPending();
		}
		return null;
	}
	
	private void enqueuePayload(PendingPayload payload)
	{
		pendingPayloads.add(payload);
	}
	
	private boolean loginReady = false;
	
	// Pending payloads are held back while the forget-password or share page is showing
	private void flushPending()
	{
		// Until login is ready nothing is delivered and payloads stay queued. For example, a push
		// opened before login waits for LOGIN_READY or for the 5-second STARTUP_TIMEOUT.
		if(loginReady)
		{
			boolean isForgetPass = false;
			// Only a Boolean true reply blocks delivery; null or any other type counts as not
			// showing.
			final Object fpObj = dispatcher.requestMessage(MessageCodes.IS_FORGET_PASSWORD_SHOWING);
			if(fpObj instanceof Boolean)
			{
				if(((Boolean)fpObj).booleanValue()) isForgetPass = true;
			}
			
			if(isForgetPass)
			{
				return;
			}
			
			boolean isShare = false;
			final Object shareObj = dispatcher.requestMessage(MessageCodes.IS_SHARE_SHOWING);
			if(shareObj instanceof Boolean)
			{
				if(((Boolean)shareObj).booleanValue()) isShare = true;
			}
			
			if(isShare)
			{
				return;
			}
			
			// Iterating a copy keeps the loop unaffected by changes the called handlers make to
			// the list.
			ArrayList<PendingPayload> cloned = (ArrayList<PendingPayload>) pendingPayloads.clone();
			for(PendingPayload payload : cloned)
			{
				// Types other than 1 and 2 are never handled and are dropped by the clear below.
				if(payload.type == 1)
				{
					showBanner(payload.banner);
				}
				else if(payload.type == 2)
				{
					handlePushExtras(payload.extras);
				}
			}
			pendingPayloads.clear();
		}
		
	}
	
	private void showBanner(final Banner banner)
	{
		if(banner != null)
		{
			BannerNavigator.navigate(context, banner);
		}
	}
	
	private void handlePushExtras(final Bundle extras)
	{
		if(extras != null)
		{
			PushSettings.handlePush(extras);
		}
	}
	
	@Override
	public void notify(Event event)
	{
		super.notify(event);
		if(event.what == EventType.LOGIN_READY || event.what == EventType.FORGET_PASSWORD_CLOSED ||
				event.what == EventType.SHARE_CLOSED)
		{
			// Only LOGIN_READY opens the gate. The two close events just retry a flush that a
			// showing page had blocked.
			if(event.what == EventType.LOGIN_READY)
				loginReady = true;
			flushPending();
		}
		else if(event.what == EventType.REFRESH_BANNER)
		{
			if(bannerView != null) bannerView.refresh();
		}
	}
}
