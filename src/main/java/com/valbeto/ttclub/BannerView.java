package com.valbeto.ttclub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;

import java.util.ArrayList;

/**
 * The root window: the app's main tab host. Each tab is a top-level view that its area's
 * controller hands out on request; a tab whose controller does not answer is left out.
 */
public class BannerView extends BaseDialog implements View.OnClickListener
{
	private final FrameLayout tabContent;
	private final LinearLayout tabBar;
	private final ArrayList<ContentView> tabs = new ArrayList<ContentView>();
	private final ArrayList<Boolean> tabsShown = new ArrayList<Boolean>();
	private int currentTab = -1;
	private MineView mineView;

	private final MainController controller;

	public BannerView(Context context, MainController controller)
	{
		super(context, controller, true);
		this.controller = controller;
		View root = LayoutInflater.from(context).inflate(R.layout.banner_view, null);
		tabContent = (FrameLayout) root.findViewById(R.id.banner_tab_content);
		tabBar = (LinearLayout) root.findViewById(R.id.banner_tab_bar);
		getBaseLayer().addView(root, getBaseLayerLP());
		refresh();
	}

	/**
	 * Re-reads the tabs from their controllers, keeping the selected one where it still exists.
	 */
	public void refresh()
	{
		int selected = currentTab < 0 ? 0 : currentTab;
		tabs.clear();
		tabsShown.clear();
		tabContent.removeAllViews();
		tabBar.removeAllViews();
		currentTab = -1;
		addTab(MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_HOMEPAGE_VIEW), R.string.tab_home);
		addTab(MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_COMMUNITY_HOMEPAGE), R.string.tab_community);
		addTab(MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_SHOPPING_HOME), R.string.tab_shopping);
		if (mineView == null)
			mineView = new MineView(getContext(), controller);
		addTab(mineView, R.string.tab_mine);
		if (!tabs.isEmpty())
			selectTab(Math.min(selected, tabs.size() - 1));
	}

	private void addTab(Object tab, int labelId)
	{
		if (!(tab instanceof ContentView))
			return;
		ContentView contentView = (ContentView) tab;
		View view = contentView.getView();
		if (view.getParent() != null)
			((android.view.ViewGroup) view.getParent()).removeView(view);
		view.setVisibility(View.GONE);
		tabContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.banner_tab_item, tabBar, false);
		button.setText(labelId);
		button.setTag(tabs.size());
		button.setOnClickListener(this);
		tabBar.addView(button);
		tabs.add(contentView);
		tabsShown.add(false);
	}

	public void selectTab(int index)
	{
		if (index == currentTab || index < 0 || index >= tabs.size())
			return;
		if (currentTab >= 0)
		{
			// 1: hidden
			tabs.get(currentTab).setMode(1);
			tabs.get(currentTab).getView().setVisibility(View.GONE);
			tabBar.getChildAt(currentTab).setSelected(false);
		}
		currentTab = index;
		ContentView tab = tabs.get(index);
		tab.getView().setVisibility(View.VISIBLE);
		tabBar.getChildAt(index).setSelected(true);
		// 0: shown
		tab.setMode(0);
		if (!tabsShown.get(index))
		{
			tabsShown.set(index, true);
			tab.refresh();
		}
	}

	public int getCurrentTab()
	{
		return currentTab;
	}

	@Override
	protected void onWindowStateChange(int state)
	{
		if (currentTab >= 0)
			tabs.get(currentTab).setState(state);
	}

	@Override
	public void onClick(View v)
	{
		selectTab((Integer) v.getTag());
	}
}
