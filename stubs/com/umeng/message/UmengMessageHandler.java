// Stand-in for the Umeng push SDK's message handler (com.umeng.message): the app overrides the
// custom-message hook; the default does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}
}
