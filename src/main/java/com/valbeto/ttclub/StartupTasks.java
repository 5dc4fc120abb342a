/*
 * Defines the app's startup sequence as a TaskChain whose tasks are linked in a fixed order. The
 * order is: start, load config, arm a 5-second login timeout, init services, create the banner
 * view, open the privacy lock if it is enabled, then check the account. Each task does its work
 * and then calls finish(1, 0). The tasks reach the rest of the app only through MessageDispatcher,
 * EventBus, AccountManager and PrivacyUtils.
 */
package com.valbeto.ttclub;

import android.os.Message;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.account.session.UserInfo2;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.TaskChain;
import com.valbeto.ttclub.util.PrivacyUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;

public class StartupTasks extends TaskChain
{
	@Override
	public Task createTasks()
	{
		// setNext links the tasks in execution order, which differs from the TaskId declaration
		// order. Only the head task is returned.
		StartTask startTask = new StartTask();
		Task prev = startTask;
		
		Task next = new ConfigTask();
		prev.setNext(next);
		prev = next;
		
		next = new DelayedTask();
		prev.setNext(next);
		prev = next;
		
		next = new MessageTask();
		prev.setNext(next);
		prev = next;
		
		next = new InitMessageTask();
		prev.setNext(next);
		prev = next;
		
		next = new LoginCheckTask();
		prev.setNext(next);
		prev = next;
		
		next = new AccountCheckTask();
		prev.setNext(next);
		
		return startTask;
	}
	
	/**
	 * Ids come from nextId in field declaration order, after lastId is set. So START is 1001,
	 * INIT_MESSAGE 1002, CONFIG 1003, and so on up to ACCOUNT_CHECK 1007. Reordering these fields
	 * changes the numbers.
	 */
	private static class TaskId
	{
		private static int lastId = 1000;
		
		private static final int nextId()
		{
			lastId++;
			return lastId;
		}
		
		public static final int START = nextId();
		public static final int INIT_MESSAGE = nextId();
		public static final int CONFIG = nextId();
		public static final int DELAYED = nextId();
		public static final int MESSAGE = nextId();
		public static final int LOGIN_CHECK = nextId();
		public static final int ACCOUNT_CHECK = nextId();
	}
	
	private class StartTask extends Task
	{
		@Override
		public void execute()
		{
			finish(1, 0);
		}
		
		@Override
		public int getId()
		{
			return TaskId.START;
		}
	}
	
	/**
	 * Package-visible so that EventPostRunnable can hold it. It subscribes to LOGIN_READY when the
	 * chain is built, which is before execute runs.
	 */
	class DelayedTask extends Task implements EventListener
	{
		public DelayedTask()
		{
			EventBus.getInstance().subscribe(this, EventType.LOGIN_READY);
		}
		
		private Runnable pendingRunnable = new EventPostRunnable(this);
		
		@Override
		public void execute()
		{
			// If LOGIN_READY is not handled within 5000 ms, the posted runnable sends
			// STARTUP_TIMEOUT.
			TaskScheduler.postDelayed(2, pendingRunnable, 5000L);
			finish(1, 0);
		}
		
		@Override
		public int getId()
		{
			return TaskId.DELAYED;
		}
		
		@Override
		public void notify(Event event)
		{
			if(event.what == EventType.LOGIN_READY)
			{
				// Removes the posted timeout and stops listening, so a login within the 5 seconds
				// leaves no STARTUP_TIMEOUT to send.
				TaskScheduler.removeCallbacks(pendingRunnable);
	            EventBus.getInstance().unsubscribe(this, EventType.LOGIN_READY);
			}
		}
		
	}
	
	private class InitMessageTask extends Task
	{
		@Override
		public void execute()
		{
			// MainController answers this by creating the banner view or re-attaching it.
			MessageDispatcher.getInstance().requestMessage(MessageCodes.INIT_BANNER_VIEW);
			finish(1, 0);
		}
		
		@Override
		public int getId()
		{
			return TaskId.INIT_MESSAGE;
		}
	}
	
	private class ConfigTask extends Task
	{
		@Override
		public void execute()
		{
			Message msg = Message.obtain();
			msg.what = MessageCodes.LOAD_CONFIG;
			MessageDispatcher.getInstance().dispatchMessage(msg);
			finish(1, 0);
		}
		
		@Override
		public int getId()
		{
			return TaskId.CONFIG;
		}
	}
	
	private class MessageTask extends Task
	{
		@Override
		public void execute()
		{
			Message msg = Message.obtain();
			msg.what = MessageCodes.INIT_SERVICES;
			MessageDispatcher.getInstance().dispatchMessage(msg);
			finish(1, 0);
		}
		
		@Override
		public int getId()
		{
			return TaskId.MESSAGE;
		}
	}
	
	private class LoginCheckTask extends Task
	{
		@Override
		public void execute()
		{
			// The lock is requested only when privacy mode is on; otherwise the task just
			// finishes.
			if(PrivacyUtils.isPrivacyOpen())
			{
				Message msg = Message.obtain();
				msg.what = MessageCodes.OPEN_PRIVACY_LOCK;
				msg.arg1 = 2;
				MessageDispatcher.getInstance().dispatchMessage(msg);
			}
			finish(1, 0);
		}
		
		@Override
		public int getId()
		{
			return TaskId.LOGIN_CHECK;
		}
	}
	
	private class AccountCheckTask extends Task
	{
		@Override
		public void execute()
		{
			// When logged out, auto-login starts. When logged in, the new-user guide is shown only
			// if the profile state parses to 0. An empty state is skipped, and non-numeric text
			// falls back to -1, so no guide is shown.
			if (!AccountManager.getInstance().isLoggedIn())
			{
				AccountManager.getInstance().autoLogin();
			}
			else
			{
				UserInfo2 ui = AccountManager.getInstance().getUserInfo();
				if (ui != null && StringUtils.isNotEmpty(ui.getProfileState()))
				{
					if (StringUtils.toInt(ui.getProfileState(), -1) == 0)
					{
						MessageDispatcher.getInstance().sendMessage(MessageCodes.MSG_SHOW_NEW_USER_GUIDE);
					}
				}
			}
			finish(1, 0);
		}
		
		@Override
		public int getId()
		{
			return TaskId.ACCOUNT_CHECK;
		}
	}
}
