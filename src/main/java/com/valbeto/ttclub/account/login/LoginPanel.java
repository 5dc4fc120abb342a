/*
 * Shows a panel with a grid of social login platforms and a link that opens the login window. The
 * constructor fills two maps giving each platform an icon and a title, adds QQ, WeChat and Sina to
 * the platforms list in that order, and binds an adapter that draws one icon-over-text cell per
 * entry. Grid taps go to PlatformClickListener, which reads the same list by position, so the list
 * order fixes both what is shown and what a tap logs into.
 */
package com.valbeto.ttclub.account.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.SocialPlatform;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.widget.BasePanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginPanel extends BasePanel {

    /**
     * Cells are built from the outer platforms list by position; the list given to the superclass
     * is that same list and sets the item count.
     */
    public class PlatformAdapter extends ArrayAdapter<SocialPlatform> {

        public PlatformAdapter(Context context, List<SocialPlatform> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SocialPlatform platform = null;
            platform = platforms.get(position);
            TextView view = null;
            // A recycled cell is reused as is; only its text and icon are replaced below.
            if (convertView == null) {
                view = (TextView) View.inflate(getContext(), R.layout.account_login_panel_item, null);
            } else {
                view = (TextView) convertView;
            }
            view.setSingleLine();
            if (platform != null) {
                // The Integer from the icon map is unboxed, so each listed platform needs an icon
                // entry.
                Drawable top = getContext().getResources().getDrawable(platformIcons.get(platform));
                // Bounds must be set by hand because setCompoundDrawables draws with the
                // drawable's current bounds; here a square the size of the space_50 dimension.
                top.setBounds(0, 0, (int) getContext().getResources().getDimension(R.dimen.space_50), (int) getContext().getResources().getDimension(
                    R.dimen.space_50));
                view.setText(platformTitles.get(platform));
                view.setCompoundDrawables(null, top, null, null);
            }
            return view;
        }

    }

    /**
     * Package-private so PlatformClickListener can map a clicked position back to a platform.
     */
    ArrayList<SocialPlatform> platforms = new ArrayList<SocialPlatform>();
    private HashMap<SocialPlatform, Integer> platformIcons;
    private HashMap<SocialPlatform, String> platformTitles;
    private LinearLayout contentView;
    private GridView platformGrid;
    private PlatformAdapter adapter;
    private TextView nativeLoginButton;

    /**
     * platformGrid must already be set by onCreateContentView when setAdapter runs, and the maps
     * are filled before the adapter exists so getView finds every entry.
     */
    public LoginPanel(Context context) {
        super(context);
        initPlatformMaps();
        addPlatforms();
        adapter = new PlatformAdapter(mContext, platforms);
        platformGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void addPlatforms() {
        platforms.add(SocialPlatform.QQ);
        platforms.add(SocialPlatform.WECHAT);
        platforms.add(SocialPlatform.SINA);
    }

    @Override
    protected View onCreateContentView() {
        contentView = (LinearLayout) View.inflate(mContext, R.layout.account_login_panel_main, null);
        platformGrid = (GridView) contentView.findViewById(R.id.lv_contents);
        platformGrid.setSelector(mContext.getResources().getDrawable(R.drawable.share_platform_item_bg));
        nativeLoginButton = (TextView) contentView.findViewById(R.id.tv_native_login);
        nativeLoginButton.setOnClickListener(new NativeLoginClickListener(this));
        platformGrid.setOnItemClickListener(new PlatformClickListener(this));
        return contentView;
    }

    public void initPlatformMaps() {
        platformIcons = new HashMap<SocialPlatform, Integer>();
        platformTitles = new HashMap<SocialPlatform, String>();
        platformIcons.put(SocialPlatform.QQ, R.drawable.account_login_qq);
        platformIcons.put(SocialPlatform.SINA, R.drawable.account_login_sina);
        platformIcons.put(SocialPlatform.WECHAT, R.drawable.account_login_wechat);
        platformTitles.put(SocialPlatform.QQ, ResourceUtils.getString2(R.string.account_login_panel_qq_title));
        platformTitles.put(SocialPlatform.SINA, ResourceUtils.getString2(R.string.account_login_panel_sina_title));
        platformTitles.put(SocialPlatform.WECHAT, ResourceUtils.getString2(R.string.account_login_panel_webchat_title));
    }
}
