/*
 * Callback that EventBus invokes with each Event whose code it subscribed to.
 */
package com.valbeto.ttclub.framework;

public interface EventListener {
	public void notify(Event msg);
}
