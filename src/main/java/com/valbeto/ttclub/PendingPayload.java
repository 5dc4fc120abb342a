package com.valbeto.ttclub;

import android.os.Bundle;

import com.valbeto.ttclub.bean.Banner;

/**
 * Action that MainController queues until login; type selects banner or extras.
 */
public class PendingPayload
{
	// 1: banner, 2: push
	public int type;
	
	public Banner banner;
	
	public Bundle extras;
}
