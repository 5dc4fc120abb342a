package com.valbeto.ttclub.framework;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valbeto.ttclub.framework.Constants.MessageCodes;

import java.util.ArrayList;

/**
 * The window stack inside the activity's root FrameLayout. Windows get these states through
 * onWindowStateChange: 1 shown after a push, 2 back on top, 3 leaving, 4 removed, 5 covered,
 * 13 destroyed. Overlays (addWindow) stay above the stack and outside it. Every window removed
 * from the stack is reported to its listener's onWindowExit. Also answers GET_CURRENT_PAGE.
 */
public class WindowStackManager implements MessageDispatcher.MessageReceiver {
	private final FrameLayout root;
	private final ArrayList<BaseDialog> stack = new ArrayList<BaseDialog>();
	private final ArrayList<View> overlays = new ArrayList<View>();
	private final ArrayList<Integer> messageTypes = new ArrayList<Integer>();

	WindowStackManager(FrameLayout root) {
		this.root = root;
		messageTypes.add(MessageCodes.GET_CURRENT_PAGE);
	}

	public void pushWindow(BaseDialog dialog) {
		pushWindow(dialog, true);
	}

	/**
	 * Pushing the current top again changes nothing. A page with launch mode 2 replaces the other
	 * windows of its class; a page set to pop back removes the window it covers.
	 */
	public void pushWindow(BaseDialog dialog, boolean animated) {
		if (dialog == null)
			return;
		if (dialog == getCurrentWindow()) {
			endTransition();
			return;
		}
		ToggleController.setEnabled(false);
		if (stack.remove(dialog))
			root.removeView(dialog);
		BasePage page = dialog instanceof BasePage ? (BasePage) dialog : null;
		if (page != null && page.launchMode == 2) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).getClass() == dialog.getClass())
					removeAt(i, animated);
			}
		}
		BaseDialog covered = getCurrentWindow();
		stack.add(dialog);
		root.addView(dialog, root.getChildCount() - overlays.size(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (covered != null)
			covered.onWindowStateChange(5);
		dialog.onWindowStateChange(1);
		if (page != null && page.popBackAfterPush && covered != null) {
			int index = stack.indexOf(covered);
			if (index > 0)
				removeAt(index, animated);
		}
		endTransition();
	}

	/**
	 * Removes the top window unless it is the root.
	 */
	public void popWindow(boolean animated) {
		if (stack.size() > 1)
			removeAt(stack.size() - 1, animated);
	}

	public BaseDialog getRootWindow() {
		return stack.isEmpty() ? null : stack.get(0);
	}

	public BaseDialog getCurrentWindow() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/**
	 * Shows a view above every window, outside the stack.
	 */
	public void addWindow(View view) {
		if (view != null && !overlays.contains(view)) {
			overlays.add(view);
			root.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Removes an overlay, or a window of the stack other than the root.
	 */
	public void removeWindow(View view) {
		if (overlays.remove(view)) {
			root.removeView(view);
			return;
		}
		int index = stack.indexOf(view);
		if (index > 0)
			removeAt(index, true);
	}

	private void removeAt(int index, boolean animated) {
		ToggleController.setEnabled(false);
		boolean wasTop = index == stack.size() - 1;
		BaseDialog dialog = stack.remove(index);
		dialog.onWindowStateChange(3);
		root.removeView(dialog);
		dialog.onWindowStateChange(4);
		dialog.onWindowStateChange(13);
		if (dialog instanceof BasePage)
			((BasePage) dialog).onPageDestroy();
		BaseDialog top = getCurrentWindow();
		if (wasTop && top != null)
			top.onWindowStateChange(2);
		if (dialog.inputListener instanceof ActionListener)
			((ActionListener) dialog.inputListener).onWindowExit(dialog, animated);
		endTransition();
	}

	/**
	 * Ends a transition: the current window's listener reopens input.
	 */
	private void endTransition() {
		BaseDialog top = getCurrentWindow();
		if (top != null && top.inputListener instanceof ActionListener)
			((ActionListener) top.inputListener).onStateChange(top);
		else
			ToggleController.setEnabled(true);
	}

	@Override
	public ArrayList<Integer> getMessageTypes() {
		return messageTypes;
	}

	@Override
	public void onMessage(Message message) {
	}

	/**
	 * GET_CURRENT_PAGE: the top window when it is a BasePage, else null.
	 */
	@Override
	public Object handleRequest(Message message) {
		BaseDialog top = getCurrentWindow();
		return top instanceof BasePage ? top : null;
	}
}
