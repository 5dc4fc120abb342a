package com.valbeto.ttclub.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;

import java.util.ArrayList;

/**
 * A page of tabs: a strip of tab labels (in the content or in the title bar) over the current
 * tab's view. The first tab added is shown; a tab is refreshed the first time it shows. A tab
 * change reaches onContentStateChanged(index) and the title bar's handleEvent(0, index).
 */
public class BaseTabFragment extends BasePage {
	private final ArrayList<ViewController> tabs = new ArrayList<ViewController>();
	private final ArrayList<Boolean> shown = new ArrayList<Boolean>();
	private final LinearLayout tabStrip;
	private final LinearLayout container;
	private final FrameLayout pages;
	private int currentTab = -1;

	public BaseTabFragment(Context context, ActionListener listener) {
		super(context, listener);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		tabStrip = new LinearLayout(context);
		container.addView(tabStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.framework_title_bar_height)));
		pages = new FrameLayout(context);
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
		final int index = tabs.size();
		tabs.add(tab);
		shown.add(Boolean.FALSE);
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
		if (currentTab >= 0) {
			ViewController old = tabs.get(currentTab);
			old.setStyle(1);
			if (old.getContentView() != null)
				old.getContentView().setVisibility(GONE);
		}
		currentTab = index;
		ViewController tab = tabs.get(index);
		if (!shown.get(index)) {
			shown.set(index, Boolean.TRUE);
			tab.refresh();
		}
		View view = tab.getContentView();
		if (view != null) {
			if (view.getParent() == null)
				pages.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			view.setVisibility(VISIBLE);
		}
		tab.setStyle(0);
		updateLabels();
		onContentStateChanged(index);
		if (titleBar != null)
			titleBar.handleEvent(0, Integer.valueOf(index));
	}

	private void updateLabels() {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(getResources().getColor(
					i == currentTab ? R.color.framework_tab_selected : R.color.framework_tab_normal));
		}
	}
}
