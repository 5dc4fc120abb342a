/*
 * Shows a row of quick-entry circles with a thin divider below it; each circle becomes an
 * equal-width column with an icon and a one-line name. Setting a new list redraws the row from
 * scratch and numbers the circles from 1. A click goes through CircleClickListener back to
 * onCircleClick, which logs stats and then either shows a toast or asks MessageDispatcher to open
 * the circle's detail page. The choice depends on the circle's entry restriction and the user's
 * sex.
 */
package com.valbeto.ttclub.community.homepage;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.community.CommunityCircleBean;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.stat.Analytics;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.RippleUtils;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepageTopCirclesView extends LinearLayout {

	/**
	 * Replaced wholesale by setHomepageTopCirclesData and may become null, which renderCircles
	 * treats as empty.
	 */
	private List<CommunityCircleBean> circles = new ArrayList<CommunityCircleBean>();

	private LinearLayout circleRow;

	public HomepageTopCirclesView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(ResourceUtils.getColor2(R.color.white));
		// circleRow is added before the divider, so the divider always sits below the circles.
		circleRow = new LinearLayout(getContext());
		circleRow.setOrientation(HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(circleRow, lp);
		addDivider();
	}

	public void setHomepageTopCirclesData(List<CommunityCircleBean> circles) {
		this.circles = circles;
		// Clearing first keeps old columns from piling up when data is set again; with a null or
		// empty list the row stays empty.
		circleRow.removeAllViews();
		renderCircles();
	}

	private void renderCircles() {
		if (circles == null || circles.size() == 0) {
			return;
		}
		int index = 0;
		for (CommunityCircleBean circle : circles) {
			// Pre-increment makes positions 1-based: three circles get 1, 2 and 3, matching the
			// stat cases in onCircleClick.
			++index;
			addCircleItem(circle, index);
		}
	}

	private void addDivider() {
		LinearLayout dividerView = new LinearLayout(getContext());
		dividerView.setBackgroundColor(ResourceUtils.getColor2(R.color.community_gray_line));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixel(R.dimen.space_05));
		this.addView(dividerView, lp);
	}

	/**
	 * Builds one clickable column and appends it to circleRow.
	 */
	private void addCircleItem(final CommunityCircleBean circle, final int index) {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(VERTICAL);
		LayoutParams lp = new LayoutParams(ResourceUtils.getDimensionPixel(R.dimen.space_0), LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		// Zero width with weight 1 splits the row evenly: four circles each take a quarter of its
		// width.
		lp.weight = 1;
		View view = RippleUtils.applyRipple(root);
		circleRow.addView(view, lp);//解决点击区域时的背景色点击效果

		SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
		draweeView.setHierarchy(hierarchy);
		LayoutParams lp2 = new LayoutParams(ResourceUtils.getDimensionPixel(R.dimen.space_40), ResourceUtils.getDimensionPixel(R.dimen.space_40));
		lp2.gravity = Gravity.CENTER;
		lp2.topMargin = ResourceUtils.getDimensionPixel(R.dimen.space_7);
		root.addView(draweeView, lp2);

		TextView label = new TextView(getContext());
		label.setTextColor(ResourceUtils.getColor2(R.color.black));
		label.setGravity(Gravity.CENTER);
		label.setSingleLine(true);
		label.setTextSize(13);
		label.setPadding(ResourceUtils.getDimensionPixel(R.dimen.space_0), ResourceUtils.getDimensionPixel(R.dimen.space_5), ResourceUtils.getDimensionPixel(R.dimen.space_0), ResourceUtils.getDimensionPixel(R.dimen.space_7));
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		root.addView(label, lp);

		// Without an icon URL, a fixed local drawable URI is shown instead.
		if (StringUtils.isNotEmpty(circle.getIconUrl())) {
			draweeView.setImageURI(Uri.parse(circle.getIconUrl()));
		} else {
			draweeView.setImageURI(Uri.parse("res://drawable/2130837695"));
		}
		// An empty name leaves the label blank.
		if (StringUtils.isNotEmpty(circle.getCircleName())) {
			label.setText(circle.getCircleName());
		}
		// The listener goes on the inner root, not on the view returned by applyRipple that sits
		// in the row.
		root.setOnClickListener(new CircleClickListener(this, circle, index));
	}

	/**
	 * Logs the entry stat, then chooses between a toast and opening the circle. A null circle
	 * records only the page start.
	 */
	final void onCircleClick(CommunityCircleBean circle, int index) {
		Analytics.onPageStart("community_quick_entrance");
		if (circle != null) {
			// The stat label falls back to the numeric id when the name is empty.
			String circleName = String.valueOf(circle.getCircleId());
			if (StringUtils.isNotEmpty(circle.getCircleName())) {
				circleName = circle.getCircleName();
			}
			// Only the first four positions have their own event; later positions log nothing
			// here.
			switch (index) {
				case 1:
					Analytics.onEvent("community_1", "spec", circleName);
					break;
				case 2:
					Analytics.onEvent("community_2", "spec", circleName);
					break;
				case 3:
					Analytics.onEvent("community_3", "spec", circleName);
					break;
				case 4:
					Analytics.onEvent("community_4", "spec", circleName);
					break;
				default:
					break;
			}
			//circleEnterSex
			if (circle.getLimitEnterSex() == 3) {
				//无条件限制
				ToastUtils.showToast(getContext(), getContext().getString(R.string.community_limit_anyone_enter), Toast.LENGTH_SHORT);
			} else if (circle.getLimitEnterSex() == 0) {
				// Open requests go through MessageDispatcher with the circle id in arg1 and its
				// type in arg2; Message.obtain takes the message from Android's pool.
				Message message = Message.obtain();
				message.what = MessageCodes.OPEN_CIRCLE_DETAIL;
				message.arg1 = circle.getCircleId();
				message.arg2 = circle.getCircleType();
				MessageDispatcher.getInstance().sendMessage(message);
			} else {
				// A restricted circle blocks only users whose sex equals the restriction value.
				// Example: restriction 2 with user sex 1 opens the circle, while restriction 1
				// with user sex 1 shows a toast whose text depends on whether sex is 1.
				int sex = AccountManager.getInstance().getUserSex();
				if (circle.getLimitEnterSex() == sex) {
					if (sex == 1) {
						//男挨个门提示
						ToastUtils.showToast(getContext(), getContext().getString(R.string.community_limit_man_enter), Toast.LENGTH_SHORT);
					} else {//女
						ToastUtils.showToast(getContext(), getContext().getString(R.string.community_limit_woman_enter), Toast.LENGTH_SHORT);
					}
				} else {
					Message message = Message.obtain();
					message.what = MessageCodes.OPEN_CIRCLE_DETAIL;
					message.arg1 = circle.getCircleId();
					message.arg2 = circle.getCircleType();
					MessageDispatcher.getInstance().sendMessage(message);
				}
			}
		}
	}
}
