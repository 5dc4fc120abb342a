package com.valbeto.ttclub;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of TTClubApplication: Fresco's native loader has no library
 * folder under Robolectric unless it is put in test mode first.
 */
public class TestTTClubApplication extends TTClubApplication
{
	@Override
	public void onCreate()
	{
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
