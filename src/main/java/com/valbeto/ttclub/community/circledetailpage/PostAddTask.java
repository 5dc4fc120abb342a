/*
 * Delayed task scheduled on POST_PUBLISHED; it reads pendingPost when it runs, so it inserts the
 * latest published post.
 */
package com.valbeto.ttclub.community.circledetailpage;

class PostAddTask implements Runnable {

	final CircleDetailPage page;
	
	PostAddTask(CircleDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		page.addPost(page.pendingPost);
	}
}
