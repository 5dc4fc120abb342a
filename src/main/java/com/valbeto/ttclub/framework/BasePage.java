package com.valbeto.ttclub.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.valbeto.ttclub.framework.ui.BaseLayer;
import com.valbeto.ttclub.framework.ui.CommunityTitleBar;
import com.valbeto.ttclub.framework.ui.TitleBar;
import com.valbeto.ttclub.framework.ui.TitleBarListener;

/**
 * A page: a window with a title bar (unless noTitle) whose action clicks come back to
 * onTitleBarActionItemClick.
 */
public class BasePage extends BaseDialog implements TitleBarListener {
	public ActionListener actionListener;
	protected TitleBar titleBar;
	protected View adBanner;
	private View titleBarView;
	int launchMode;
	boolean popBackAfterPush;
	private boolean editMode;

	public BasePage(Context context, ActionListener listener) {
		this(context, listener, false);
	}

	/**
	 * noTitle true: no default title bar, and content goes in with getBaseLayerLP.
	 */
	public BasePage(Context context, ActionListener listener, boolean noTitle) {
		super(context, listener, true);
		setBackgroundColor(getResources().getColor(com.milemex.ttclub.R.color.framework_window_bg));
		actionListener = listener;
		if (!noTitle) {
			View bar = createTitleBar();
			if (bar != null) {
				if (bar.getId() == View.NO_ID)
					bar.setId(4096);
				if (bar.getParent() == null)
					getBaseLayer().addView(bar, getTitleBarLPForBaseLayer());
				titleBarView = bar;
				if (bar instanceof TitleBar)
					titleBar = (TitleBar) bar;
			}
		}
		View content = createContentView();
		if (content != null)
			getBaseLayer().addView(content, noTitle ? getBaseLayerLP() : getContentLPForBaseLayer());
	}

	/**
	 * The title bar added at construction; null means the subclass adds its own.
	 */
	protected View createTitleBar() {
		return new CommunityTitleBar(getContext(), this);
	}

	/**
	 * Content added at construction; null means the subclass adds its own.
	 */
	protected View createContentView() {
		return null;
	}

	protected View createAdBanner() {
		return null;
	}

	protected BaseLayer.ScrollLayoutParams getTitleBarLPForBaseLayer() {
		return new BaseLayer.ScrollLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Fills the layer below the title bar.
	 */
	protected BaseLayer.ScrollLayoutParams getContentLPForBaseLayer() {
		return new BaseLayer.ScrollLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public View getTitleBar() {
		return titleBarView;
	}

	public CommunityTitleBar getTitleBarInner() {
		return titleBar instanceof CommunityTitleBar ? (CommunityTitleBar) titleBar : null;
	}

	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	public void setTitle(String title) {
		if (titleBar != null)
			titleBar.setTitle(title);
	}

	public void setTitleColor(int color) {
		if (titleBar != null)
			titleBar.setTitleColor(color);
	}

	public void setTitleBarBackground(int color) {
		if (titleBar != null)
			titleBar.setBackgroundColor(color);
	}

	public void setTitleIcon(Drawable icon) {
		if (titleBar != null)
			titleBar.setTitleIcon(icon);
	}

	public void setTitleVisibility(int visibility) {
		if (titleBarView != null)
			titleBarView.setVisibility(visibility);
	}

	/**
	 * 2: one page of this class on the stack; pushing it removes the others.
	 */
	public void setLaunchMode(int mode) {
		launchMode = mode;
	}

	/**
	 * After this page is pushed, the window it covers is removed.
	 */
	public void setPopBackWindowAfterPush(boolean popBack) {
		popBackAfterPush = popBack;
	}

	public boolean isInEditMode() {
		return editMode;
	}

	public void enterEditMode() {
		editMode = true;
	}

	public void exitEditMode() {
		editMode = false;
	}

	@Override
	public void onTitleBarActionItemClick(int itemId) {
	}

	/**
	 * Called once after state 13, when the page has left the stack for good.
	 */
	public void onPageDestroy() {
	}
}
