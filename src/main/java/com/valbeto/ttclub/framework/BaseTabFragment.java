/*
 * Each addTab call appends to three places at the same index: the controller and its shown flag,
 * the controller's view in the pager, and a label in the strip. Every switch goes through
 * setCurrentTab, whether it comes from a label tap, from a swipe reported by onPageSelected, or
 * from the first addTab. setCurrentTab keeps currentTab, the pager position, the tab styles and
 * the label colours in step. TabsAdapter reads the same tabs list, so its count grows with each
 * add.
 */
package com.valbeto.ttclub.framework;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.TabPager;

import java.util.ArrayList;

/**
 * A page of tabs: a strip of tab labels (in the content or in the title bar) over a TabPager of
 * the tabs' views, turned by a label tap or a sideways swipe. The first tab added is shown; a
 * tab is refreshed the first time it shows. A tab change reaches onContentStateChanged(index)
 * and the title bar's handleEvent(0, index).
 */
public class BaseTabFragment extends BasePage {
	private final ArrayList<ViewController> tabs = new ArrayList<ViewController>();
	private final ArrayList<Boolean> shown = new ArrayList<Boolean>();
	private final LinearLayout tabStrip;
	private final LinearLayout container;
	private final TabPager pages;
	/**
	 * -1 means no tab yet, so the first switch has no previous tab to restyle.
	 */
	private int currentTab = -1;

	public BaseTabFragment(Context context, ActionListener listener) {
		super(context, listener);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		tabStrip = new LinearLayout(context);
		container.addView(tabStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.framework_title_bar_height)));
		pages = new TabPager(context);
		pages.setAdapter(new TabsAdapter());
		pages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This also fires after setCurrentTab's own setCurrentItem; that inner call
				// returns at once, because currentTab was already set to position.
				setCurrentTab(position, true);
			}
		});
		// Zero height with weight 1 gives the pager all the height left under the strip.
		container.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		getBaseLayer().addView(container, getContentLPForBaseLayer());
	}

	/**
	 * True moves the tab strip into the title bar.
	 */
	public void setTabbarInTitlebar(boolean inTitleBar) {
		((ViewGroup) tabStrip.getParent()).removeView(tabStrip);
		if (inTitleBar && titleBar != null) {
			titleBar.addView(tabStrip, 1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		} else {
			container.addView(tabStrip, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.framework_title_bar_height)));
		}
	}

	public void addTab(ViewController tab) {
		// Read before the add, so it is the new tab's position; the label's click listener keeps
		// this value.
		final int index = tabs.size();
		tabs.add(tab);
		shown.add(Boolean.FALSE);
		// Every tab is built at once and stays built, so turning never rebuilds one.
		pages.addView(tab.getContentView());
		pages.getAdapter().notifyDataSetChanged();
		// The limit equals the tab count, so with 3 tabs every page stays inside the kept range
		// from any position.
		pages.setOffscreenPageLimit(tabs.size());
		TextView label = new TextView(getContext());
		label.setText(tab.getLabel());
		label.setGravity(Gravity.CENTER);
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index, true);
			}
		});
		tabStrip.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		// Only the first tab becomes current, and without animation; a later add just recolours
		// the labels so the new label shows as unselected.
		if (index == 0)
			setCurrentTab(0, false);
		else
			updateLabels();
	}

	public int getCurrentTabIndex() {
		return currentTab;
	}

	public int getTabSize() {
		return tabs.size();
	}

	public void setCurrentTab(int index, boolean animated) {
		if (index < 0 || index >= tabs.size() || index == currentTab)
			return;
		if (currentTab >= 0)
			tabs.get(currentTab).setStyle(1);
		currentTab = index;
		ViewController tab = tabs.get(index);
		// The flag is never cleared, so a tab is refreshed once, on its first selection, and not
		// each time it comes back.
		if (!shown.get(index)) {
			shown.set(index, Boolean.TRUE);
			tab.refresh();
		}
		pages.setCurrentItem(index, animated);
		tab.setStyle(0);
		updateLabels();
		onContentStateChanged(index);
		if (titleBar != null)
			titleBar.handleEvent(0, Integer.valueOf(index));
	}

	private void updateLabels() {
		// Child i is taken to be tab i's label, since addTab is the only shown code that adds
		// children to the strip.
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(getResources().getColor(
					i == currentTab ? R.color.framework_tab_selected : R.color.framework_tab_normal));
		}
	}

	private class TabsAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = tabs.get(position).getContentView();
			// addTab already put the view in the pager, so it is added here only after destroyItem
			// has taken it out.
			if (view.getParent() == null)
				container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
