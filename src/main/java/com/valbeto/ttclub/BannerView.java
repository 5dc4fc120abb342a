/*
 * Builds the main tab host from whatever top-level views the area controllers return, and keeps
 * the tab bar buttons, the TabPager pages and each tab's shown or hidden mode in step. refresh
 * rebuilds all of them from scratch. selectTab is the one path that changes the current tab,
 * whether the change starts from a button tap, a swipe or an outside caller. tabs, tabsShown and
 * the bar's children share one index per tab, so they are always appended together.
 */
package com.valbeto.ttclub;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.widget.TabPager;

import java.util.ArrayList;

/**
 * The root window: the app's main tab host. Each tab is a top-level view that its area's
 * controller hands out on request; a tab whose controller does not answer is left out. The tabs
 * sit in a TabPager, so a sideways swipe turns the tab unless the tab claims the swipe itself.
 */
public class BannerView extends BaseDialog implements View.OnClickListener
{
	private final TabPager tabContent;
	private final LinearLayout tabBar;
	private final ArrayList<ContentView> tabs = new ArrayList<ContentView>();
	/**
	 * One flag per tab, at the same index as tabs. It becomes true once the tab has been refreshed
	 * on first show, so later selections skip the reload.
	 */
	private final ArrayList<Boolean> tabsShown = new ArrayList<Boolean>();
	private int currentTab = -1;
	private MineView mineView;

	private final MainController controller;

	public BannerView(Context context, MainController controller)
	{
		super(context, controller, true);
		this.controller = controller;
		View root = LayoutInflater.from(context).inflate(R.layout.banner_view, null);
		tabContent = (TabPager) root.findViewById(R.id.banner_tab_content);
		tabBar = (LinearLayout) root.findViewById(R.id.banner_tab_bar);
		tabContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				selectTab(position);
			}
		});
		getBaseLayer().addView(root, getBaseLayerLP());
		refresh();
	}

	/**
	 * Re-reads the tabs from their controllers, keeping the selected one where it still exists.
	 */
	public void refresh()
	{
		// The old index is saved before the reset so the same tab can be selected again. The min
		// below clamps it if fewer tabs come back: old index 3 with 3 tabs selects 2. With no tabs
		// it gives -1, which selectTab ignores.
		int selected = currentTab < 0 ? 0 : currentTab;
		// The adapter is dropped first so the pager lets go of its pages before the lists they are
		// read from are cleared.
		tabContent.setAdapter(null);
		tabs.clear();
		tabsShown.clear();
		tabBar.removeAllViews();
		currentTab = -1;
		addTab(MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_HOMEPAGE_VIEW), R.string.tab_home);
		addTab(MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_COMMUNITY_HOMEPAGE), R.string.tab_community);
		addTab(MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_SHOPPING_HOME), R.string.tab_shopping);
		// MineView is built once and reused, so its EventBus subscriptions are not repeated on
		// each refresh.
		if (mineView == null)
			mineView = new MineView(getContext(), controller);
		addTab(mineView, R.string.tab_mine);
		// Every tab stays built, so switching never rebuilds one.
		tabContent.setOffscreenPageLimit(tabs.size());
		tabContent.setAdapter(new TabsAdapter());
		selectTab(Math.min(selected, tabs.size() - 1));
	}

	private void addTab(Object tab, int labelId)
	{
		// A null or non-ContentView answer adds neither a button nor a list entry, so the indexes
		// stay aligned.
		if (!(tab instanceof ContentView))
			return;
		ContentView contentView = (ContentView) tab;
		View view = contentView.getView();
		// A view kept from an earlier refresh may still sit in the pager. It is detached here so
		// instantiateItem can add it again without a parent conflict.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);

		TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.banner_tab_item, tabBar, false);
		button.setText(labelId);
		// The tag is the tab's index, which is the list size before the add; onClick passes it
		// back to selectTab.
		button.setTag(tabs.size());
		button.setOnClickListener(this);
		tabBar.addView(button);
		tabs.add(contentView);
		tabsShown.add(false);
	}

	public void selectTab(int index)
	{
		// Out-of-range and already-current indexes are ignored. currentTab is set before
		// setCurrentItem, so the onPageSelected callback that call may trigger returns here
		// instead of looping.
		if (index == currentTab || index < 0 || index >= tabs.size())
			return;
		if (currentTab >= 0)
		{
			// 1: hidden
			tabs.get(currentTab).setMode(1);
			tabBar.getChildAt(currentTab).setSelected(false);
		}
		currentTab = index;
		tabContent.setCurrentItem(index, false);
		ContentView tab = tabs.get(index);
		tabBar.getChildAt(index).setSelected(true);
		// 0: shown
		tab.setMode(0);
		if (!tabsShown.get(index))
		{
			tabsShown.set(index, true);
			tab.refresh();
		}
	}

	public void selectTab(ContentView tab)
	{
		selectTab(tabs.indexOf(tab));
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

	private class TabsAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return tabs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View view = tabs.get(position).getView();
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}
}
