/*
 * Holds one process-wide CommunityManager built from a Context by init. getInstance returns null
 * until init has run. Each further init replaces the instance along with any circle set on it.
 */
package com.valbeto.ttclub.community;

import android.content.Context;

import com.valbeto.ttclub.bean.community.CommunityCircleBean;

public class CommunityManager {

	private static CommunityManager instance;
    private Context context;
    private CommunityCircleBean circle;
    private static boolean initialized = false;

    CommunityManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new CommunityManager(context);
    }

    public static CommunityManager getInstance() {
        return instance;
    }

    public void setCircle(CommunityCircleBean circle) {
        this.circle = circle;
    }
}
