/*
 * Parses the app-MD5 JSON reply into an AppMd5Bean. When its status is 0, each field of its data
 * goes to the matching AppEvents handler in a fixed order. An empty reply is ignored. Any
 * exception from parsing or from a handler is printed and swallowed, so a handler that throws
 * stops the ones after it. Error callbacks do nothing.
 */
package com.valbeto.ttclub;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.AppMd5Bean;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class AppMd5Listener implements ResultCallback
{
	final AppEvents appEvents;
	
	AppMd5Listener(final AppEvents appEvents)
	{
		this.appEvents = appEvents;
	}
	
	@Override
	public <T> void onSuccess(T t, String s)
	{
		if(StringUtils.isEmpty(s)) return;
		try
		{
			Gson g = new Gson();
			AppMd5Bean ab = g.fromJson(s, AppMd5Bean.class);
			if(ab.getStatus() == 0)
			{
                appEvents.handleReportMd5(ab.getData().getReportMd5());
                appEvents.handleRecordMd5(ab.getData().getRecordMd5());
                appEvents.handleArticleMd5(ab.getData().getArticleMd5());
                appEvents.handlePayParamMd5(ab.getData().getPayParamMd5());
				appEvents.handlePrivateLetterLevelControl(ab.getData().getPrivateLetterLevelControl());
				appEvents.handleSplashInfoMd5(ab.getData().getSplashInfoMd5());
				appEvents.handleProductClassification(ab.getData().getProductClassification());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public void onError(String arg0, int arg1)
	{
	}

}
