package com.valbeto.ttclub;

import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;

/**
 * Asks the server for the checksum of each kind of content at start. A checksum that differs from
 * the stored one is stored, and CONTENT_UPDATED with the content's type tells its owner to reload it.
 */
public class AppEvents
{
	public enum ContentType
	{
		REPORT, ARTICLE, PAY, SPLASH
	}
	
	private static AppEvents instance;
	
	public static AppEvents getInstance()
	{
		if(instance == null) instance = new AppEvents();
		return instance;
	}
	
	public void requestAppMd5()
	{
		HttpClient client = NetworkManager.createDefaultClient();
		client.setHeader("a", "appMd5");
		client.request("https://api.app.example/index.php", HttpMethod.POST, new AppMd5Listener(this));
	}
	
	void handleReportMd5(String md5)
	{
		update("reportMd5", md5, ContentType.REPORT);
	}
	
	void handleRecordMd5(String md5)
	{
		update("recordMd5", md5, null);
	}
	
	void handleArticleMd5(String md5)
	{
		update("articleMd5", md5, ContentType.ARTICLE);
	}
	
	void handlePayParamMd5(String md5)
	{
		update("payParamMd5", md5, ContentType.PAY);
	}
	
	void handlePrivateLetterLevelControl(String value)
	{
		update("privateLetterLevelControl", value, null);
	}
	
	void handleSplashInfoMd5(String md5)
	{
		update("splashInfoMd5", md5, ContentType.SPLASH);
	}
	
	void handleProductClassification(String value)
	{
		update("productClassification", value, null);
	}
	
	// An empty value tells nothing. Values with no content type are only stored.
	private void update(String key, String value, ContentType type)
	{
		if(StringUtils.isEmpty(value) || value.equals(PrefsUtils.getString(key, null))) return;
		PrefsUtils.putString2(key, value);
		if(type != null) EventBus.getInstance().post(Event.create(EventType.CONTENT_UPDATED, type));
	}
}
