/*
 * Runnable that DelayedTask schedules. When run, it sends STARTUP_TIMEOUT through the
 * MessageDispatcher, and MainController treats that as login readiness.
 */
package com.valbeto.ttclub;

import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;

class EventPostRunnable implements Runnable
{
	final StartupTasks.DelayedTask task;
	
	EventPostRunnable(final StartupTasks.DelayedTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		MessageDispatcher.getInstance().sendMessage(MessageCodes.STARTUP_TIMEOUT);
	}
}
