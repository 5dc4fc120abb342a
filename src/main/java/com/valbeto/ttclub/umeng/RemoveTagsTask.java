/*
 * Runnable that splits a comma-separated tag string, e.g. "a,b" into two tags, and deletes them
 * through the push agent's tag manager, printing any error.
 */
package com.valbeto.ttclub.umeng;

import com.umeng.message.PushAgent;

class RemoveTagsTask implements Runnable {
	final PushService service;
	final String tags;
	final PushAgent agent;
	
	RemoveTagsTask(PushService service, String tags, PushAgent agent) {
		this.service = service;
		this.tags    = tags;
		this.agent   = agent;
	}
	
	@Override
	public void run() {
		try {
			String[] tag_list = tags.split(",");
			agent.getTagManager().delete(tag_list);
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
}
