/*
 * Sends a post-notice request for one circle, shows a loading dialog, and reports the outcome
 * through a Callback. send sets a busy flag and starts the request. PostNoticeHandler must then
 * call either finish with a code or deliverUrl with a target URL. Each of these clears the flag
 * and dismisses the dialog.
 */
package com.valbeto.ttclub.community.post;

import android.content.Context;

import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.widget.dialog.LoadingDialog;

public class PostNotice {
	
	/**
	 * Stays true from the start of a request until finish or deliverUrl runs. While it is set, a
	 * second send is refused with code 3 and no new request is made.
	 */
	private boolean requesting = false;
	private Context context;
	private int circleId;
	LoadingDialog loadingDialog;
	
	public PostNotice(Context context, int circleId) {
		this.context = context;
		this.circleId = circleId;
	}
	
	public void send(Callback callback) {
		sendNotice(this.circleId, callback);
	}
	
	private void sendNotice(int circleId, Callback callback) {
		// Without a callback nothing happens: no flag is set, no dialog is shown and no request is
		// sent.
		if (callback == null) return;
		if (requesting) {
			callback.onCode(3);
			return;
		}
		requesting = true;
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "postNotice");
		client.setHeader("circleId", String.valueOf(circleId));
		client.request("http://api.community.example/bbs.php", HttpMethod.POST, new PostNoticeHandler(PostNotice.this, callback));
	}
	
	final void finish(int code, Callback callback) {
		requesting = false;
		if (loadingDialog != null)
			loadingDialog.dismiss();
		callback.onCode(code);
	}
	
	void deliverUrl(String url, Callback callback) {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		requesting = false;
		callback.onTargetUrl(url);
	}
	
	public interface Callback {
		
		void onCode(int code);
		
		void onTargetUrl(String url);
	}
}
